/*
 * Supplies the location bar's colors from the store config captured when the object is built.
 * White or black is passed as the default when a color is looked up. The icon drawable is fixed;
 * only its tint comes from the config.
 */
package com.amazon.mShop.storemodes.subBars;

import android.graphics.Color;

import com.amazon.mShop.chrome.R;
import com.amazon.mShop.storemodes.config.StoreModesConfigManager;
import com.amazon.mShop.storemodes.configurations.StoreConfig;
import com.amazon.mShop.storemodes.utils.StoreConfigUtils;

import configurations.GlowBarStyle;

/**
 * Styles the Packard location bar of a store with the colors of the current store's config
 * ("glowBarBackgroundColor", "glowBarTextColor", "glowBarIconColor").
 */
public class StoreModesGlowBarStyle implements GlowBarStyle {
    /**
     * Read once at construction, so a store switched later does not show up here. A new instance
     * picks up the current store.
     */
    private final StoreConfig mStoreConfig = StoreModesConfigManager.getInstance().getCurrentStoreConfig();

    @Override
    public int getBarBackgroundColor() {
        return StoreConfigUtils.getColorValueForKey("glowBarBackgroundColor", mStoreConfig, Color.WHITE);
    }

    @Override
    public int getBarTextColor() {
        return StoreConfigUtils.getColorValueForKey("glowBarTextColor", mStoreConfig, Color.BLACK);
    }

    @Override
    public int getLocationIconRes() {
        return R.drawable.location_white;
    }

    @Override
    public int getLocationIconColor() {
        return StoreConfigUtils.getColorValueForKey("glowBarIconColor", mStoreConfig, Color.BLACK);
    }
}
