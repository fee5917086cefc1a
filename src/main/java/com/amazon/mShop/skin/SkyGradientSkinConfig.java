/*
 * Gradient variant of the SKY skin: it supplies resource ids for colors, drawables, layouts and
 * dimensions, and the treatment string given at construction chooses between two asset sets.
 * Treatments "T2" and "T3" switch the cart, location, top-nav icons, cart padding and cart font to
 * CXI assets. Any other value, including the "C" used for null, keeps the recolored gradient icons
 * or defers to SkySkinConfig. "T3" also rounds and re-spaces the search bar, and the search
 * buttons layout has its own branch for each of "T2" and "T3".
 */
package com.amazon.mShop.skin;

import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;

import com.amazon.mShop.bottomTabs.BottomTabService;
import com.amazon.mShop.chrome.R;
import com.amazon.mShop.searchentry.api.display.SearchBarStyleProperties;
import com.amazon.platform.service.ShopKitProvider;
import com.google.common.base.Optional;

/**
 * The {@link SkyGradientSkinConfig} contains the logic for determining the treatment specific UI
 * assets.
 */
public class SkyGradientSkinConfig extends SkySkinConfig {
    /**
     * Never null after construction and never changed; every treatment-dependent getter below
     * reads it.
     */
    private String mWeblabTreatment;

    /**
     * @param weblabTreatment The treatment for the weblab that triggered this weblab experience.
     *                        This treatment will be used to decide which assets to show. If this
     *                        is null, the control treatment is used.
     */
    public SkyGradientSkinConfig(String weblabTreatment) {
        if (weblabTreatment == null) {
            // Default to the control treatment
            mWeblabTreatment = "C";
        } else {
            mWeblabTreatment = weblabTreatment;
        }
    }

    @Override
    protected int getPrimaryColorId() {
        return R.color.transparent;
    }

    @Override
    public int getActionBarBackground() {
        return R.drawable.gradient_navbar_background;
    }

    @Override
    public int getCartLeftPaddingOneDigit() {
        // The three cart padding getters follow one rule: "T2" and "T3" use the gradient
        // dimension, and any other treatment uses the SKY value from the superclass.
        if ("T2".equals(mWeblabTreatment) || "T3".equals(mWeblabTreatment)) {
            return R.dimen.sky_gradient_cart_count_left_padding_one_digit;
        }
        return super.getCartLeftPaddingOneDigit();
    }

    @Override
    public int getCartLeftPaddingTwoDigits() {
        if ("T2".equals(mWeblabTreatment) || "T3".equals(mWeblabTreatment)) {
            return R.dimen.sky_gradient_cart_count_left_padding_two_digits;
        }
        return super.getCartLeftPaddingTwoDigits();
    }

    @Override
    public int getCartLeftPaddingThreeDigits() {
        if ("T2".equals(mWeblabTreatment) || "T3".equals(mWeblabTreatment)) {
            return R.dimen.sky_gradient_cart_count_left_padding_three_digits;
        }
        return super.getCartLeftPaddingThreeDigits();
    }

    @Override
    public Optional<Typeface> getCartCountFont() {
        // A new Typeface is loaded from the asset on every call. If loading throws, the exception
        // is dropped and absent is returned, so callers must handle an empty Optional.
        if ("T2".equals(mWeblabTreatment) || "T3".equals(mWeblabTreatment)) {
            Optional<Typeface> typeFace = Optional.absent();
            try {
                typeFace = Optional.of(Typeface.createFromAsset(APP_CONTEXT.getAssets(), "fonts/amazonember_bd.ttf"));
            } catch (Exception ignored) {
            }
            return typeFace;
        }
        return super.getCartCountFont();
    }

    @Override
    public Optional<Integer> getStatusBarColor() {
        // Same status bar color for every treatment.
        return Optional.of(R.color.gradient_status_bar_color);
    }

    @Override
    public int getAppBarTextColor() {
        return R.color.gradient_appBar_text_color;
    }

    @Override
    public Optional<Integer> getEmptyCartImageResId() {
        // The non-CXI branch still returns a gradient-specific drawable here instead of deferring
        // to the superclass.
        if ("T2".equals(mWeblabTreatment) || "T3".equals(mWeblabTreatment)) {
            return Optional.of(R.drawable.chrome_action_bar_cart_empty_cxi);
        }
        return Optional.of(R.drawable.gradient_sky_cart_empty_recolor);
    }

    @Override
    public int getCartImageResId() {
        if ("T2".equals(mWeblabTreatment) || "T3".equals(mWeblabTreatment)) {
            return R.drawable.chrome_action_bar_cart_cxi;
        }
        return R.drawable.gradient_sky_cart_recolor;
    }

    @Override
    public int getCartTextColor() {
        // Returns a resolved color int, not a resource id like the neighbouring getters.
        return ContextCompat.getColor(APP_CONTEXT, R.color.gradient_appBar_icon_color);
    }

