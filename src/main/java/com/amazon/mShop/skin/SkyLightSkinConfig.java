/*
 * Supplies the light variant's color and drawable resource ids to the inherited sky skin behavior,
 * and picks the status bar color using the inherited mIsNewStatusBarColor flag.
 */
package com.amazon.mShop.skin;

import com.amazon.mShop.android.lib.R;
import com.google.common.base.Optional;

public class SkyLightSkinConfig extends SkySkinConfig {

    @Override
    protected int getPrimaryColorId() {
        return R.color.sky_light_bgColor;
    }

    @Override
    protected int getSkyBackgroundDrawable() {
        return R.drawable.sky_light_bg_drawable;
    }

    @Override
    protected int getMenuHeaderBackgroundDrawable() {
        return R.drawable.sky_light_menu_header_bg_drawable;
    }

    @Override
    public Optional<Integer> getStatusBarColor() {
        // When the flag is off, the status bar reuses the primary background color id, so both
        // change together.
        return mIsNewStatusBarColor ? Optional.of(R.color.sky_light_new_status_bar_color) :
                Optional.of(getPrimaryColorId());
    }

}
