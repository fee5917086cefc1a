package com.amazon.mShop.securestorage;

/**
 * Why a secure storage call failed. Its name goes back to callers (the SSNAP module's error
 * response) and into the per-feature error counters.
 */
public enum ErrorCode {
    INVALID_INPUT,
    NO_DATA_FOUND,
    DATA_EXPIRED,
    NOT_SUPPORTED,
    USER_NOT_AUTHENTICATED,
    INTERNAL_ISSUE
}
