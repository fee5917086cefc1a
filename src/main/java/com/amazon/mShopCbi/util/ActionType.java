package com.amazon.mShopCbi.util;

/**
 * What came of a cross border interstitial.
 */
public enum ActionType {
    /** The current marketplace already serves the country, or none serves it: nothing was shown. */
    CBI_ACTION_TYPE_NOT_REQUIRED,
    /** The customer switched to the country's marketplace. */
    CBI_ACTION_TYPE_SWITCHED,
    /** The customer stayed on the current marketplace. */
    CBI_ACTION_TYPE_DISMISSED
}
