/*
 * Creates GlowSubNavBar instances for the current store id. The plain createAppBar checks the skin
 * configuration and, when gradients are on, sets the bar's background from the skin on layout. The
 * styled overload skips that check. setStore must be called before creation for the store to take
 * effect.
 */
package com.amazon.mShop.chrome.appbar.providers;

import android.view.View;

import com.amazon.mShop.chrome.appbar.AppBar;
import com.amazon.mShop.chrome.appbar.AppBarProvider;
import com.amazon.mShop.chrome.appbar.AppBarServiceContext;
import com.amazon.mShop.packard.GlowSubNavBar;
import com.amazon.mShop.skin.SkinConfigService;
import com.amazon.platform.service.ShopKitProvider;

import configurations.GlowBarStyle;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Provides the Packard location bar.
 */
@Singleton
public class PackardAppBarProvider implements AppBarProvider {
    /**
     * Starts as "" and changes only through setStore with a non-null value.
     */
    private String storeId = "";

    @Inject
    public PackardAppBarProvider() { }

    @Override
    public AppBar createAppBar(AppBarServiceContext context) {
        SkinConfigService skinConfigService = ShopKitProvider.getService(SkinConfigService.class);
        // With gradients off, the bar is returned without any background change.
        if (!skinConfigService.isGradientEnabled()) {
            return new GlowSubNavBar(context, storeId);
        }

        return createGradientEnabledGlowBar(context, skinConfigService);
    }

    public AppBar createAppBar(AppBarServiceContext context, GlowBarStyle style) {
        // The style overload always builds a plain styled bar, whatever the skin settings are.
        return new GlowSubNavBar(context, storeId, style);
    }

    public void setStore(String storeId) {
        // A null store id leaves the current value in place.
        if (storeId != null) {
            this.storeId = storeId;
        }
    }

    private AppBar createGradientEnabledGlowBar(AppBarServiceContext serviceContext,
                                                SkinConfigService skinConfigService) {
        AppBar packardAppBar = new GlowSubNavBar(serviceContext, storeId);
        View glowBar = packardAppBar.getView();
        // The listener runs on every global layout pass, so the background resource is applied
        // again each time and follows the skin config in effect at that moment.
        glowBar.getViewTreeObserver().addOnGlobalLayoutListener(()->glowBar.setBackgroundResource(skinConfigService.getSkinConfig().getAppBarBackgroundColor()));
        return packardAppBar;
    }
}
