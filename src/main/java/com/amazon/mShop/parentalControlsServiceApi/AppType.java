package com.amazon.mShop.parentalControlsServiceApi;

/**
 * The kind of Amazon app that a link opens; parental controls may block some kinds.
 */
public enum AppType {
    BOOKS,
    NEWSSTAND,
    AUDIBLE,
    BROWSER,
    MSHOP,
    MSHOP_LITE
}
