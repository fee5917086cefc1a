/*
 * A suggestion rule of one type, holding a map from a country-and-language condition to the
 * suggestion configured for it. The string constructor parses rows of {country, language,
 * marketplace id, optional flag}, as GeneratedSuggestionsProvider builds them; the type-only
 * constructor starts with an empty map. Mappings can later be removed by marketplace id, and
 * equality compares the type and the whole map.
 */
package com.amazon.internationalization.service.localizationconfiguration.impl.suggestion;

import com.amazon.internationalization.service.localizationconfiguration.suggestion.Suggestion;
import com.amazon.internationalization.service.localizationconfiguration.suggestion.SuggestionRule;
import com.amazon.internationalization.service.localizationconfiguration.suggestion.SuggestionRuleType;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

public class SuggestionRuleImpl implements SuggestionRule {
    /**
     * Translates the type names used in config tables; a lookup of any other string returns null.
     */
    private static final Map<String, SuggestionRuleType> STRING_TO_TYPE_MAP = ImmutableMap.<String, SuggestionRuleType>builder()
            .put("override", SuggestionRuleType.OVERRIDE)
            .put("country", SuggestionRuleType.COUNTRY)
            .put("internationalShopping", SuggestionRuleType.INTERNATIONAL_SHOPPING)
            .put("language", SuggestionRuleType.LANGUAGE)
            .put("default", SuggestionRuleType.DEFAULT)
            .build();

    /**
     * Keyed by SuggestionConditionImpl, although typed as Object. A later row with an equal
     * condition replaces the earlier entry's suggestion.
     */
    private final Map<Object, Suggestion> mConfiguredSuggestionMapping = new HashMap<Object, Suggestion>();
    private final SuggestionRuleType mRuleSetType;

    public SuggestionRuleImpl(String ruleSetTypeString, String[][] configEntries) {

        // An unrecognised type string leaves mRuleSetType null rather than throwing.
        mRuleSetType = STRING_TO_TYPE_MAP.get(ruleSetTypeString);

        //argumentIndex is used to make it easier to understand the code
        for(String[] configEntry : configEntries) {
            // ArgumentIndex has four values, so each row must have three or four strings. A
            // three-string row has no flag and gives a normal-confidence suggestion.
            Preconditions.checkArgument(configEntry.length == ArgumentIndex.values().length ||
                            configEntry.length ==  ArgumentIndex.values().length - 1,
                    "size of a suggestion config entry must be three or four!");
            // A blank country or language is rejected, so wildcards must be written as "*"; the
            // marketplace id is not validated.
            Preconditions.checkArgument(StringUtils.isNotBlank(configEntry[ArgumentIndex.COUNTRY.getValue()]) &&
                            StringUtils.isNotBlank(configEntry[ArgumentIndex.LANGUAGE.getValue()]),
                    "country and language in condition cannot be empty!");

            SuggestionConditionImpl suggestionCondition =
                    new SuggestionConditionImpl(configEntry[ArgumentIndex.COUNTRY.getValue()],
                            configEntry[ArgumentIndex.LANGUAGE.getValue()]);
            String obfuscatedId = configEntry[ArgumentIndex.MARKETPLACE_ID.getValue()];
            // Only the exact string "true" sets low confidence; "", "TRUE" or a missing fourth
            // element all give false. For example, {"AU", "*", id, "true"} yields a low-confidence
            // suggestion.
            Boolean hasLowConfidentEntry = configEntry.length > ArgumentIndex.LOW_CONFIDENT_SUGGESTION_KEY.getValue() &&
                    configEntry[ArgumentIndex.LOW_CONFIDENT_SUGGESTION_KEY.getValue()].equals("true");
            Suggestion configuredSuggestion =
                    new SuggestionImpl(obfuscatedId, hasLowConfidentEntry);
            mConfiguredSuggestionMapping.put(suggestionCondition, configuredSuggestion);
        }
    }

    public SuggestionRuleImpl(SuggestionRuleType suggestionRuleType) {
        mRuleSetType = suggestionRuleType;
    }

    @Override
    public Map<Object, Suggestion> getConfiguredSuggestionMapping() {
        // Returns the live map, so callers can see and modify this rule's mappings directly.
        return mConfiguredSuggestionMapping;
    }

    /**
     * Removes any configured suggestion mapping that contains a marketplace obfuscated ID found in
     * |marketplaceObfuscatedIds|. This list cannot be null. If it is empty, this method does nothing.
     */
    @Override
    public void removeSuggestionMappingsForMarketplaces(Set<String> marketplaceObfuscatedIds) {
        Preconditions.checkArgument(marketplaceObfuscatedIds != null, "marketplaceObfuscatedIds cannot be null");
        if (marketplaceObfuscatedIds.size() > 0) {
            // Removal goes through the iterator so that entries can be dropped mid-iteration
            // without a ConcurrentModificationException. Every entry whose suggestion points at a
            // listed id is removed, so several conditions sharing one id all go.
            Iterator<Map.Entry<Object, Suggestion>> iterator = mConfiguredSuggestionMapping.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Object, Suggestion> entry = iterator.next();
                if (marketplaceObfuscatedIds.contains(entry.getValue().getObfuscatedMarketplaceId())) {
                    iterator.remove();
                }
            }
        }
    }

    @Override
    public SuggestionRuleType getType() { return mRuleSetType; }

    @Override
    public boolean equals(Object object) {
        boolean result = true;
        if(!(object instanceof SuggestionRuleImpl)) {
            result = false;
        } else if(object != this) {
            SuggestionRuleImpl that = (SuggestionRuleImpl)object;
            // Map equality here relies on the value equality of SuggestionConditionImpl and
            // SuggestionImpl.
            if(!Objects.equal(mRuleSetType, that.mRuleSetType) ||
                    !Objects.equal(mConfiguredSuggestionMapping, that.mConfiguredSuggestionMapping)) {
                result = false;
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(mRuleSetType, mConfiguredSuggestionMapping);
    }

    @Override
    public String toString() {
        return "(" + mRuleSetType + ", " + mConfiguredSuggestionMapping + " )";
    }


    /**
     * Column positions inside a config row; the number of values also sets the allowed row length.
     */
    enum ArgumentIndex {
        COUNTRY(0), LANGUAGE(1),
        MARKETPLACE_ID(2),
        LOW_CONFIDENT_SUGGESTION_KEY(3);

        private final int value;

        ArgumentIndex(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
