/*
 * Dagger factory for PromoSlotManager that resolves the localization, image prefetcher and menu
 * data providers and passes the three results to a new manager on every get() call. create() is
 * the static entry that wraps the three providers into a factory instance, which keeps no state
 * besides those providers.
 */
package com.amazon.mShop.promoslot;

import com.amazon.mShop.menu.rdc.service.ImagePrefetcherService;
import com.amazon.mShop.menu.rdc.service.MenuDataService;
import com.amazon.shopkit.service.localization.Localization;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PromoSlotManager_Factory implements Factory<PromoSlotManager> {
    private final Provider<ImagePrefetcherService> imagePrefetcherServiceProvider;
    private final Provider<Localization> localizationServiceProvider;
    private final Provider<MenuDataService> menuDataServiceProvider;

    /**
     * Parameters come in localization, prefetcher, menu-data order, which is the order get() hands
     * them to the PromoSlotManager constructor, so callers of create() must supply them in that
     * same sequence even though the fields are declared differently.
     */
    public PromoSlotManager_Factory(Provider<Localization> localizationServiceProvider, Provider<ImagePrefetcherService> imagePrefetcherServiceProvider, Provider<MenuDataService> menuDataServiceProvider) {
        assert localizationServiceProvider != null;
        this.localizationServiceProvider = localizationServiceProvider;
        assert imagePrefetcherServiceProvider != null;
        this.imagePrefetcherServiceProvider = imagePrefetcherServiceProvider;
        assert menuDataServiceProvider != null;
        this.menuDataServiceProvider = menuDataServiceProvider;
    }

    @Override
    public PromoSlotManager get() {
        // Each of the three providers is asked once per call, in argument order, so every manager
        // built costs three provider lookups.
        return new PromoSlotManager(this.localizationServiceProvider.get(), this.imagePrefetcherServiceProvider.get(), this.menuDataServiceProvider.get());
    }

    public static Factory<PromoSlotManager> create(Provider<Localization> localizationServiceProvider, Provider<ImagePrefetcherService> imagePrefetcherServiceProvider, Provider<MenuDataService> menuDataServiceProvider) {
        return new PromoSlotManager_Factory(localizationServiceProvider, imagePrefetcherServiceProvider, menuDataServiceProvider);
    }
}
