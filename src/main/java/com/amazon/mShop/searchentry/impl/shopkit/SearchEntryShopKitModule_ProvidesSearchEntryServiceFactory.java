/*
 * Adapts the module's providesSearchEntryService method to Dagger's Factory interface, calling it
 * again on every get and rejecting a null result.
 */
package com.amazon.mShop.searchentry.impl.shopkit;

import com.amazon.mShop.searchentry.api.SearchEntryService;
import com.amazon.shopkit.runtime.ShopKitServiceProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory that supplies the SearchEntryService provider from {@link SearchEntryShopKitModule}.
 */
public final class SearchEntryShopKitModule_ProvidesSearchEntryServiceFactory
        implements Factory<ShopKitServiceProvider<SearchEntryService>> {


    private final SearchEntryShopKitModule module;

    public SearchEntryShopKitModule_ProvidesSearchEntryServiceFactory(SearchEntryShopKitModule module) {
        // This check runs only when assertions are enabled; otherwise a null module fails later,
        // on the first get.
        assert module != null;
        this.module = module;
    }

    @Override
    public ShopKitServiceProvider<SearchEntryService> get() {
        return Preconditions.checkNotNull(
                module.providesSearchEntryService(), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Static counterpart of the constructor that returns a new factory on each call.
     */
    public static Factory<ShopKitServiceProvider<SearchEntryService>> create(final SearchEntryShopKitModule module) {
        return new SearchEntryShopKitModule_ProvidesSearchEntryServiceFactory(module);
    }

}
