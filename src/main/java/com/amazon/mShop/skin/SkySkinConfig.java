/*
 * Supplies the sky skin's resource ids, dimensions, colors, fonts and search bar styling to the
 * chrome through the SkinConfig interface. Most getters return fixed resource ids, and many pass a
 * sky and a chrome_sky variant to SkinConfigHelper.getProperResId, which picks one. Two flags
 * computed once at construction, the API level check and the status bar Weblab treatment, choose
 * the status bar color and the menu header background. Search bar styles are built lazily from the
 * SearchEntryService default style, cached, and get their background color, search icon and text
 * background reapplied on every call. Top nav click handling is delegated to
 * TopNavDefaultOnClickListenerFactory.
 */
package com.amazon.mShop.skin;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.amazon.mShop.chrome.R;
import com.amazon.mShop.platform.Platform;
import com.amazon.mShop.searchentry.api.SearchEntryService;
import com.amazon.mShop.searchentry.api.display.SearchBarStyleProperties;
import com.amazon.mShop.util.FontAdjustUtil;
import com.amazon.mShop.weblab.Weblab;
import com.amazon.platform.service.ShopKitProvider;
import com.google.common.base.Optional;

/**
 * Skin config for sky.
 */
public class SkySkinConfig implements SkinConfig {
    /**
     * Resolved once per instance from the platform singleton; both font loaders read their asset
     * from this context.
     */
    protected final Context APP_CONTEXT = (Context) Platform.Factory.getInstance().getApplicationContext();
    /**
     * True on Lollipop (API 21) and later; it feeds only getMenuHeaderBackgroundId.
     */
    protected final boolean mCustomStatusBarColorEnabled = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

    // cached search bar style for sky
    private SearchBarStyleProperties mSearchBarStyle;
    /**
     * Null means the style has not been built yet; once assigned it always holds a present value.
     */
    private Optional<SearchBarStyleProperties> mActionBarHiddenSearchBarStyleOptional;

    /**
     * Evaluated once, when the instance is created, so a later treatment change is not seen by
     * this object; only the exact treatment string "T1" turns it on.
     */
    protected final boolean mIsNewStatusBarColor = "T1".equals(Weblab.APPNAV_ANDROID_SKY_STATUS_BAR.getWeblab().getTreatmentAndRecordTrigger());

    @Override
    public int getActionBarLayoutResId() {
        return SkinConfigHelper.getProperResId(R.layout.sky_action_bar, R.layout.chrome_sky_action_bar);
    }

    @Override
    public int getCartLeftPaddingOneDigit() {
        return R.dimen.sky_cart_count_left_padding_one_digit;
    }

    @Override
    public int getCartBottomPaddingOneDigit() {
        return R.dimen.sky_cart_count_bottom_padding_one_digit;
    }

    @Override
    public int getCartLeftPaddingTwoDigits() {
        return R.dimen.sky_cart_count_left_padding_two_digits;
    }

    @Override
    public int getCartBottomPaddingTwoDigits() {
        return R.dimen.sky_cart_count_bottom_padding_two_digits;
    }

    @Override
    public int getCartLeftPaddingThreeDigits() {
        return R.dimen.sky_cart_count_left_padding_three_digits;
    }

    @Override
    public int getCartBottomPaddingThreeDigits() {
        return R.dimen.sky_cart_count_bottom_padding_three_digits;
    }

    @Override
    public int getSearchBackgroundColor() {
        return getPrimaryColorId();
    }

    @Override
    public int getSearchBarLayoutId() {
        return R.layout.search_bar;
    }

    @Override
    public int getWebHomeBarLayoutId() {
        return SkinConfigHelper.getProperResId(R.layout.sky_web_home_bar, R.layout.chrome_sky_web_home_bar);
    }

