package com.amazon.mShop.fling;

import com.amazon.mShop.contentdecorator.service.ContentDecoratorService;
import com.amazon.mShop.fling.WishListBottomSheet.WishListBottomSheetInitializer;
import com.amazon.mShop.fling.WishListBottomSheet.WishListBottomSheetInitializer_MembersInjector;
import com.amazon.mShop.listsService.ListsService;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;
import com.amazon.shopkit.service.marketplaceresources.MarketplaceResources;

/**
 * The {@link FlingSubComponent} that DaggerShopKitComponent hands to {@link FlingShopKitModule}: the
 * services of FlingSubComponentShopKitDaggerModule are looked up in the {@link ShopKitProvider}, unscoped
 * as there, and the inject methods fill the members as the members injectors do.
 */
public class FlingSubComponentImpl implements FlingSubComponent {

    @Override
    public void inject(final FlingInitializer flingInitializer) {
        FlingInitializer_MembersInjector.create(
                () -> ShopKitProvider.getService(ContentDecoratorService.class),
                () -> ShopKitProvider.getService(Localization.class))
                .injectMembers(flingInitializer);
    }

    @Override
    public MarketplaceResources getMarketplaceResources() {
        return ShopKitProvider.getService(MarketplaceResources.class);
    }

    @Override
    public void inject(final WishListBottomSheetInitializer wishListBottomSheetInitializer) {
        WishListBottomSheetInitializer_MembersInjector.create(
                () -> ShopKitProvider.getService(ContentDecoratorService.class))
                .injectMembers(wishListBottomSheetInitializer);
    }

    @Override
    public ListsService getListsService() {
        return ShopKitProvider.getService(ListsService.class);
    }
}
