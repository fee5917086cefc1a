/*
 * String constants used as ref marker tags for clicks, grouped by where the click happens: action
 * bar tags start with "ab_", nav bar tags with "nb_" and menu tags with "mn_".
 */
package com.amazon.windowshop.metrics;

/**
 * Ref marker tags for action bar, nav bar and menu clicks.
 */
public class ATRefMarkerObserver {

    /**
     * Each value is a compile-time constant, so Java inlines it into classes that use it; changing
     * a tag means recompiling those classes.
     */
    public static final String ACTION_BAR_HOME = "ab_hm";
    public static final String ACTION_BAR_BROWSE = "ab_br";
    public static final String ACTION_BAR_CART = "ab_crt";
    public static final String NAV_BAR_MENU = "nb_mn";
    public static final String NAV_BAR_SEARCH = "nb_sr";
    public static final String MENU_1_CLICK = "mn_1c";
    public static final String MENU_CART = "mn_crt";
    public static final String MENU_WISH_LIST = "mn_wl";
    public static final String MENU_YOUR_ACCOUNT = "mn_ya";
    public static final String MENU_RECOMMENDATIONS = "mn_recs";
    public static final String MENU_HELP = "mn_hl";
}
