package com.amazon.mShop.searchsuggestions.dex.prime.views;

import com.amazon.mShop.searchsuggestions.dex.prime.handler.PrimeSuggestionHandler;
import com.amazon.mShop.searchsuggestions.dex.prime.model.PrimeSuggestionModel;

/**
 * Inner view of the dex prime template: shows one suggestion and hands its taps on.
 */
public interface PrimeSuggestionView {

    void populateView(PrimeSuggestionModel model);

    void setSuggestionHandler(PrimeSuggestionHandler selectionHandler);
}
