/*
 * Dagger Factory whose single enum constant returns a new CountryDetector from each get() call.
 */
package com.amazon.shopkit.service.localization.impl.util;

import dagger.internal.Factory;

public enum CountryDetector_Factory implements Factory<CountryDetector> {
    INSTANCE;

    @Override
    public CountryDetector get() {
        return new CountryDetector();
    }

    public static Factory<CountryDetector> create() {
        return INSTANCE;
    }
}