    @Override
    public Optional<Typeface> getCartCountFont() {
        Optional<Typeface> typefaceOptional = Optional.absent();
        try {
            // Any failure to load the font asset is swallowed, so callers get Optional.absent()
            // and must fall back to their own typeface; the asset is loaded again on each call.
            typefaceOptional = Optional.of(Typeface.createFromAsset(APP_CONTEXT.getAssets(), "fonts/amazonember_rg.ttf"));
        } catch (Exception e) {
            //do nothing
        }
        return typefaceOptional;
    }

    @Override
    public int getCartCountFontSizeOneDigit() {
        return R.dimen.sky_action_bar_cart_text_size_one_digit;
    }

    @Override
    public int getCartCountFontSizeTwoDigits() {
        return R.dimen.sky_action_bar_cart_text_size_two_digits;
    }

    @Override
    public int getCartCountFontSizeThreeDigits() {
        return R.dimen.sky_action_bar_cart_text_size_three_digits;
    }

    @Override
    public int getSearchBarButtonsComponentLayoutId() {
        return SkinConfigHelper.getProperResId(R.layout.sky_search_bar_buttons_component, R.layout.chrome_sky_search_bar_buttons_component);
    }

    @Override
    public int getMenuHeaderBackgroundId() {
        // The menu header drawable is used only on API 21+ when the new status bar color is off;
        // for example, API 23 with treatment "T1" gives the plain sky background, and API 19 gives
        // it whatever the treatment.
        return mCustomStatusBarColorEnabled && !mIsNewStatusBarColor
                ? getMenuHeaderBackgroundDrawable()
                : getSkyBackgroundDrawable();
    }

    @Override
    public int getSubMenuBackIndicatorColor() {
        return getPrimaryColorId();
    }

    @Override
    public int getActionBarBackground() {
        return getPrimaryColorId();
    }

    @Override
    public int getActionBarButtonBackground() {
        return getSkyBackgroundDrawable();
    }

    @Override
    public int getModalActionBarStartPadding() {
        return R.dimen.sky_modal_padding_start;
    }

    @Override
    public SearchBarStyleProperties getSearchBarStyle() {
        // Built once and reused; the same mutable object is handed to every caller.
        if (mSearchBarStyle == null) {
            mSearchBarStyle = baseSearchBarStyleProperties();
        }

        // Reapplied on every call, so the cached object picks up the current results of the
        // overridable color and icon getters and of SkinConfigHelper's choice.
        setSearchBarStyleBackgroundColorAndIcon(mSearchBarStyle);
        return mSearchBarStyle;
    }

    @Override
    public Optional<SearchBarStyleProperties> getActionBarHiddenSearchBarStyle() {
        if (mActionBarHiddenSearchBarStyleOptional == null) {
            // Same as the base style, with the landscape top margin
            SearchBarStyleProperties actionBarHiddenProperties = baseSearchBarStyleProperties();
            // Differs from the base style only in the top margin, which is replaced with the
            // landscape value after all other base settings are applied.
            actionBarHiddenProperties.setMarginTopDimenId(R.dimen.sky_search_bar_landscape_margin_top);
            mActionBarHiddenSearchBarStyleOptional = Optional.of(actionBarHiddenProperties);
        }

        // As in getSearchBarStyle, the cached style is refreshed in place before being returned.
        setSearchBarStyleBackgroundColorAndIcon(mActionBarHiddenSearchBarStyleOptional.get());
        return mActionBarHiddenSearchBarStyleOptional;
    }

    @Override
    public int getSearchBarIngressButtonWidthDimenId() {
        return R.dimen.sky_search_bar_ingress_button_width;
    }

    @Override
    public boolean isBrandLogoCentered() {
        return false;
    }


    @Override
    public Optional<Integer> getStatusBarColor() {
        // Always present: the new status bar color resource under the "T1" treatment, otherwise
        // the same primary color used by the action bar and search background.
        return mIsNewStatusBarColor ? Optional.of(R.color.sky_new_status_bar_color) : Optional.of(getPrimaryColorId());
    }

    @Override
    public String getStatusBarStyle() {
        return null;
    }

