/*
 * Builds a lookup from rule type to suggestion rule out of a list, rejecting a null list, more
 * than three entries, or two rules of the same type. It then gives every declared rule type that
 * the list lacks a rule built from the type alone, so a lookup by any declared type finds a rule.
 */
package com.amazon.internationalization.service.localizationconfiguration.impl.suggestion;

import com.amazon.internationalization.service.localizationconfiguration.suggestion.SuggestionRule;
import com.amazon.internationalization.service.localizationconfiguration.suggestion.SuggestionRuleType;
import com.amazon.internationalization.service.localizationconfiguration.suggestion.SuggestionRulesCollection;
import com.google.common.base.Preconditions;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Immutable class for SuggestionRulesCollection. implements {@link SuggestionRulesCollection}.
 */
public class SuggestionRulesCollectionImpl implements SuggestionRulesCollection {

    /**
     * After construction this holds one entry for each SuggestionRuleType value.
     */
    private Map<SuggestionRuleType, SuggestionRule> mTypeToRuleMap;

    /**
     * Constructor of class.
     *
     * @param suggestionRules       suggestion rules, at most one per rule type
     */
    public SuggestionRulesCollectionImpl(List<SuggestionRule> suggestionRules) {
        Preconditions.checkArgument(suggestionRules != null,
                "input list must not be null");
        Preconditions.checkArgument(suggestionRules.size() <= 3,
                "size of the input list must not exceed max number of rule types!");

        mTypeToRuleMap = new HashMap<SuggestionRuleType, SuggestionRule>();
        for (SuggestionRule suggestionRule : suggestionRules) {
            // A later rule of the same type replaces the earlier one. For example, two rules of
            // one type give a list size of 2 but a map size of 1, which the duplicate check below
            // rejects.
            mTypeToRuleMap.put(suggestionRule.getType(), suggestionRule);
        }

        // Check there are no duplicate types of suggestion rules
        Preconditions.checkArgument(suggestionRules.size() == mTypeToRuleMap.size(),
                "Duplicate types of suggestion rules are not allowed");

        // Fill in the rest of the missing Rule Types with empty Rules
        for (SuggestionRuleType suggestionRuleType : SuggestionRuleType.values()) {
            if (mTypeToRuleMap.get(suggestionRuleType) == null) {
                // Built from the type only, with no list entry behind it.
                SuggestionRule emptySuggestionRule = new SuggestionRuleImpl(suggestionRuleType);
                mTypeToRuleMap.put(suggestionRuleType, emptySuggestionRule);
            }
        }
    }

    @Override
    public SuggestionRule getSuggestionRule(SuggestionRuleType suggestionRuleType) {
        // For any declared type this is non-null, since the constructor filled every type.
        return mTypeToRuleMap.get(suggestionRuleType);
    }
}
