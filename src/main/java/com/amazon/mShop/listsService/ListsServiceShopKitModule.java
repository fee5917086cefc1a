/*
 * Registers the lists service with the shop-kit runtime. initialize stores the subcomponent from
 * the module context in a static field, and the provider method wraps the ListsServiceImpl
 * obtained from that subcomponent. providesListsService needs initialize or
 * setListsServiceSubComponent to run first; otherwise the getter returns null and the call throws
 * NullPointerException.
 */
package com.amazon.mShop.listsService;

import com.amazon.shopkit.runtime.ModuleContext;
import com.amazon.shopkit.runtime.ShopKitModule;
import com.amazon.shopkit.runtime.ShopKitServiceProvider;
import com.amazon.shopkit.runtime.ShopKitServiceProviderBase;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class ListsServiceShopKitModule implements ShopKitModule {
    private static ListsServiceSubComponent listsServiceSubComponent;

    public static void setListsServiceSubComponent(ListsServiceSubComponent listsServiceSubComponent) {
        ListsServiceShopKitModule.listsServiceSubComponent = listsServiceSubComponent;
    }

    public static ListsServiceSubComponent getListsServiceSubComponent () {
        return listsServiceSubComponent;
    }

    @Override
    public void initialize(ModuleContext moduleContext) {
        // The cast result is stored without a null check.
        listsServiceSubComponent = (ListsServiceSubComponent) moduleContext.getSubcomponent();
    }

    @Provides
    @Singleton
    public ShopKitServiceProvider<ListsService> providesListsService() {
        return new ShopKitServiceProviderBase<>(ListsService.class,
                getListsServiceSubComponent().getListsServiceImpl());
    }
}
