package com.amazon.mShop.cardselection.api.service;

import android.view.ViewStub;

import com.amazon.mShop.cardselection.api.CardSelectionView;
import com.amazon.mShop.cardselection.api.metrics.Logger;

/**
 * Creates card selection views and their loggers.
 */
public interface CardSelectionService {

    /**
     * Inflates a card selection view in place of the stub.
     */
    CardSelectionView inflateCardSelectionView(ViewStub stub);

    Logger getLogger(String weblabID, String navigationEventName, String expositionEventName);
}
