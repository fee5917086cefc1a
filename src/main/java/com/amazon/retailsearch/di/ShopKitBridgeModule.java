/*
 * Takes a MarketplaceResources and an optional SsnapService through its injectable constructor and
 * republishes both as Singleton-scoped bindings. A graph that installs this module instance
 * therefore sees the same two objects the bridge was built with.
 */
package com.amazon.retailsearch.di;

import com.amazon.mobile.ssnap.api.SsnapService;
import com.amazon.shopkit.runtime.OptionalService;
import com.amazon.shopkit.service.marketplaceresources.MarketplaceResources;

import dagger.Provides;

import javax.inject.Inject;
import javax.inject.Singleton;

@dagger.Module
public class ShopKitBridgeModule {
    private final MarketplaceResources mMarketplaceResources;
    private final OptionalService<SsnapService> mSsnapService;

    /**
     * The constructor is package-private, so code outside this package gets the module through
     * injection rather than by constructing it directly.
     */
    @Inject
    ShopKitBridgeModule(MarketplaceResources marketplaceResources, OptionalService<SsnapService> ssnapService) {
        this.mMarketplaceResources = marketplaceResources;
        this.mSsnapService = ssnapService;
    }

    @Provides
    @Singleton
    public MarketplaceResources providesMarketplaceResources() {
        return mMarketplaceResources;
    }

    @Provides
    @Singleton
    public OptionalService<SsnapService> providesSsnapService() {
        return mSsnapService;
    }
}
