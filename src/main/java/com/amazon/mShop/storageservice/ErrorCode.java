package com.amazon.mshop.storageservice;

/**
 * Why a storage service call failed.
 */
public enum ErrorCode {
    /** The storage of a feature could not be set up. */
    INIT_FAILED
}
