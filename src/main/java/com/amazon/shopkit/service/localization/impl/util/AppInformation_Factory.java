/*
 * Dagger Factory whose single enum constant builds a new AppInformation through its no-argument
 * constructor on every get().
 */
package com.amazon.shopkit.service.localization.impl.util;

import dagger.internal.Factory;

public enum AppInformation_Factory implements Factory<AppInformation> {
    INSTANCE;

    @Override
    public AppInformation get() {
        return new AppInformation();
    }

    public static Factory<AppInformation> create() {
        return INSTANCE;
    }
}
