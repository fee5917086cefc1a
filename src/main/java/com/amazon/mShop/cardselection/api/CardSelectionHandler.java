package com.amazon.mShop.cardselection.api;

import java.util.Map;

/**
 * Receives the card that the user picked.
 */
public interface CardSelectionHandler {

    /**
     * @param cardText the card's text
     * @param clickUrl the card's link
     * @param data the data attached to the card
     * @param position the card's position in the list
     * @param cardId the card's id, or the widget's id for a card without one
     */
    void cardSelected(String cardText, String clickUrl, Map<String, Object> data, int position, String cardId);
}
