/*
 * Builds the strategic subnavigation bar through SubnavService under the name "StrategicSubnav".
 * warmUpSubnavData asks the service to prefetch data under the same name.
 */
package com.amazon.mShop.chrome.appbar.providers;

import com.amazon.mShop.chrome.SubnavService;
import com.amazon.mShop.chrome.appbar.AppBar;
import com.amazon.mShop.chrome.appbar.AppBarProvider;
import com.amazon.mShop.chrome.appbar.AppBarServiceContext;
import com.amazon.platform.service.ShopKitProvider;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class StrategicSubnavAppBarProvider implements AppBarProvider {
    @Inject
    public StrategicSubnavAppBarProvider() {
    }

    @Override
    public AppBar createAppBar(AppBarServiceContext context) {
        // Uses the two-argument createSubnav, so no height or auto-hide value is passed from here.
        return ShopKitProvider.getService(SubnavService.class).
                createSubnav(context.getContext(), "StrategicSubnav");
    }

    /**
     * Warms up the strategic subnav data
     */
    public void warmUpSubnavData() {
        // Uses the same "StrategicSubnav" name as createAppBar.
        ShopKitProvider.getService(SubnavService.class).
                warmUpSubnavData("StrategicSubnav", "subnav", "scrl_stra", true);
    }
}
