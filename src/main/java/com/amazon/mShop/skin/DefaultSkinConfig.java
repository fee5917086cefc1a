/*
 * Supplies the default values for the skin configuration. Most values are Android resource ids for
 * layouts, drawables, colors and dimensions; where the default skin sets nothing it returns an
 * empty Optional, null or zero. Several ids are chosen on each call by
 * SkinConfigHelper.getProperResId, which returns its second argument while the action bar manager
 * is enabled and its first otherwise, so these answers can change between calls. At construction
 * it fetches the application context and the search entry service's default search bar style, and
 * it records three of that style's ids so that getSearchBarStyle can restore them on every call.
 */
package com.amazon.mShop.skin;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.amazon.mShop.chrome.R;
import com.amazon.mShop.platform.Platform;
import com.amazon.mShop.searchentry.api.SearchEntryService;
import com.amazon.mShop.searchentry.api.display.SearchBarStyleProperties;
import com.amazon.platform.service.ShopKitProvider;
import com.google.common.base.Optional;

/**
 *  Provides default values for skin config.
 */
public class DefaultSkinConfig implements SkinConfig {
    /**
     * Read once per instance at construction. Only getCartTextColor uses it, to turn a color
     * resource into a color value.
     */
    protected final Context APP_CONTEXT = (Context) Platform.Factory.getInstance().getApplicationContext();

    /*
        Default SearchBarStyle from the search entry service. Its container color, search icon and
        text background are reset to the defaults captured below whenever it is handed out.
     */
    private SearchBarStyleProperties mSearchBarStyle = ShopKitProvider.getService(SearchEntryService.class).getDefaultSearchBarStyleProperties();

    /**
     * These three initializers read mSearchBarStyle, so they must stay below its declaration. Java
     * runs field initializers in textual order, and moving them above it would read a field that
     * is still null.
     */
    private final int mDefaultSearchBarStyleContainerBackgroundColorId = mSearchBarStyle.getContainerBackgroundColorId();
    private final int mDefaultSearchBarStyleSearchIconDrawableId = mSearchBarStyle.getSearchIconDrawableId();
    private final int mDefaultSearchBarTextBackroundDrawableId = mSearchBarStyle.getSearchBarTextBackroundDrawableId();

    /**
     * Restores the default container background color, search icon and text background on the given properties.
     * @param returnValue the properties to reset
     */
    private void setSearchBarStyleBackgroundColorAndIcon(final SearchBarStyleProperties returnValue) {
        // Only these three ids are restored. Any other property that a caller changed on the
        // shared object stays changed.
        returnValue.setContainerBackgroundColorId(mDefaultSearchBarStyleContainerBackgroundColorId);
        returnValue.setSearchIconDrawableId(mDefaultSearchBarStyleSearchIconDrawableId);
        returnValue.setSearchBarTextBackroundDrawableId(mDefaultSearchBarTextBackroundDrawableId);
    }

    /**
     * The layout returned depends on whether the action bar manager is enabled at the moment of
     * the call, as decided by SkinConfigHelper.getProperResId.
     */
    public int getActionBarLayoutResId() {
        return SkinConfigHelper.getProperResId(R.layout.action_bar_custom_v2_core, R.layout.chrome_action_bar_custom_v2_core);
    }

    public int getCartLeftPaddingOneDigit() {
        return R.dimen.cart_number_padding_left_v2;
    }

    public int getCartBottomPaddingOneDigit() {
        return R.dimen.cart_number_padding_bottom_v2;
    }

    /**
     * Uses the same left padding dimension as the one-digit case, so only the bottom padding
     * differs between one and two digits.
     */
    public int getCartLeftPaddingTwoDigits() {
        return R.dimen.cart_number_padding_left_v2;
    }

    public int getCartBottomPaddingTwoDigits() {
        return R.dimen.cart_number_padding_bottom_two_digits;
    }

    public int getCartLeftPaddingThreeDigits() {
        return R.dimen.cart_number_padding_left_three_digits;
    }

    public int getCartBottomPaddingThreeDigits() {
        return R.dimen.cart_number_padding_bottom_three_digits;
    }

    public int getSearchBackgroundColor() {
        return R.color.action_bar_end_color;
    }

