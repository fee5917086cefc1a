/*
 * Declares what fling code can pull out of this Dagger graph: two members-injection methods that
 * fill the injectable fields of the named initializer objects, and two getters that return
 * services resolved through FlingSubComponentShopKitDaggerModule. The Singleton scope lets scoped
 * bindings such as ModuleInformation be shared within one subcomponent instance.
 */
package com.amazon.mShop.fling;

import com.amazon.mShop.fling.WishListBottomSheet.WishListBottomSheetInitializer;
import com.amazon.mShop.listsService.ListsService;
import com.amazon.shopkit.service.marketplaceresources.MarketplaceResources;

import dagger.Subcomponent;

import javax.inject.Singleton;

/**
 * Subcomponent giving fling access to ShopKit services such as MarketplaceResources and ListsService.
 */
@Subcomponent(
        modules = {
                FlingSubComponentShopKitDaggerModule.class
        }
)
@Singleton
public interface FlingSubComponent {
    void inject(FlingInitializer flingInitializer);
    MarketplaceResources getMarketplaceResources();
    void inject(WishListBottomSheetInitializer wishListBottomSheetInitializer);
    ListsService getListsService();

}
