/*
 * Configures a gradient variant of the black belt skin driven by a weblab treatment string. Only
 * "T2" and "T3" change behaviour: they select the cxi icons, the v2 cart padding and a bold cart
 * font. "T3" also adds a rounded search bar and a second, lazily triggered weblab that chooses
 * whether the search buttons layout is padded. Every other treatment, including the "C" used for
 * null, falls through to the gradient defaults or to the parent's values.
 */
package com.amazon.mShop.skin;

import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;

import com.amazon.mShop.chrome.R;
import com.amazon.mShop.searchentry.api.display.SearchBarStyleProperties;
import com.amazon.platform.extension.weblab.Weblabs;
import com.google.common.base.Optional;

public class BlackBeltGradientSkinConfig extends BlackBeltSkinConfig {
    /**
     * Never null after construction. It is compared with equals on the literal, so an unknown
     * value behaves exactly like "C".
     */
    private String mWeblabTreatment;
    /**
     * Lazily triggered treatment of the search bar icon padding weblab.
     */
    private String mSearchBarIconTreatment;

    /**
     * See constructor {@link BlackBeltSkinConfig#BlackBeltSkinConfig()}
     *
     * @param weblabTreatment the weblab treatment; "C" is used when null.
     */
    public BlackBeltGradientSkinConfig(final String weblabTreatment) {
        if (weblabTreatment == null) {
            mWeblabTreatment = "C";
        } else {
            mWeblabTreatment = weblabTreatment;
        }
    }

    /**
     * Returns a color that is supposed to be the primary one and used also as a background color.
     */
    protected int getPrimaryColorId() {
        return R.color.transparent;
    }

    /**
     * Under T2/T3 the one-digit and two-digit counts share the same v2 dimen; only three digits
     * get a separate value.
     */
    @Override
    public int getCartLeftPaddingOneDigit() {
        if ("T2".equals(mWeblabTreatment) || "T3".equals(mWeblabTreatment)) {
            return R.dimen.blackbelt_gradient_cart_number_padding_left_v2;
        }

        return super.getCartLeftPaddingOneDigit();
    }

    @Override
    public int getCartLeftPaddingTwoDigits() {
        if ("T2".equals(mWeblabTreatment) || "T3".equals(mWeblabTreatment)) {
            return R.dimen.blackbelt_gradient_cart_number_padding_left_v2;
        }

        return super.getCartLeftPaddingTwoDigits();
    }

    @Override
    public int getCartLeftPaddingThreeDigits() {
        if ("T2".equals(mWeblabTreatment) || "T3".equals(mWeblabTreatment)) {
            return R.dimen.blackbelt_gradient_cart_number_padding_left_three_digits;
        }

        return super.getCartLeftPaddingThreeDigits();
    }

    @Override
    public Optional<Typeface> getCartCountFont() {
        // The font is created again from the asset on every call. Any failure, such as a missing
        // asset, is swallowed and yields absent, so callers must handle an empty font.
        if ("T2".equals(mWeblabTreatment) || "T3".equals(mWeblabTreatment)) {
            Optional<Typeface> typeface = Optional.absent();
            try {
                typeface = Optional.of(Typeface.createFromAsset(APP_CONTEXT.getAssets(), "fonts/amazonember_bd.ttf"));
            } catch (final Exception ignored) {
            }
            return typeface;
        }

        return super.getCartCountFont();
    }

    @Override
    public Optional<Integer> getStatusBarColor() {
        return Optional.of(R.color.gradient_status_bar_color);
    }

    @Override
    public int getAppBarTextColor() {
        return R.color.gradient_appBar_text_color;
    }

    @Override
    public int getCartImageResId() {
        if ("T2".equals(mWeblabTreatment) || "T3".equals(mWeblabTreatment)) {
            return R.drawable.chrome_action_bar_cart_cxi;
        }

        return R.drawable.gradient_blackbelt_cart_recolor;
    }

