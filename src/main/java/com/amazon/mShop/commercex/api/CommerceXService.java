package com.amazon.mShop.commercex.api;

/**
 * CommerceX (the local "places" experience), an optional ShopKit service: no module of this app
 * binds it, so the chrome gets it as an absent optional service and leaves its menu entry out.
 */
public interface CommerceXService {

    /** What CommerceX shows in the navigation menu's spotlight section. */
    CommerceXSpotlightController getCommerceXSpotlightController();
}
