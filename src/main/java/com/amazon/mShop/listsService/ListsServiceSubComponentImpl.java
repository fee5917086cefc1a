package com.amazon.mShop.listsService;

import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.marketplaceresources.MarketplaceResources;

/**
 * The {@link ListsServiceSubComponent} that DaggerShopKitComponent hands to {@link ListsServiceShopKitModule}:
 * MarketplaceResources comes from the {@link ShopKitProvider}, the service from its injectable constructor.
 */
public class ListsServiceSubComponentImpl implements ListsServiceSubComponent {

    @Override
    public MarketplaceResources getMarketplaceResources() {
        return ShopKitProvider.getService(MarketplaceResources.class);
    }

    @Override
    public ListsServiceImpl getListsServiceImpl() {
        return ListsServiceImpl_Factory.create().get();
    }
}
