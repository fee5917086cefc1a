/*
 * Dagger factory that builds a new ContentSymphonyPromoSlotItemTypeHandler on every get(), handing
 * it a PromoSlotManager pulled from the stored provider at that moment.
 */
package com.amazon.mShop.promoslot;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContentSymphonyPromoSlotItemTypeHandler_Factory implements Factory<ContentSymphonyPromoSlotItemTypeHandler> {
    private final Provider<PromoSlotManager> managerProvider;

    public ContentSymphonyPromoSlotItemTypeHandler_Factory(Provider<PromoSlotManager> managerProvider) {
        assert managerProvider != null;
        this.managerProvider = managerProvider;
    }

    @Override
    public ContentSymphonyPromoSlotItemTypeHandler get() {
        // The manager is fetched on each call, so whether handlers share one manager depends on
        // how that provider is scoped.
        return new ContentSymphonyPromoSlotItemTypeHandler(this.managerProvider.get());
    }

    public static Factory<ContentSymphonyPromoSlotItemTypeHandler> create(Provider<PromoSlotManager> managerProvider) {
        return new ContentSymphonyPromoSlotItemTypeHandler_Factory(managerProvider);
    }
}
