/*
 * Builds the pantry subnavigation bar through SubnavService, using the name "PantrySubnav", a
 * height from resources and auto-hide always on. warmUpSubnavData asks the service to prefetch
 * data under the same name.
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
 * Returns the subnavigation menu for pantry.
 */
@Singleton
public class PantrySubnavAppBarProvider implements AppBarProvider {
    @Inject
    public PantrySubnavAppBarProvider() {
    }

    @Override
    public AppBar createAppBar(AppBarServiceContext context) {
        // Missing context or resources gives no bar instead of an exception.
        if (context == null ||
            context.getContext() == null ||
            context.getContext().getResources() == null) {
            return null;
        }

        // The height is converted to whole pixels for the current display.
        int subnavHeight = context.getContext().getResources().getDimensionPixelSize(R.dimen.subnav_height);

        // Auto-hide is fixed at true here, unlike the cart provider, which has a setter.
        return ShopKitProvider.getService(SubnavService.class).
                createSubnav(context.getContext(), "PantrySubnav", subnavHeight, true);
    }

    /**
     * Warms up the pantry subnav data.
     */
    public void warmUpSubnavData() {
        // Uses the same "PantrySubnav" name as createAppBar.
        ShopKitProvider.getService(SubnavService.class).
                warmUpSubnavData("PantrySubnav", "subnav", "pantry_subnav", true);
    }
}
