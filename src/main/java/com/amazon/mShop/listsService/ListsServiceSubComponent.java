/*
 * Subcomponent that exposes MarketplaceResources and ListsServiceImpl, sharing its module's
 * @Singleton bindings per subcomponent instance.
 */
package com.amazon.mShop.listsService;

import com.amazon.shopkit.service.marketplaceresources.MarketplaceResources;

import dagger.Subcomponent;

import javax.inject.Singleton;

@Subcomponent(modules = {ListsServiceSubComponentShopKitDaggerModule.class})
@Singleton
public interface ListsServiceSubComponent {

    MarketplaceResources getMarketplaceResources();

    ListsServiceImpl getListsServiceImpl();

}
