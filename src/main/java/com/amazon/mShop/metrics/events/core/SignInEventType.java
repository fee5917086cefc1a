package com.amazon.mShop.metrics.events.core;

/**
 * The steps of a sign-in that the app reports.
 */
public enum SignInEventType {
    INITIATED, COMPLETED, FAILED, CANCELLED, SKIPPED, SIGNED_OUT
}
