/*
 * Immutable suggestion result holding a marketplace id string and a low-confidence flag. Two
 * suggestions are equal when both values match, which lets the rule maps that hold them be
 * compared by value.
 */
package com.amazon.internationalization.service.localizationconfiguration.impl.suggestion;

import com.amazon.internationalization.service.localizationconfiguration.suggestion.Suggestion;
import com.google.common.base.Objects;

public class SuggestionImpl implements Suggestion {
    private final String mObfuscatedId;
    private final boolean mIsLowConfidence;

    /**
     * The id is not checked and may be null; equals and hashCode use the null-tolerant Objects
     * helpers.
     */
    public SuggestionImpl(String obfuscatedId, boolean isLowConfidence) {
        mObfuscatedId = obfuscatedId;
        mIsLowConfidence = isLowConfidence;
    }

    /**
     * Shorthand for a suggestion that is not low confidence.
     */
    public SuggestionImpl(String obfuscatedId) {
        mObfuscatedId = obfuscatedId;
        mIsLowConfidence = false;
    }

    @Override
    public String getObfuscatedMarketplaceId() {
        return mObfuscatedId;
    }

    @Override
    public boolean isLowConfidence() {
        return mIsLowConfidence;
    }

    @Override
    public boolean equals(Object object) {
        boolean result = true;
        if(!(object instanceof SuggestionImpl)) {
            result = false;
        } else if(object != this) {
            SuggestionImpl that = (SuggestionImpl)object;
            // The boolean flags are boxed for Objects.equal, which compares them by value.
            if(!Objects.equal(mObfuscatedId, that.mObfuscatedId) ||
                    !Objects.equal(mIsLowConfidence, that.mIsLowConfidence)) {
                result = false;
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(mObfuscatedId, mIsLowConfidence);
    }
}
