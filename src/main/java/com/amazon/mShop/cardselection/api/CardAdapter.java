package com.amazon.mShop.cardselection.api;

/**
 * Adapter of the cards of a card selection view.
 */
public interface CardAdapter {

    /**
     * Caps the number of cards shown.
     */
    void setMaxItemsToDisplay(int items);
}