    @Override
    public int getAppBarLocationImageResId() {
        if ("T2".equals(mWeblabTreatment) || "T3".equals(mWeblabTreatment)) {
            return R.drawable.chrome_action_bar_location_cxi;
        }
        return R.drawable.location_black;
    }

    @Override
    public Optional<Integer> getTopNavButtonDefaultImageDrawableResId(SkinConfig.TopNavItemType type) {
        // Only the three listed types get CXI icons. Any other type breaks out to the second
        // switch, which returns absent for it.
        if ("T2".equals(mWeblabTreatment) || "T3".equals(mWeblabTreatment)) {
            switch (type) {
                case HAMBURGER_BUTTON:
                    return Optional.of(R.drawable.chrome_action_bar_burger_cxi);
                case SEARCH_ICON_BUTTON:
                    return Optional.of(R.drawable.chrome_action_bar_search_cxi);
                case VOICE_BUTTON:
                    return Optional.of(R.drawable.chrome_action_bar_voice_cxi);
                default:
                    break;
            }
        }

        switch (type) {
            case HAMBURGER_BUTTON:
                return Optional.of(R.drawable.gradient_sky_burger_recolor);
            case SEARCH_ICON_BUTTON:
                return Optional.of(R.drawable.gradient_sky_search_recolor);
            case VOICE_BUTTON:
                return Optional.of(R.drawable.gradient_sky_voice_control_recolor);
            default:
                return Optional.absent();
        }
    }

    @Override
    public SearchBarStyleProperties getSearchBarStyle() {
        // Starts from the superclass properties and overrides them. The search icon is set twice
        // so that the CXI icon wins for "T2" and "T3".
        final SearchBarStyleProperties searchBarStyleProperties = super.getSearchBarStyle();
        final int searchColor = getSearchBackgroundColor();
        searchBarStyleProperties.setContainerBackgroundColorId(searchColor);
        searchBarStyleProperties.setContainerBackgroundResourceId(getActionBarBackground());

        searchBarStyleProperties.setSearchIconDrawableId(R.drawable.gradient_sky_search_bar_search_recolor);

        if ("T2".equals(mWeblabTreatment) || "T3".equals(mWeblabTreatment)) {
            searchBarStyleProperties.setSearchIconDrawableId(R.drawable.chrome_action_bar_search_cxi);
        }

        // Only "T3" gets the rounded text background, padding and margins; the larger text size
        // also needs bottom tabs.
        if ("T3".equals(mWeblabTreatment)) {
            searchBarStyleProperties.setSearchBarTextBackroundDrawableId(R.drawable.search_bg);
            searchBarStyleProperties
                    .setTextPaddingBottomDimenId(R.dimen.sky_gradient_rounded_search_edit_text_padding_bottom);
            searchBarStyleProperties
                    .setTextPaddingLeftDimenId(R.dimen.sky_gradient_rounded_search_edit_text_padding_left);
            searchBarStyleProperties.setMarginLeftDimenId(R.dimen.sky_gradient_rounded_search_bar_margin_left);
            searchBarStyleProperties.setMarginRightDimenId(R.dimen.sky_gradient_rounded_search_bar_margin_right);
            searchBarStyleProperties.setMarginBottomDimenId(R.dimen.sky_gradient_rounded_search_bar_margin_bottom);

            // Queried on each call rather than cached, so the text size follows the current tab
            // state.
            boolean isTabsEnabled = ShopKitProvider.getService(BottomTabService.class).isTabsEnabled();
            if (isTabsEnabled) {
                searchBarStyleProperties.setTextSizeDimenId(R.dimen.cxi_search_text_size);
            }
        }

        return searchBarStyleProperties;
    }

    @Override
    public int getActionBarButtonBackground() {
        return R.drawable.gradient_action_bar_button_bg_drawable;
    }

    @Override
    public int getActionBarLayoutResId() {
        return R.layout.chrome_sky_gradient_action_bar;
    }

    @Override
    public int getSearchBackgroundColor() {
        return R.color.gradient_search_entry_background_color;
    }

    @Override
    public int getMenuHeaderBackgroundId() {
        return R.drawable.gradient_menu_header_bg_drawable;
    }

    @Override
    public int getAppBarBackgroundColor() {
        return R.drawable.gradient_glow_bar_bg_drawable;
    }

    @Override
    public int getSearchBarButtonsComponentLayoutId() {
        // "T2" and "T3" each map to their own CXI layout; any other treatment, including "C", uses
        // the plain gradient layout.
        if ("T2".equals(mWeblabTreatment)) {
            return R.layout.gradient_sky_search_buttons_components_cxi;
        } else if ("T3".equals(mWeblabTreatment)) {
            return R.layout.gradient_sky_rounded_search_buttons_components_cxi;
        } else {
            return R.layout.gradient_sky_search_buttons_component;
        }
    }

    @Override
    public String getStatusBarStyle() {
        // The same "dark" style is returned whatever the treatment.
        return "dark";
    }
}
