/*
 * Fallback values for the store mode navigation bars: the modal title text color, plus drawable
 * resource IDs for the default logo, the search text background and the bottom tab icons.
 */
package com.amazon.mShop.storemodes.modeNav;

import android.graphics.Color;

import com.amazon.mShop.chrome.R;

public class ModeNavConstants {

    public static final int MODE_NAV_MODAL_TITLE_DEFAULT_COLOR = Color.rgb(17, 17, 17);
    public static final int MODE_NAV_DEFAULT_LOGO_ID = R.drawable.store_modes_default_logo;
    public static final int SEARCH_BAR_DEFAULT_TEXT_BACKGROUND_ID = R.drawable.search_bg;
    public static final int DEFAULT_CART_BOTTOM_NAV_BAR_ICON = R.drawable.ic_tab_cart;
    public static final int DEFAULT_BOTTOM_NAV_BAR_ICON = R.drawable.ic_tab_home;


}
