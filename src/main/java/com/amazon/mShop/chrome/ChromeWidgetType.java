package com.amazon.mShop.chrome;

/**
 * Supported chrome widget types, mapped from the type of the view item in the chrome configuration.
 */
public enum ChromeWidgetType {
    BURGER_ICON,
    CART_ICON,
    LOGO,
    SEARCH_BOX,
    SEARCH_ICON,
    VOICE_ICON,
    BACK_ICON,
    NOTIFICATION_ICON,
    CAMERA_ICON,
    SUBNAV_TAB_BUTTON,

    SEARCH_BAR,
    SUBNAV_BAR,

    // Top-level container view for default action bar, used in chrome config layers
    TOP_NAV,

    // any type that isn't already mapped will be UNKNOWN_WIDGET for error handling
    UNKNOWN_WIDGET;

    /**
     * Matching is exact and case-sensitive; a null string throws NullPointerException. BACK_ICON,
     * NOTIFICATION_ICON and TOP_NAV are never returned here.
     */
    public static ChromeWidgetType getWidgetTypeFromString(String eventString) {
        switch (eventString) {
            case "menuButton":
                return BURGER_ICON;
            case "logoButton":
                return LOGO;
            case "searchButton":
                return SEARCH_ICON;
            case "voiceButton":
            // Both strings map to the same voice type.
            case "alexaButton":
                return VOICE_ICON;
            case "cartButton":
                return CART_ICON;
            case "cameraButton":
                return CAMERA_ICON;
            case "searchBox":
                return SEARCH_BOX;
            case "subnavCell":
                return SUBNAV_TAB_BUTTON;
            case "subnav":
                return SUBNAV_BAR;
            case "searchBar":
                return SEARCH_BAR;
            // Any unmapped string becomes UNKNOWN_WIDGET instead of failing.
            default:
                return UNKNOWN_WIDGET;
        }
    }
}
