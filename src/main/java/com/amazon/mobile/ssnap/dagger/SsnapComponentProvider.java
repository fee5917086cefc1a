package com.amazon.mobile.ssnap.dagger;

/**
 * Holds the one SSNAP object graph of the process. The component is built on first use, so every
 * caller of {@link #getComponent()} shares the same scoped singletons.
 */
public enum SsnapComponentProvider {
    INSTANCE;

    private SsnapComponent mComponent;

    public static SsnapComponentProvider create() {
        return INSTANCE;
    }

    public synchronized SsnapComponent getComponent() {
        if (mComponent == null) {
            mComponent = DaggerSsnapComponent.create();
        }
        return mComponent;
    }
}
