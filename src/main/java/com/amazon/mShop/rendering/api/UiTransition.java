package com.amazon.mShop.rendering.api;

/**
 * The transition used to show a page; stored in the UI parameters under "ui.transition".
 */
public enum UiTransition {
    NONE,
    SLIDE
}
