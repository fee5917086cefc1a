package com.amazon.mobile.kyc.entity;

/**
 * The kind of caller, or of called API, that a usage record names.
 */
public enum KycActorType {
    /** A deprecated native API and the team whose code calls it. */
    NATIVE_DEPRECATION,
    /** A web page and the bridge API that it calls. */
    WEB,
    /** A React Native feature and the native module that it calls. */
    SSNAP
}
