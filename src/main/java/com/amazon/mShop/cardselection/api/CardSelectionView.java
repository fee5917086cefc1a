package com.amazon.mShop.cardselection.api;

import com.amazon.mShop.cardselection.api.metrics.Logger;
import com.amazon.mShop.cardselection.api.models.CardSelectionModel;

/**
 * A view that shows a horizontal list of cards for the user to pick from.
 */
public interface CardSelectionView {

    void populateView(CardSelectionModel model);

    void setSelectionHandler(CardSelectionHandler handler);

    void setLogger(Logger logger);
}
