/*
 * Holds a suggested marketplace together with a flag saying whether the suggestion should be
 * treated as uncertain.
 */
package com.amazon.internationalization.service.localizationsuggestion.impl;

import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.internationalization.service.localizationsuggestion.LocalizationSuggestion;

public class LocalizationSuggestionImpl implements LocalizationSuggestion {
    private final Marketplace mSuggestedMarketplace;
    /**
     * Not final, but only the constructor assigns it.
     */
    private boolean mLowConfidenceSuggestion;

    @Override
    public Marketplace getMarketplace() {
        return mSuggestedMarketplace;
    }

    @Override
    public boolean isLowConfidenceSuggestion() {
        // True when flagged at construction or when the marketplace is an international store. For
        // example, a flag of false with an international store still returns true. A null
        // marketplace throws NullPointerException here.
        return mLowConfidenceSuggestion || mSuggestedMarketplace.isInternationalStore();
    }

    public LocalizationSuggestionImpl(final Marketplace suggestedMarketplace,
            final boolean lowConfidenceSuggestion) {
        mSuggestedMarketplace = suggestedMarketplace;
        mLowConfidenceSuggestion = lowConfidenceSuggestion;
    }
}
