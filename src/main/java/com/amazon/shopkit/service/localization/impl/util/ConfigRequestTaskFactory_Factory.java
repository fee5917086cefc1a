/*
 * Dagger Factory for ConfigRequestTaskFactory that holds a Provider of the request client and
 * calls it on each get(). Every get() therefore returns a new ConfigRequestTaskFactory built with
 * whatever client the provider supplies.
 */
package com.amazon.shopkit.service.localization.impl.util;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConfigRequestTaskFactory_Factory implements Factory<ConfigRequestTaskFactory> {
    private final Provider<LocalizationConfigRequestClient> configRequestClientProvider;

    public ConfigRequestTaskFactory_Factory(Provider<LocalizationConfigRequestClient> configRequestClientProvider) {
        this.configRequestClientProvider = configRequestClientProvider;
    }

    @Override
    public ConfigRequestTaskFactory get() {
        return new ConfigRequestTaskFactory(
                configRequestClientProvider.get());
    }

    /**
     * Returns a new factory wrapping the given provider.
     */
    public static Factory<ConfigRequestTaskFactory> create(Provider<LocalizationConfigRequestClient> configRequestClientProvider) {
        return new ConfigRequestTaskFactory_Factory(configRequestClientProvider);
    }
}
