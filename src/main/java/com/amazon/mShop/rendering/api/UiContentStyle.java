package com.amazon.mShop.rendering.api;

/**
 * How a page is presented; stored in the UI parameters under {@link UiParams#STYLE}.
 */
public enum UiContentStyle {
    PAGE,
    MODAL,
    TRANSPARENT_FULLSCREEN
}