    public int getSearchBarLayoutId() {
        return R.layout.search_bar;
    }

    public int getWebHomeBarLayoutId() {
        return SkinConfigHelper.getProperResId(R.layout.web_home_bar, R.layout.chrome_web_home_bar);
    }

    /**
     * Absent means the default skin supplies no typeface for the cart count.
     */
    public Optional<Typeface> getCartCountFont() {
        return Optional.absent();
    }

    public int getCartCountFontSizeOneDigit() {
        return R.dimen.action_bar_cart_text_size;
    }

    /**
     * Two-digit and three-digit counts share the smaller text size. Only one-digit counts use the
     * larger one.
     */
    public int getCartCountFontSizeTwoDigits() {
        return R.dimen.action_bar_cart_smaller_text_size;
    }

    public int getCartCountFontSizeThreeDigits() {
        return R.dimen.action_bar_cart_smaller_text_size;
    }

    public int getSearchBarButtonsComponentLayoutId() {
        return R.layout.ingress_buttons_component;
    }

    public int getSubMenuBackIndicatorColor() {
        return R.color.blackbelt_bgColor;
    }

    public int getMenuHeaderBackgroundId() {
        return SkinConfigHelper.getProperResId(R.drawable.blackbelt_bg_drawable, R.drawable.chrome_blackbelt_bg_drawable);
    }

    @Override
    public int getActionBarBackground() {
        return SkinConfigHelper.getProperResId(R.drawable.action_bar_background,
                                               R.drawable.chrome_action_bar_background);
    }

    @Override
    public int getActionBarButtonBackground() {
        return R.color.transparent;
    }

    @Override
    public int getModalActionBarStartPadding() {
        return R.dimen.action_bar_modal_padding_start;
    }

    /**
     * Returns the SearchBarStyleProperties used as the default style for the search-bar API
     * @return The SeachBarStyleProperties object
     */
    public SearchBarStyleProperties getSearchBarStyle() {
        // The same object is handed out on every call, so this reset changes it in place. A
        // container color, search icon or text background changed by any caller goes back to the
        // recorded defaults on the next call.
        if (mSearchBarStyle != null) {
            setSearchBarStyleBackgroundColorAndIcon(mSearchBarStyle);
        }
        return mSearchBarStyle;
    }

    /**
     * Returns the SearchBarStyleProperties to be used on the action bar when it is hidden with the search bar visible
     * @return The SeachBarStyleProperties object
     */
    @Override
    public Optional<SearchBarStyleProperties> getActionBarHiddenSearchBarStyle() {
        return Optional.absent();
    }

    @Override
    public int getSearchBarIngressButtonWidthDimenId() {
        return R.dimen.search_bar_ingress_button_width;
    }

    @Override
    public Optional<Integer> getEmptyCartImageResId() {
        return Optional.absent();
    }

    @Override
    public int getCartImageResId() {
        return SkinConfigHelper.getProperResId(R.drawable.action_bar_cart_gray_image, R.drawable.chrome_action_bar_cart_gray_image);
    }

    public int getCartTextColor() {
        // Unlike most getters here, it returns a resolved color value rather than a resource id,
        // looked up against the application context on each call.
        return ContextCompat.getColor(APP_CONTEXT,R.color.amazon_gold);
    }

    public Optional<Integer> getStatusBarColor() {
        return Optional.absent();
    }

    public int getWonderlandGradientResId() {
        return R.drawable.wnd_background_gradient;
    }

    public int getWonderlandSubmenuHeaderResId() {
        return R.drawable.wnd_gno_new_drawer_item_background_selector;
    }

    public int getHeaderAccentColorResId() {
        return R.color.gno_second_level_header_accent;
    }

    public int getAppBarBackgroundColor() {
        return R.color.default_appBar_bgColor;
    }

    public int getAppBarLocationImageResId() {
        return R.drawable.location_black;
    }

    public int getAppBarTextColor() {
        return R.color.default_appBar_text_color;
    }

    public boolean isBrandLogoCentered() {
        return false;
    }

