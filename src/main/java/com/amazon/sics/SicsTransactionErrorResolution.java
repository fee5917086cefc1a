package com.amazon.sics;

/**
 * What a commit does with a transaction that would break a limit: refuse it, or carry out what it
 * can.
 */
enum SicsTransactionErrorResolution {
    CancelWithException, ContinueWithBestEffort
}
