package com.amazon.mShop.skin;

import com.amazon.mShop.chrome.R;
import com.google.common.base.Optional;

/**
 * The "black belt" skin: the Sky skin's layouts, icons and metrics on a dark background.
 */
public class BlackBeltSkinConfig extends SkySkinConfig {

    /**
     * The dark color used as the background of the action bar, search area and menu headers.
     */
    @Override
    protected int getPrimaryColorId() {
        return R.color.blackbelt_bgColor;
    }

    @Override
    public int getAppBarBackgroundColor() {
        return R.color.blackbelt_bgColor;
    }

    @Override
    public Optional<Integer> getStatusBarColor() {
        return Optional.of(getPrimaryColorId());
    }
}
