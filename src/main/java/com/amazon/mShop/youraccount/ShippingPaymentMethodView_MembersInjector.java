/*
 * Sets the mMarketplaceResources field of an existing ShippingPaymentMethodView to a value from
 * the held Provider whenever injectMembers is called. The static create method simply calls the
 * constructor. The injector keeps the provider rather than a single value, so the provider is
 * consulted again on every injection.
 */
package com.amazon.mShop.youraccount;

import com.amazon.shopkit.service.marketplaceresources.MarketplaceResources;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ShippingPaymentMethodView_MembersInjector implements MembersInjector<ShippingPaymentMethodView> {
    private final Provider<MarketplaceResources> mMarketplaceResourcesProvider;

    public ShippingPaymentMethodView_MembersInjector(Provider<MarketplaceResources> mMarketplaceResourcesProvider) {
        assert mMarketplaceResourcesProvider != null;
        this.mMarketplaceResourcesProvider = mMarketplaceResourcesProvider;
    }

    public static MembersInjector<ShippingPaymentMethodView> create(Provider<MarketplaceResources> mMarketplaceResourcesProvider) {
        return new ShippingPaymentMethodView_MembersInjector(mMarketplaceResourcesProvider);
    }

    @Override
    public void injectMembers(ShippingPaymentMethodView instance) {
        // A null target is rejected with NullPointerException before the provider is consulted.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.mMarketplaceResources = mMarketplaceResourcesProvider.get();
    }
}
