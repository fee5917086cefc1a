package com.amazon.mShop.alexa.shoppingdevicecontexts;

/**
 * ShoppingContextUpdaterService helps set correct context values in corresponding alexa SDK handlers
 */

public interface ShoppingContextUpdaterService {
    /**
     * In ShoppingContextUpdater this clears and rebuilds all handler contexts from the current
     * sources.
     */
    void updateHandlerContexts();

    /**
     * In ShoppingContextUpdater only transient contexts are cleared; the other contexts remain.
     */
    void clearShoppingVisualFocus();
}
