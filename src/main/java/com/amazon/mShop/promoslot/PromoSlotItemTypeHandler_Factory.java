/*
 * Dagger factory that creates a fresh PromoSlotItemTypeHandler each time get() is called, wiring
 * in an ImagePrefetcherService taken from the stored provider; create() is the static way to wrap
 * that provider.
 */
package com.amazon.mShop.promoslot;

import com.amazon.mShop.menu.rdc.service.ImagePrefetcherService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PromoSlotItemTypeHandler_Factory implements Factory<PromoSlotItemTypeHandler> {
    private final Provider<ImagePrefetcherService> imagePrefetcherServiceProvider;

    public PromoSlotItemTypeHandler_Factory(Provider<ImagePrefetcherService> imagePrefetcherServiceProvider) {
        // The assert is checked only when JVM assertions are enabled; without them a null provider
        // is stored and only fails with a NullPointerException once get() runs.
        assert imagePrefetcherServiceProvider != null;
        this.imagePrefetcherServiceProvider = imagePrefetcherServiceProvider;
    }

    @Override
    public PromoSlotItemTypeHandler get() {
        return new PromoSlotItemTypeHandler(this.imagePrefetcherServiceProvider.get());
    }

    public static Factory<PromoSlotItemTypeHandler> create(Provider<ImagePrefetcherService> imagePrefetcherServiceProvider) {
        return new PromoSlotItemTypeHandler_Factory(imagePrefetcherServiceProvider);
    }
}
