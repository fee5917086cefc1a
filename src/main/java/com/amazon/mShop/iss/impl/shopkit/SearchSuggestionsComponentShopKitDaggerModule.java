/*
 * Supplies one ModuleInformation per subcomponent, naming SearchSuggestionsShopKitModule by its
 * canonical class name so that bindings resolved here are attributed to that module.
 */
package com.amazon.mShop.iss.impl.shopkit;

import com.amazon.shopkit.runtime.ModuleInformation;
import com.amazon.shopkit.runtime.internal.ModuleInformationImpl;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public final class SearchSuggestionsComponentShopKitDaggerModule {
    @Singleton
    @Provides
    public ModuleInformation providesModuleInformation() {
        return new ModuleInformationImpl(
                SearchSuggestionsShopKitModule.class.getCanonicalName()
        );
    }
}
