/*
 * Immutable key pairing a country code with a language code; SuggestionRuleImpl files each
 * configured suggestion under one of these keys. Both codes must be non-null and are compared as
 * exact, case-sensitive strings.
 */
package com.amazon.internationalization.service.localizationconfiguration.impl.suggestion;

import com.google.common.base.Objects;
import com.google.common.base.Preconditions;

/**
 *
 * Part of the SuggestionRuleImpl grammar.
 *
 * Specifies matching conditions to determine what marketplace to return
 *
 * Country and Language are iso codes and can be wildcard represented by "*"
 *
 */
public class SuggestionConditionImpl{
    private final String mCountryCodeIso;
    private final String mLanguageCodeIso;

    /**
     * Null for either code throws IllegalArgumentException with the given message.
     */
    public SuggestionConditionImpl(String countryCodeIso, String languageCodeIso) {
        Preconditions.checkArgument(countryCodeIso != null, "countryCodeIso could be empty to represent wild card, but it cannot be null");
        Preconditions.checkArgument(languageCodeIso != null, "languageCodeIso could be empty to represent wild card, but it cannot be null");
        mCountryCodeIso = countryCodeIso;
        mLanguageCodeIso = languageCodeIso;
    }


    @Override
    public boolean equals(Object object) {
        boolean result = true;
        // Subclass instances also pass this test. Two conditions are equal only when both strings
        // match, so ("CH", "fr") differs from ("CH", "*").
        if(!(object instanceof SuggestionConditionImpl)) {
            result = false;
        } else if(object != this) {
            SuggestionConditionImpl that = (SuggestionConditionImpl)object;
            if(!Objects.equal(mCountryCodeIso, that.mCountryCodeIso) ||
                    !Objects.equal(mLanguageCodeIso, that.mLanguageCodeIso)) {
                result = false;
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(mCountryCodeIso, mCountryCodeIso);
    }
}
