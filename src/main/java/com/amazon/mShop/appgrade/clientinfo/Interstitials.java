package com.amazon.mShop.appgrade.clientinfo;

/**
 * Interstitials that the app showed at this start, reported to the campaign engine.
 */
public enum Interstitials {
    SINGLE_SIGN_ON
}
