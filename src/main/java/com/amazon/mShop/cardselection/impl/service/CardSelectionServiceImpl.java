/*
 * Implements the card selection service on Android: it turns a ViewStub into the card selection
 * view by giving the stub a fixed layout, and builds a metrics logger from three event identifiers
 * supplied by the caller.
 */
package com.amazon.mShop.cardselection.impl.service;

import android.view.ViewStub;

import com.amazon.mShop.cardselection.api.CardSelectionView;
import com.amazon.mShop.cardselection.api.metrics.Logger;
import com.amazon.mShop.cardselection.api.service.CardSelectionService;
import com.amazon.mShop.cardselection.impl.R;
import com.amazon.mShop.cardselection.impl.metrics.LoggerImpl;

/**
 * {@link CardSelectionService} implementation in the android side.
 */
public class CardSelectionServiceImpl implements CardSelectionService {

    /*
     ****************************************************************
     * Public API Implementations
     ****************************************************************
     */

    @Override
    public CardSelectionView inflateCardSelectionView(ViewStub stub) {
        // The layout has to be set before inflate(), which replaces the stub with the layout it
        // holds; the cast below throws ClassCastException unless that layout's root implements
        // CardSelectionView.
        stub.setLayoutResource(R.layout.card_based_selection_android_card_selection);
        return (CardSelectionView) stub.inflate();
    }

    @Override
    public Logger getLogger(final String weblabID,
                            final String navigationEventName,
                            final String expositionEventName) {
        // A new logger is built on every call, and nothing is cached here.
        return new LoggerImpl(weblabID, navigationEventName, expositionEventName);
    }
}
