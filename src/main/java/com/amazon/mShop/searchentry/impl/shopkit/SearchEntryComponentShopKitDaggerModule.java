package com.amazon.mShop.searchentry.impl.shopkit;

import com.amazon.shopkit.runtime.ModuleInformation;
import com.amazon.shopkit.runtime.internal.ModuleInformationImpl;

import dagger.Provides;

import javax.inject.Singleton;

/**
 * Dagger Module for SearchEntry's ShopKitComponent. It is different from {@link SearchEntryShopKitModule} because the
 * Module holds items for building the mobile shopKit component.
 */
@dagger.Module
public final class SearchEntryComponentShopKitDaggerModule {

    /**
     * Provides an instance of {@link ModuleInformation} class named after {@link SearchEntryShopKitModule}.
     */
    @Provides
    @Singleton
    public ModuleInformation providesModuleInformation() {
        // The module name comes from SearchEntryShopKitModule rather than this class, so renaming
        // or moving that class changes the reported name.
        return new ModuleInformationImpl(SearchEntryShopKitModule.class.getCanonicalName());
    }
}
