/*
 * Lists fixed identifiers for the standard chrome extensions, from the root layout to the
 * notification badge.
 */
package com.amazon.mShop.chrome.extensions;

/**
 * Identifiers of the standard chrome extensions.
 */
public enum StandardChromeExtension {
    ROOT_LAYOUT,
    FRAGMENT_CONTROLLER,
    OVERLAY_CONTROLLER,
    ACTION_BAR,
    MENU_BUTTON,
    HOME_LOGO_BUTTON,
    SEARCH_BAR,
    SEARCH_BUTTON,
    VOICE_BUTTON,
    CART_BUTTON,
    NOTIFICATION_BADGE
}
