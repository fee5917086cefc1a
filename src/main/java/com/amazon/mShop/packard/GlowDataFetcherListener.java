package com.amazon.mShop.packard;

import com.amazon.mShop.packard.model.GlowViewModel;

/**
 * Receives the glow (delivery location) data that a GlowDataFetcher fetched.
 */
public interface GlowDataFetcherListener {
    void setGlowViewModel(GlowViewModel viewModel);

    /**
     * Called after the data has been handed over, to update the views.
     */
    void onPostDataFetch();
}
