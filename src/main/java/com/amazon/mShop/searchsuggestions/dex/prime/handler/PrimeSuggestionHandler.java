package com.amazon.mShop.searchsuggestions.dex.prime.handler;

/**
 * Receives the tap on a dex prime suggestion.
 */
public interface PrimeSuggestionHandler {

    void onStartSearch(String text, String linkUrl, String metricsId);
}
