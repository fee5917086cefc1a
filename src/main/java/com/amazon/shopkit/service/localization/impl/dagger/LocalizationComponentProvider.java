/*
 * Builds the localization Dagger component on the first call and returns that same instance
 * afterwards. The lock keeps concurrent first calls from creating two.
 */
package com.amazon.shopkit.service.localization.impl.dagger;

/**
 * Holds the localization Dagger component, built on first use.
 */
public final class LocalizationComponentProvider {
    private static LocalizationComponent sComponent;

    private LocalizationComponentProvider() {
    }

    public static synchronized LocalizationComponent getComponent() {
        if (sComponent == null) {
            sComponent = DaggerLocalizationComponent.create();
        }
        return sComponent;
    }
}
