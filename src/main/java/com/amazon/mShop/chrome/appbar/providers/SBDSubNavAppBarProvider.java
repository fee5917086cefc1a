package com.amazon.mShop.chrome.appbar.providers;

import com.amazon.mShop.chrome.SubnavService;
import com.amazon.mShop.chrome.appbar.AppBar;
import com.amazon.mShop.chrome.appbar.AppBarProvider;
import com.amazon.mShop.chrome.appbar.AppBarServiceContext;
import com.amazon.platform.service.ShopKitProvider;

import javax.inject.Inject;

/**
 * This class takes an {@link AppBarServiceContext}
 * and creates a SBD SubNav {@link AppBar}.
 */
public class SBDSubNavAppBarProvider implements AppBarProvider {
    @Inject
    public SBDSubNavAppBarProvider() {
    }

    @Override
    public AppBar createAppBar(AppBarServiceContext context) {
        // The context must be non-null, because getContext is called on it without a check.
        return ShopKitProvider.getService(SubnavService.class)
                .createSubnav(context.getContext(), "SBDSubnav");
    }

    /**
     * Warms up the sbd subnav data
     */
    public void warmUpSubnavData() {
        // The "SBDSubnav" key matches createAppBar. The last flag is false here, while the other
        // subnav providers pass true.
        ShopKitProvider.getService(SubnavService.class)
                .warmUpSubnavData("SBDSubnav", "anx_menu", "sbd2", false);
    }
}
