/*
 * Dagger Factory that asks its Provider for a CountryDetector on each get() and wraps it in a new
 * DeviceInformationFactory. Each result keeps its own cached DeviceInformation.
 */
package com.amazon.shopkit.service.localization.impl.util;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeviceInformationFactory_Factory implements Factory<DeviceInformationFactory> {
    private final Provider<CountryDetector> countryDetectorProvider;

    public DeviceInformationFactory_Factory(Provider<CountryDetector> countryDetectorProvider) {
        this.countryDetectorProvider = countryDetectorProvider;
    }

    @Override
    public DeviceInformationFactory get() {
        return new DeviceInformationFactory(
                countryDetectorProvider.get());
    }

    /**
     * Returns a new Factory around the given provider.
     */
    public static Factory<DeviceInformationFactory> create(Provider<CountryDetector> countryDetectorProvider) {
        return new DeviceInformationFactory_Factory(countryDetectorProvider);
    }
}