    @Override
    public Optional<Integer> getTopNavButtonImageResId(TopNavItemType topNavItem) {
        // Only four item types map to an id, and these are R.id view ids, not drawables. Every
        // other type, such as CART_BUTTON or STATUS_BAR, falls through to absent.
        switch (topNavItem) {
            case HAMBURGER_BUTTON: return Optional.of(SkinConfigHelper.getProperResId(R.id.action_bar_burger_icon,
                                                                       R.id.chrome_action_bar_burger_icon));
            case BRAND_LOGO_BUTTON: return Optional.of(SkinConfigHelper.getProperResId(R.id.action_bar_home_logo,
                                                                                    R.id.chrome_action_bar_home_logo));
            case SEARCH_ICON_BUTTON: return Optional.of(SkinConfigHelper.getProperResId(R.id.action_bar_search,
                                                                                        R.id.chrome_action_bar_search));
            case VOICE_BUTTON: return Optional.of(SkinConfigHelper.getProperResId(R.id.voice_icn,
                                                                                  R.id.chrome_voice_icn));
        }
        return Optional.absent();
    }

    @Override
    public Optional<Integer> getTopNavButtonDefaultImageDrawableResId(TopNavItemType topNavItem) {
       // Gives default drawables for three items only. BRAND_LOGO_BUTTON has a view id above but
       // no drawable here, so it returns absent like the other unmatched types.
       switch (topNavItem) {
            case HAMBURGER_BUTTON: return Optional.of(SkinConfigHelper.getProperResId(R.drawable.action_bar_burger,
                                                                                      R.drawable.chrome_action_bar_burger));
           case SEARCH_ICON_BUTTON: return Optional.of(SkinConfigHelper.getProperResId(R.drawable.action_bar_mag_glass,
                                                                                       R.drawable.chrome_action_bar_mag_glass));
           case VOICE_BUTTON: return Optional.of(SkinConfigHelper.getProperResId(R.drawable.action_bar_voice_icon_image,
                                                                                 R.drawable.chrome_action_bar_voice_icon_image));
        }
        return Optional.absent();
    }

    @Override
    public View.OnClickListener getTopNavButtonOnClickListener(TopNavItemType topNavItem, Activity currentActivity) {
        // Adds no behaviour of its own: the listener comes entirely from
        // TopNavDefaultOnClickListenerFactory for the given item and activity.
        View.OnClickListener onClickListener = TopNavDefaultOnClickListenerFactory.generateDefaultOnClickListener(topNavItem,
                                                                                                             currentActivity);
        return onClickListener;
    }

    public int getCXISearchScreenBackButtonResId() {
        // Zero is never a valid Android resource id, so it signals that this skin supplies no back
        // button resource.
        return 0;
    }

    @Override
    public String getLogoResId() {
        // These logo getters return resource names in package:type/name form, the form
        // Resources.getIdentifier accepts, rather than integer ids.
        return "com.amazon.mShop.android.lib:drawable/action_bar_amazon_logo";
    }

    @Override
    public String getPrimeLogoResId() {
        return "com.amazon.mShop.android.lib:drawable/action_bar_amazon_prime_logo";
    }

    @Override
    public String getSmileLogoResId() {
        return "com.amazon.mShop.android.lib:drawable/blackbelt_logo_smile";
    }

    @Override
    public String getSmilePrimeLogoResId() {
        return "com.amazon.mShop.android.lib:drawable/blackbelt_logo_smile_prime";
    }

    @Override
    public String getStatusBarStyle() {
        // Null means no status bar style is provided, as the interface allows.
        return null;
    }

    @Override
    public int getTopNavButtonConfigurableImageResId(TopNavItemType topNavItem) {
        // Zero means no configurable image, following the interface contract. The string variant
        // below reports the same case with null.
        return 0;
    }

    @Override
    public String getTopNavButtonConfigurableImageRes(TopNavItemType topNavItem) {
        return null;
    }

    /**
     * Null leaves the item with its own tap action instead of opening a URI.
     */
    public String getTopNavButtonOnTapUri(TopNavItemType topNavItem) {
        return null;
    }

    @Override
    public Boolean getTopNavButtonVisibility(TopNavItemType topNavItemType) {
        // The return type is a boxed Boolean so that null can report visibility as not set. The
        // default skin never sets it.
        return null;
    }
}
