/*
 * Connects the search entry feature to the ShopKit runtime: initialize stores the context's
 * sub-component in a static field and injects this module, and a Dagger provider exposes
 * SearchEntryService through a ShopKit service provider. The static setter writes the same field,
 * so whichever of initialize or setSubcomponent runs last decides what getSubcomponent returns.
 */
package com.amazon.mShop.searchentry.impl.shopkit;

import com.amazon.mShop.searchentry.api.SearchEntryService;
import com.amazon.mShop.searchentry.impl.SearchEntryServiceImpl;
import com.amazon.mShop.searchentry.impl.dagger.SearchEntryComponent;
import com.amazon.shopkit.runtime.ModuleContext;
import com.amazon.shopkit.runtime.ShopKitModule;
import com.amazon.shopkit.runtime.ShopKitServiceProvider;
import com.amazon.shopkit.runtime.ShopKitServiceProviderBase;
import com.google.common.base.Preconditions;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class SearchEntryShopKitModule implements ShopKitModule {

    /**
     * Static, so every instance shares it; it stays null until initialize or setSubcomponent runs.
     */
    private static SearchEntryComponent sComponent;

    /**
     * Stores the context's sub-component and injects this module with it.
     */
    @Override
    public void initialize(ModuleContext context) {
        sComponent = (SearchEntryComponent) context.getSubcomponent();
        // Fails early with a clear message instead of a NullPointerException from inject on the
        // next line.
        Preconditions.checkNotNull(sComponent, "The SearchEntryShopkitModule requires a non-null sub-component.");
        sComponent.inject(this);
    }

    @Provides
    @Singleton
    public ShopKitServiceProvider<SearchEntryService> providesSearchEntryService() {
        return new ShopKitServiceProviderBase<>(SearchEntryService.class, new SearchEntryServiceImpl());
    }

    /**
     * Set the provided SearchEntryComponent as this module's sub-component.
     */
    public static void setSubcomponent(final SearchEntryComponent subcomponent) {
        sComponent = subcomponent;
    }

    /**
     * Returns this module's sub-component.
     */
    public static SearchEntryComponent getSubcomponent() {
        return sComponent;
    }
}
