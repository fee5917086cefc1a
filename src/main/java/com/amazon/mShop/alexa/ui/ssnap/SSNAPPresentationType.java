package com.amazon.mShop.alexa.ui.ssnap;

/**
 * How an SSNAP module is shown: over the current page, or as a page of its own.
 */
public enum SSNAPPresentationType {
    OVERLAY,
    SCREEN
}
