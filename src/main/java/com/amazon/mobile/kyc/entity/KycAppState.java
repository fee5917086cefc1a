/*
 * A single, eagerly built holder of the app state, which each KycRecord copies when it is
 * constructed.
 */
package com.amazon.mobile.kyc.entity;

/**
 * The app's current state, which every usage record carries.
 */
public final class KycAppState {
    private static final KycAppState INSTANCE = new KycAppState();

    /**
     * Volatile so that a record built on any thread sees the latest setAppState; the value is
     * APP_START until the first call.
     */
    private volatile KycAppStateType mAppState = KycAppStateType.APP_START;

    private KycAppState() {
    }

    public static KycAppState getInstance() {
        return INSTANCE;
    }

    public KycAppStateType getAppState() {
        return mAppState;
    }

    public void setAppState(KycAppStateType appState) {
        mAppState = appState;
    }
}
