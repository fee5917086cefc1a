package com.amazon.mShop.skin;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;

import com.amazon.mShop.searchentry.api.display.SearchBarStyleProperties;
import com.google.common.base.Optional;

/**
 * <p><b>Description:</b></p>
 * Skin Config provides an API surface that allows changes to the layout and style of the application's header bars,
 * search bars, microBlackBelt, and prime iconography.
 */
public interface SkinConfig {
    /**
     * <p>Returns the ID for a layout file that will be used to create the main action bar view.</p>
     *
     * @return Id for a layout file that will be used to create the main action bar view.
     */
    public int getActionBarLayoutResId();

    /**
     * <p>Returns the ID for a layout file that will be used to create a search bar view.</p>
     *
     * @return Id for a layout file that will be used to create a search bar view.
     */
    public int getSearchBarLayoutId();

    /**
     * <p>Returns the ID for a layout file that will be used to create a web home bar view.</p>
     *
     * @return Id for a layout file that will be used to create a web home bar view.
     */
    public int getWebHomeBarLayoutId();

    /**
     * <p>Returns the background color for the search icon and the search text box</p>
     */
    public int getSearchBackgroundColor();

    /**
     * <p>Returns an Optional with the default typeface to be used for the cart count text in the action bar.</p>
     *
     * @return Optional Default Typeface for cart count
     */
    public Optional<Typeface> getCartCountFont();

    /**
     * <p>Returns the optional image resource for the app bar cart icon when the cart is empty.</p>
     *
     * @return Optional image resource for the empty cart or Optional.absent() if none.
     */
    public Optional<Integer> getEmptyCartImageResId();

    /**
     * <p>Returns the drawable resource for the cart image</p>
     *
     * @return Drawable resource for the cart image
     */
    public int getCartImageResId();

    /**
     * Returns the color for the cart text
     *
     * @return the int value of the color for the cart text
     */

    public int getCartTextColor();

    /**
     * Returns the status bar color if the skin doesn't use default Android color.
     *
     * @return the status bar color
     */
    public Optional<Integer> getStatusBarColor();

    /**
     * <p>Returns the ID for the drawable resource that should be used for the BlackBelt gradient in Wonderland.</p>
     */
    public int getWonderlandGradientResId();

    /**
     * <p>Returns the ID for the drawable resource that should be used for a Wonderland submenu header</p>.
     *
     * @return Id for the drawable resource that should be used for a Wonderland submenu header
     */
    public int getWonderlandSubmenuHeaderResId();

    /**
     * <p>Returns the color that should be used as a header accent and as sub-items in a list.
     */
    public int getHeaderAccentColorResId();

    /**
     * <p>Returns color for the background of the app bar.</p>
     */
    public int getAppBarBackgroundColor();

    /**
     * <p>Returns the resource id for this view's Location icon.</p>
     */
    public int getAppBarLocationImageResId();

    /**
     * <p>Returns the color for the text of the app bar</p>
     */
    public int getAppBarTextColor();

    /**
     * <p>Returns whether the brand logo is centered in the action bar.</p>
     */
    public boolean isBrandLogoCentered();

    /**
     * Returns the background color for cart and Prime buttons located in the action bar.
     * Should contain only one color.
     * @return the background color of the action bar buttons
     */
    public int getActionBarButtonBackground();

    /**
     * Returns the background resource for the actionbar
     * @return The background resource for the actionbar
     */
    public int getActionBarBackground();

    /**
     * Returns the layout id for the search bar buttons component that is left of the search bar
     * during ingress.
     * @return Layout id of the search bar buttons component
     */
    public int getSearchBarButtonsComponentLayoutId();

    /**
     * Returns the submenu Back Indicator color
     * @return The int reference to the submenu Back Indicator color
     */
    public int getSubMenuBackIndicatorColor();

    /**
     * Returns visibility of a given TopNavItemType
     * @param topNavItem element for which to return visibility.
     * @return visibility of topNavItem on the Home Action Bar, or null if not set.
     */
    public Boolean getTopNavButtonVisibility(TopNavItemType topNavItem);

    /**
     * returns image resource for a given TopNavItemType
     * @param topNavItem element for which to return other rid.
     * @return image resource of topNavItem on the Home Action Bar. If absent, 0 is returned.
     */
    public int getTopNavButtonConfigurableImageResId(TopNavItemType topNavItem);

    /**
     * @param topNavItem element whose tap target to return.
     * @return the URI opened when topNavItem is tapped, or null for the item's own action.
     */
    public String getTopNavButtonOnTapUri(TopNavItemType topNavItem);

    /**
     * Returns the background resource for the microbar.
     * @return The background resource for the microbar.
     */
    public int getMenuHeaderBackgroundId();

    /**
     * Returns the background resource to display for the internal CXI search screen unique back button.
     * @return The background resource to display for the CXI search screen back button
     */
    public int getCXISearchScreenBackButtonResId();

    /**
     * image resource as a string for a given TopNavItemType
     *
     * @param topNavItem element for which to return other rid.
     * @return image resource of topNavItem on the Home Action Bar. If absent, Null is returned.
     */
    public String getTopNavButtonConfigurableImageRes(TopNavItemType topNavItem);

    /**
     * Returns the image id associated with a topnavitemtype
     * @return The image id associated with a topnav item type
     */
    public Optional<Integer> getTopNavButtonImageResId(TopNavItemType topNavItem);