    @Override
    public Optional<Integer> getEmptyCartImageResId() {
        return Optional.of(R.drawable.sky_cart_empty);
    }

    @Override
    public int getCartImageResId() {
        return R.drawable.sky_cart;
    }

    @Override
    public int getCartTextColor() {
        // Unlike most getters here, this resolves the resource into an actual ARGB color int
        // rather than returning a resource id.
        return ContextCompat.getColor(APP_CONTEXT, R.color.white);
    }

    @Override
    public int getWonderlandGradientResId() {
        return R.drawable.wnd_background_gradient;
    }

    @Override
    public int getWonderlandSubmenuHeaderResId() {
        return R.drawable.wnd_gno_new_drawer_item_background_selector;
    }

    @Override
    public int getHeaderAccentColorResId() {
        return R.color.gno_second_level_header_accent;
    }

    /**
     * Protected so subclasses can change the primary color; the action bar, search background,
     * sub-menu indicator, status bar and search bar container all use it.
     */
    protected int getPrimaryColorId() {
        return R.color.sky_bgColor;
    }

    protected int getSkyBackgroundDrawable() {
        return SkinConfigHelper.getProperResId(R.drawable.sky_bg_drawable, R.drawable.chrome_sky_bg_drawable);
    }

    protected int getMenuHeaderBackgroundDrawable() {
        return SkinConfigHelper.getProperResId(R.drawable.sky_menu_header_bg_drawable, R.drawable.chrome_sky_menu_header_bg_drawable);
    }

    protected int getSearchIconDrawableResId() {
        return R.drawable.sky_search_bar_search_icon;
    }

    /**
     * Asks the search entry service for a default style on each call and overwrites its margins,
     * icon padding, font, text size, hint color and text paddings with sky dimensions.
     */
    private SearchBarStyleProperties baseSearchBarStyleProperties() {
        // start from the default search bar style properties
        SearchBarStyleProperties defaultStyle = ShopKitProvider.getService(SearchEntryService.class).getDefaultSearchBarStyleProperties();

        defaultStyle.setMarginLeftDimenId(R.dimen.sky_search_bar_margin_left);
        defaultStyle.setMarginTopDimenId(R.dimen.sky_search_bar_margin_top);
        defaultStyle.setMarginRightDimenId(R.dimen.sky_search_bar_margin_right);
        defaultStyle.setMarginBottomDimenId(R.dimen.sky_search_bar_margin_bottom);

        defaultStyle.setSearchIconPaddingDimenId(R.dimen.sky_search_bar_search_icon_padding);

        try {
            // If loading or adjusting the font throws, the typeface is left as the default style
            // had it and the remaining settings still apply.
            defaultStyle.setTypeface(FontAdjustUtil.adjustTypeface(Typeface.createFromAsset(APP_CONTEXT.getAssets(), "fonts/amazonember_rg.ttf")));
        } catch (Exception e) {
            //do nothing
        }
        defaultStyle.setTextSizeDimenId(R.dimen.sky_search_bar_text_size);
        defaultStyle.setHintTextColorId(R.color.sky_searchbar_placeholder_text_color);
        defaultStyle.setTextPaddingLeftDimenId(R.dimen.sky_search_edit_text_padding_left);
        defaultStyle.setTextPaddingTopDimenId(R.dimen.sky_search_edit_text_padding_top);
        defaultStyle.setTextPaddingRightDimenId(R.dimen.sky_search_edit_text_padding_bottom);
        defaultStyle.setTextPaddingBottomDimenId(R.dimen.sky_search_edit_text_padding_bottom);

        // Applied here so a freshly built style is complete; the public getters apply it again
        // afterwards.
        setSearchBarStyleBackgroundColorAndIcon(defaultStyle);

        return defaultStyle;
    }

