package com.amazon.mShop.fling.tutorial.popup;

/**
 * The steps of the Fling tutorial, in order. The ordinal is persisted, so the order must not change.
 */
public enum TutorialState {
    TUTORIAL_NOT_STARTED,
    INTRODUCE_FLING,
    FLING_AGAIN,
    LONG_PRESS_AN_ITEM,
    TUTORIAL_COMPLETE
}
