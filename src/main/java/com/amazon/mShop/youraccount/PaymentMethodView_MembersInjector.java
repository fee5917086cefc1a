/*
 * Sets the mMarketplaceResources field of an existing PaymentMethodView to a value from the held
 * Provider each time injectMembers runs. The static create method is only a shortcut for the
 * constructor. Because the provider is kept rather than its result, each injection asks the
 * provider again.
 */
package com.amazon.mShop.youraccount;

import com.amazon.shopkit.service.marketplaceresources.MarketplaceResources;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PaymentMethodView_MembersInjector implements MembersInjector<PaymentMethodView> {
    private final Provider<MarketplaceResources> mMarketplaceResourcesProvider;

    public PaymentMethodView_MembersInjector(Provider<MarketplaceResources> mMarketplaceResourcesProvider) {
        assert mMarketplaceResourcesProvider != null;
        this.mMarketplaceResourcesProvider = mMarketplaceResourcesProvider;
    }

    public static MembersInjector<PaymentMethodView> create(Provider<MarketplaceResources> mMarketplaceResourcesProvider) {
        return new PaymentMethodView_MembersInjector(mMarketplaceResourcesProvider);
    }

    @Override
    public void injectMembers(PaymentMethodView instance) {
        // A null target fails with NullPointerException before the provider is asked for anything.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.mMarketplaceResources = mMarketplaceResourcesProvider.get();
    }
}
