package com.amazon.mShop.commercex.api;

/**
 * The CommerceX entry in the navigation menu's spotlight section.
 */
public interface CommerceXSpotlightController {

    /** True when the menu shows the "place" entry (place cards) in the spotlight section. */
    boolean shouldShowPlaceCardsInSpotlightMenu();

    /** The SSNAP feature that the "place" entry launches. */
    String getCommerceXSSNAPFeatureName();
}
