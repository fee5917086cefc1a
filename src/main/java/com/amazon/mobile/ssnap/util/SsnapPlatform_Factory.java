/*
 * A single enum constant serves as the factory, yet each get call still creates a new
 * SsnapPlatform.
 */
package com.amazon.mobile.ssnap.util;

import dagger.internal.Factory;

public enum SsnapPlatform_Factory implements Factory<SsnapPlatform> {
    INSTANCE;

    @Override
    public SsnapPlatform get() {
        return new SsnapPlatform();
    }

    public static Factory<SsnapPlatform> create() {
        return INSTANCE;
    }
}
