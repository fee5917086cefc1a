package com.amazon.mobile.kyc.entity;

/**
 * Where the app is in its life when a usage is recorded.
 */
public enum KycAppStateType {
    APP_START,
    POST_APP_START
}
