/*
 * Builds the cart subnavigation bar through SubnavService, using the name "CartSubnav" and a
 * height read from resources. An auto-hide flag, true by default and changeable through
 * setAutoHide, is passed on each creation. warmUpSubnavData asks the service to prefetch data
 * under the same subnav name.
 */
package com.amazon.mShop.chrome.appbar.providers;

import com.amazon.mShop.chrome.R;
import com.amazon.mShop.chrome.SubnavService;
import com.amazon.mShop.chrome.appbar.AppBar;
import com.amazon.mShop.chrome.appbar.AppBarProvider;
import com.amazon.mShop.chrome.appbar.AppBarServiceContext;
import com.amazon.platform.service.ShopKitProvider;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Returns the subnavigation menu for the cart.
 */
@Singleton
public class CartSubnavAppBarProvider implements AppBarProvider {
    /**
     * Read on every createAppBar call, so a change only affects bars created afterwards.
     */
    private boolean autoHide;
    @Inject
    public CartSubnavAppBarProvider() {
        this.autoHide = true;
    }

    @Override
    public AppBar createAppBar(AppBarServiceContext context) {
        // Missing context or resources gives no bar instead of an exception.
        if (context == null ||
                context.getContext() == null ||
                context.getContext().getResources() == null) {
            return null;
        }

        // getDimensionPixelSize converts the dimension to whole pixels for the current display.
        int subnavHeight = context.getContext().getResources().getDimensionPixelSize(R.dimen.subnav_height);

        return ShopKitProvider.getService(SubnavService.class).
                createSubnav(context.getContext(), "CartSubnav", subnavHeight, autoHide);
    }

    public void setAutoHide(final boolean autoHide) {
        this.autoHide = autoHide;
    }
    /**
     * Warms up the cart subnav data
     */
    public void warmUpSubnavData() {
        // Uses the same "CartSubnav" name as createAppBar, with fixed arguments for the data
        // source.
        ShopKitProvider.getService(SubnavService.class).
                warmUpSubnavData("CartSubnav", "subnav", "cart", true);
    }
}
