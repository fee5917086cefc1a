/*
 * Connects search suggestions to the shop-kit runtime. initialize takes the subcomponent from the
 * module context, keeps it in a static field and injects this module. The provider method exposes
 * SearchSuggestionsService backed by a new SearchSuggestionsServiceImpl.
 */
package com.amazon.mShop.iss.impl.shopkit;

import com.amazon.mShop.iss.api.SearchSuggestionsService;
import com.amazon.mShop.iss.impl.SearchSuggestionsServiceImpl;
import com.amazon.mShop.iss.impl.dagger.SearchSuggestionsComponent;
import com.amazon.shopkit.runtime.ModuleContext;
import com.amazon.shopkit.runtime.ShopKitModule;
import com.amazon.shopkit.runtime.ShopKitServiceProvider;
import com.amazon.shopkit.runtime.ShopKitServiceProviderBase;
import com.google.common.base.Preconditions;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class SearchSuggestionsShopKitModule implements ShopKitModule {
    /**
     * Static, so every instance and every caller of getSubcomponent sees the last value set by
     * initialize or setSubcomponent; it stays null until one of them runs.
     */
    private static SearchSuggestionsComponent sComponent;

    @Override
    public void initialize(final ModuleContext moduleContext) {
        sComponent = (SearchSuggestionsComponent) moduleContext.getSubcomponent();
        // A missing subcomponent fails here with this message rather than later at the inject
        // call.
        Preconditions.checkNotNull(sComponent, "The SearchSuggestionsShopkitModule requires a non-null sub-component.");
        sComponent.inject(this);
    }

    @Provides
    @Singleton
    public ShopKitServiceProvider<SearchSuggestionsService> providesSearchSuggestionsService() {
        return new ShopKitServiceProviderBase<>(SearchSuggestionsService.class, new SearchSuggestionsServiceImpl());
    }

    /**
     * Unlike initialize, this stores the argument as given, without a null check.
     */
    public static void setSubcomponent(final SearchSuggestionsComponent searchEntryComponent) {
        sComponent = searchEntryComponent;
    }

    public static SearchSuggestionsComponent getSubcomponent() {
        return sComponent;
    }
}