    /**
     * Returns the image drawable id associated with a topnavitem type
     * @return The image resource id associated with a topnav item type
     */
    public Optional<Integer> getTopNavButtonDefaultImageDrawableResId(TopNavItemType topNavItem);

    /**
     * Returns the OnClickListener associated with a given TopNavItemType to an Action Bar button
     *
     * @param topNavItem     element for which to return a custom OnClickListener.
     * @param currentActivity
     * @return OnClickListener to associate with a given Action Bar button
     */
    public View.OnClickListener getTopNavButtonOnClickListener(TopNavItemType topNavItem, Activity currentActivity);

    /**
     * <p>Returns the width dim resource of the ingress buttons in the search bar.</p>
     *
     * @return Width dim resource of the ingress buttons in the search bar.
     */
    int getSearchBarIngressButtonWidthDimenId();

    /**
     * Get current logo resource string-id.
     *
     * @return R.drawable.id current Amazon logo resource string-id.
     */
    String getLogoResId();

    /**
     * Get current prime logo resource string-id.
     *
     * @return R.drawable.id current prime logo resource string-id.
     */
    String getPrimeLogoResId();

    /**
     * Get current smile logo resource string-id.
     *
     * @return R.drawable.id current smile logo resource string-id.
     */
    public String getSmileLogoResId();

    /**
     * Get current smile prime logo resource string-id.
     *
     * @return R.drawable.id current smile prime logo resource string-id.
     */
    public String getSmilePrimeLogoResId();


    /**
     * Returns the status bar style. If there isn't one provided, this should return null.
     *
     * @return The status bar style.
     */
    String getStatusBarStyle();

    /**
     * <p>Return size of the font for the cart count when the cart hold less than 10 items</p>
     *
     * @return size of the font for the cart count when the cart hold less than 10 items
     */
    public int getCartCountFontSizeOneDigit();

    /**
     * <p>Return size of the font for the cart count when the cart hold between 10 and 99 items</p>
     *
     * @return return size of the font for the cart count when the cart hold between 10 and 99 items
     */
    public int getCartCountFontSizeTwoDigits();

    /**
     * <p>Return size of the font for the cart count when the cart hold between 100 and 999 items</p>
     *
     * @return size of the font for the cart count when the cart hold between 100 and 999 items
     */
    public int getCartCountFontSizeThreeDigits();

    /**
     * The first three constants name bar regions and the rest name buttons. The per-item getters
     * accept any constant. The switches in DefaultSkinConfig handle only some button constants and
     * return absent for all the others. A new constant therefore gets no default view id, drawable
     * or image until a case is added there. Code that switches on this enum must handle null
     * itself, because a switch on a null value throws NullPointerException before any case is
     * reached.
     */
    enum TopNavItemType {
        STATUS_BAR,
        HOME_ACTION_BAR,
        SEARCH_BAR,
        HAMBURGER_BUTTON,
        BRAND_LOGO_BUTTON,
        SEARCH_ICON_BUTTON,
        VOICE_BUTTON,
        /**
         * CART_BUTTON has no case in either default image switch. Its images come from
         * getCartImageResId and getEmptyCartImageResId instead.
         */
        CART_BUTTON;
    }

    /**
     * Left padding dimension of the cart item count for carts with less than 10 items.
     *
     * @return Left Padding dimension of the cart item count for carts with less than 10 items.
     * */
    public int getCartLeftPaddingOneDigit();

    /**
     * Bottom padding dimension of the cart item count for carts with less than 10 items.
     *
     * @return Bottom padding dimension of the cart item count for carts with less than 10 items.
     * */
    public int getCartBottomPaddingOneDigit();

    /**
     * Left padding dimension of the cart item count for carts with between 10 and 99 items.
     *
     * @return Left padding dimension of the cart item count for carts with between 10 and 99 items.
     * */
    public int getCartLeftPaddingTwoDigits();

    /**
     * Bottom padding dimension of the cart item count for carts with between 10 and 99 items.
     *
     * @return Bottom padding dimension of the cart item count for carts with between 10 and 99 items.
     * */
    public int getCartBottomPaddingTwoDigits();

    /**
     * Left padding dimension of the cart item count for carts with between 100 and 999 items.
     *
     * @return Left padding dimension of the cart item count for carts with between 100 and 999 items
     * */
    public int getCartLeftPaddingThreeDigits();

    /**
     * Bottom padding dimension of the cart item count for carts with between 100 and 999 items.
     *
     * @return Bottom padding dimension of the cart item count for carts with between 100 and 999 items
     * */
    public int getCartBottomPaddingThreeDigits();

    /**
     * Returns the start padding of the modal action bar.
     *
     * @return the resource ID (dimens) of the start padding
     */
    public int getModalActionBarStartPadding();

    /**
     * Returns the SearchBarStyleProperties used as the default style for the search-bar API
     * @return The SeachBarStyleProperties object
     */
    public SearchBarStyleProperties getSearchBarStyle();

    /**
     * Returns the SearchBarStyleProperties to be used on the action bar when it is hidden with the search bar visible
     * @return The SeachBarStyleProperties object
     */
    public Optional<SearchBarStyleProperties> getActionBarHiddenSearchBarStyle();
}