    /**
     * Shared by both search bar styles so their container color, search icon and text background
     * always match the current skin values.
     */
    private void setSearchBarStyleBackgroundColorAndIcon(SearchBarStyleProperties searchBarStyleProperties) {
        searchBarStyleProperties.setContainerBackgroundColorId(getPrimaryColorId());
        searchBarStyleProperties.setSearchIconDrawableId(getSearchIconDrawableResId());
        searchBarStyleProperties.setSearchBarTextBackroundDrawableId(SkinConfigHelper.getProperResId(R.drawable.sky_search_bar_selector, R.drawable.chrome_sky_search_bar_selector));
    }

    @Override
    public int getAppBarBackgroundColor() {
        return  R.color.sky_appBar_bgColor;
    }

    @Override
    public int getAppBarLocationImageResId() {
        return R.drawable.location_white;
    }

    @Override
    public int getAppBarTextColor() {
        return R.color.sky_appBar_text_color;
    }

    /**
     * These are view ids inside the action bar layouts, not drawables; types without a case, such
     * as CART_BUTTON, get Optional.absent().
     */
    @Override
    public Optional<Integer> getTopNavButtonImageResId(TopNavItemType type) {
        switch (type) {
            case HAMBURGER_BUTTON:
                return Optional.of(SkinConfigHelper.getProperResId(R.id.action_bar_burger_icon, R.id.chrome_action_bar_burger_icon));
            case BRAND_LOGO_BUTTON:
                return Optional.of(SkinConfigHelper.getProperResId(R.id.action_bar_home_logo, R.id.chrome_action_bar_home_logo));
            case SEARCH_ICON_BUTTON:
                return Optional.of(SkinConfigHelper.getProperResId(R.id.action_bar_search_icon, R.id.chrome_action_bar_search_icon));
            case VOICE_BUTTON:
                return Optional.of(SkinConfigHelper.getProperResId(R.id.voice_btn_icon, R.id.chrome_voice_btn_icon));
            default:
            // no override for other buttons
        }
        return Optional.absent();
    }

    @Override
    public Optional<Integer> getTopNavButtonDefaultImageDrawableResId(TopNavItemType type) {
        switch (type) {
            case HAMBURGER_BUTTON:
                return Optional.of(R.drawable.sky_burger);
            case SEARCH_ICON_BUTTON:
                return Optional.of(R.drawable.sky_search);
            case VOICE_BUTTON:
                return Optional.of(R.drawable.sky_voice_control);
            default:
                // no override, we skip as of now
        }
        return Optional.absent();
    }

    @Override
    public Boolean getTopNavButtonVisibility(TopNavItemType type) {
        // No override
        return null;
    }

    @Override
    public String getTopNavButtonConfigurableImageRes(TopNavItemType type) {
        // No override
        return null;
    }

    @Override
    public int getTopNavButtonConfigurableImageResId(TopNavItemType type) {
        // No override
        return 0;
    }

    @Override
    public String getTopNavButtonOnTapUri(TopNavItemType type) {
        // No override
        return null;
    }

    @Override
    public View.OnClickListener getTopNavButtonOnClickListener(TopNavItemType type, Activity activity) {
        // May return null when the activity or button type is not supported by the factory.
        return TopNavDefaultOnClickListenerFactory.generateDefaultOnClickListener(type, activity);
    }

    @Override
    public String getLogoResId() {
        // Returned as a fully qualified "package:type/name" resource name string rather than an
        // int id, so callers must resolve it themselves.
        return "com.amazon.mShop.android.lib:drawable/sky_logo";
    }

    @Override
    public String getPrimeLogoResId() {
        return "com.amazon.mShop.android.lib:drawable/sky_logo_prime";
    }

    @Override
    public String getSmileLogoResId() {
        return "com.amazon.mShop.android.lib:drawable/sky_logo_smile";
    }

    @Override
    public String getSmilePrimeLogoResId() {
        return "com.amazon.mShop.android.lib:drawable/sky_logo_smile_prime";
    }

    @Override
    public int getCXISearchScreenBackButtonResId() {
        return 0;
    }
}