    @Override
    public int getCartTextColor() {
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
    public Optional<Integer> getTopNavButtonDefaultImageDrawableResId(final TopNavItemType itemType) {
        if ("T2".equals(mWeblabTreatment) || "T3".equals(mWeblabTreatment)) {
            // Only these three items have cxi drawables. Any other item breaks out to the shared
            // switch below, which also returns absent for it.
            switch (itemType) {
                case HAMBURGER_BUTTON:
                    return Optional.of(R.drawable.chrome_action_bar_burger_cxi);
                case VOICE_BUTTON:
                    return Optional.of(R.drawable.chrome_action_bar_voice_cxi);
                case SEARCH_ICON_BUTTON:
                    return Optional.of(R.drawable.chrome_action_bar_search_cxi);
                default:
                    break;
            }
        }

        switch (itemType) {
            case HAMBURGER_BUTTON:
                return Optional.of(R.drawable.gradient_blackbelt_burger_recolor);
            case VOICE_BUTTON:
                return Optional.of(R.drawable.gradient_blackbelt_voice_control_recolor);
            case SEARCH_ICON_BUTTON:
                return Optional.of(R.drawable.gradient_blackbelt_search_recolor);
            default:
                return Optional.absent();
        }
    }

    @Override
    public SearchBarStyleProperties getSearchBarStyle() {
        final SearchBarStyleProperties searchBarStyle = super.getSearchBarStyle();

        // The container drawable matches getActionBarBackground, so the search bar blends into the
        // nav bar gradient.
        searchBarStyle.setContainerBackgroundColorId(getSearchBackgroundColor());
        searchBarStyle.setContainerBackgroundResourceId(R.drawable.gradient_navbar_background);
        searchBarStyle.setSearchIconDrawableId(R.drawable.gradient_sky_search_bar_search_recolor);
        // This must stay after the default icon assignment above, because it overwrites it for
        // T2/T3.
        if ("T2".equals(mWeblabTreatment) || "T3".equals(mWeblabTreatment)) {
            searchBarStyle.setSearchIconDrawableId(R.drawable.chrome_action_bar_search_cxi);
        }

        // Rounded search bar text background and margins
        if ("T3".equals(mWeblabTreatment)) {
            // Applies only under T3, so T2 keeps the cxi search icon but not the rounded
            // background or margins.
            searchBarStyle.setSearchBarTextBackroundDrawableId(R.drawable.search_bg);
            searchBarStyle.setTextPaddingBottomDimenId(R.dimen.blackbelt_gradient_rounded_search_edit_text_padding_bottom);
            searchBarStyle.setMarginBottomDimenId(R.dimen.blackbelt_gradient_rounded_search_bar_margin_bottom);
            searchBarStyle.setMarginLeftDimenId(R.dimen.blackbelt_gradient_rounded_search_bar_margin_left);
            searchBarStyle.setMarginRightDimenId(R.dimen.blackbelt_gradient_rounded_search_bar_margin_right);
        }

        return searchBarStyle;
    }

    @Override
    public int getActionBarButtonBackground() {
        return R.drawable.gradient_action_bar_button_bg_drawable;
    }

    @Override
    public int getActionBarLayoutResId() {
        return R.layout.chrome_blackbelt_gradient_custom_v2_core;
    }

    @Override
    public int getSearchBackgroundColor() {
        return R.color.gradient_search_entry_background_color;
    }

    @Override
    public int getAppBarBackgroundColor() {
        return R.color.gradient_app_bar_bg_color;
    }

    /**
     * The primary color is transparent, so the submenu back indicator gets a transparent color id.
     */
    @Override
    public int getSubMenuBackIndicatorColor() {
        return getPrimaryColorId();
    }

    @Override
    public int getActionBarBackground() {
        return R.drawable.gradient_navbar_background;
    }

    @Override
    public int getMenuHeaderBackgroundId() {
        return R.drawable.gradient_menu_header_bg_drawable;
    }

    @Override
    public int getSearchBarButtonsComponentLayoutId() {
        if ("T3".equals(mWeblabTreatment)) {
            // The treatment is fetched once and cached in the field, so later calls reuse it
            // without calling the weblab again.
            if (mSearchBarIconTreatment == null) {
                mSearchBarIconTreatment = Weblabs.getWeblab(R.id.CHROME_GRADIENT_SEARCH_BAR_ICON_PADDING).triggerAndGetTreatment();
            }
            // Any value other than "T1", including null, selects the unpadded rounded layout.
            if ("T1".equals(mSearchBarIconTreatment)) {
                return R.layout.gradient_blackbelt_rounded_search_buttons_components_padded_cxi;
            }
            return R.layout.gradient_blackbelt_rounded_search_buttons_components_cxi;
        } else if ("T2".equals(mWeblabTreatment)) {
            return R.layout.gradient_blackbelt_search_buttons_components_cxi;
        }
        return R.layout.gradient_blackbelt_search_buttons_components;
    }

    @Override
    public String getStatusBarStyle() {
        return "dark";
    }
}
