/*
 * Configures the business skin on top of the sky light skin. It gives it its own primary color,
 * app bar colors, Wonderland drawer resources and logos. The menu header and action bar button
 * share one background chosen through getBusinessBackgroundDrawable. Several resource ids are
 * picked by SkinConfigHelper.getProperResId from a pair of alternatives.
 */
package com.amazon.mShop.skin;

import com.amazon.mShop.chrome.R;
import com.google.common.base.Optional;

/**
 * Business skin config
 */
public class BusinessSkinConfig extends SkyLightSkinConfig {
    @Override
    protected int getPrimaryColorId() {
        return R.color.business_bgColor;
    }

    @Override
    public int getMenuHeaderBackgroundId() {
        return getBusinessBackgroundDrawable();
    }

    @Override
    public int getActionBarButtonBackground() {
        return getBusinessBackgroundDrawable();
    }

    /**
     * The status bar uses the same color as the primary color, business_bgColor.
     */
    @Override
    public Optional<Integer> getStatusBarColor() {
        return Optional.of(getPrimaryColorId());
    }

    /**
     * Each getProperResId call takes an ab_ resource and its chrome_ counterpart; the helper
     * decides which of the two is returned.
     */
    @Override
    protected int getSearchIconDrawableResId() {
        return SkinConfigHelper.getProperResId(R.drawable.ab_search_bar_search_icon, R.drawable.chrome_ab_search_bar_search_icon);
    }

    @Override
    public int getSearchBarButtonsComponentLayoutId() {
        return SkinConfigHelper.getProperResId(R.layout.ab_search_bar_buttons_component, R.layout.chrome_ab_search_bar_buttons_component);
    }

    /**
     * The menu header and action bar button both call this, so they always get the same drawable.
     */
    private int getBusinessBackgroundDrawable() {
        return SkinConfigHelper.getProperResId(R.drawable.business_bg_drawable, R.drawable.chrome_business_bg_drawable);
    }

    @Override
    public int getWonderlandGradientResId() {
        return R.drawable.wnd_background_gradient_business;
    }

    @Override
    public int getWonderlandSubmenuHeaderResId() {
        return R.drawable.wnd_gno_new_drawer_item_background_selector_business;
    }

    @Override
    public int getHeaderAccentColorResId() {
        return R.color.business_gno_second_level_accent;
    }

    @Override
    public int getAppBarBackgroundColor() {
        return R.color.business_appBar_bgColor;
    }

    @Override
    public int getAppBarLocationImageResId() {
        return R.drawable.location_white;
    }

    @Override
    public int getAppBarTextColor() {
        return R.color.business_appBar_text_color;
    }

    /**
     * The logo is returned as a fully qualified "package:type/name" string rather than an int id,
     * so the caller has to resolve it by name.
     */
    @Override
    public String getLogoResId() {
        return "com.amazon.mShop.android.lib:drawable/ab_logo";
    }

    @Override
    public String getPrimeLogoResId() {
        return "com.amazon.mShop.android.lib:drawable/ab_logo_prime";
    }
}
