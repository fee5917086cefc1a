/*
 * Builds a fixed list of suggestion rules, one rule per rule type, from tables written into the
 * constructor, and hands that list to callers. Each table row is a condition made of a country
 * code and a language code, either of which may be "*". The row then gives a marketplace id and a
 * flag that marks the suggestion as low confidence when it reads "true". SuggestionRuleImpl turns
 * each table into a map from condition to suggestion.
 */
package com.amazon.internationalization.service.localizationconfiguration.impl.suggestion;

import com.amazon.internationalization.service.localizationconfiguration.suggestion.SuggestionRule;

import java.util.ArrayList;
import java.util.List;

/**
 * This GeneratedSuggestionsProvider provides a list of SuggestionRules.
 */
public class GeneratedSuggestionsProvider {

    /**
     * Filled once in the constructor and never replaced; it holds the rules in the same order as
     * typeList.
     */
    private final List<SuggestionRule> mAllSuggestionRules;

    public GeneratedSuggestionsProvider() {

        // Each name must be a key known to SuggestionRuleImpl, because an unknown name would give
        // a rule whose type is null. Position i here pairs with group i of configEntriesList, so
        // both arrays must keep the same length and order.
        final String[] typeList = new String[] { "country", "language", "internationalShopping", "default",
                "override" };

        // Rows are {country, language, marketplace id, low-confidence flag}. For example, the AU
        // row in the first group becomes the condition (AU, *), mapped to a suggestion flagged low
        // confidence, while a row ending in "" gives a normal suggestion. The single default row
        // (*, *) is also flagged. Country and language must be non-blank, so wildcards are written
        // as "*". Within one group, two rows with the same country and language collapse into one
        // map entry, and the later row wins.
        final String[][][] configEntriesList = new String[][][] {
                new String[][] { { "US", "*", "ATVPDKIKX0DER", "" }, { "GB", "*", "A1F83G8C2ARO7P", "" },
                        { "PT", "*", "A1PA6795UKMFR9", "" }, { "DE", "*", "A1PA6795UKMFR9", "" },
                        { "CZ", "*", "A1PA6795UKMFR9", "" }, { "NL", "*", "A1PA6795UKMFR9", "" },
                        { "PL", "*", "A1PA6795UKMFR9", "" }, { "TR", "*", "A1PA6795UKMFR9", "" },
                        { "FR", "*", "A13V1IB3VIYZZH", "" }, { "ES", "*", "A1RKKUPIHCS9HS", "" },
                        { "IN", "*", "A21TJRUUN4KGV", "" }, { "IT", "*", "APJ6JRA9NG5V4", "" },
                        { "JP", "*", "A1VC38T7YXB528", "" }, { "CA", "*", "A2EUQ1WTGCTBG2", "" },
                        { "CN", "*", "AAHKV2X7AFYLW", "" }, { "BR", "*", "A2Q3Y263D00KWC", "" },
                        { "MX", "*", "A1AM78C64UM0Y8", "" }, { "AU", "*", "A39IBJ37TRP1C6", "true" },
                        { "CH", "*", "A1PA6795UKMFR9", "" }, { "IE", "*", "A1F83G8C2ARO7P", "" },
                        { "SR", "*", "ATVPDKIKX0DER", "" }, { "GY", "*", "ATVPDKIKX0DER", "" },
                        { "FK", "*", "ATVPDKIKX0DER", "" }, { "AR", "*", "ATVPDKIKX0DER", "" },
                        { "PY", "*", "ATVPDKIKX0DER", "" } },
                new String[][] { { "*", "ja", "A1VC38T7YXB528", "" }, { "*", "de", "A1PA6795UKMFR9", "" },
                        { "*", "tr", "A1PA6795UKMFR9", "" }, { "*", "pl", "A1PA6795UKMFR9", "" },
                        { "*", "cs", "A1PA6795UKMFR9", "" }, { "*", "it", "APJ6JRA9NG5V4", "" },
                        { "*", "pt", "A2Q3Y263D00KWC", "" } },
                new String[][] { { "BH", "*", "ATVPDKIKX0DER", "" }, { "BM", "*", "ATVPDKIKX0DER", "" },
                        { "CR", "*", "ATVPDKIKX0DER", "" }, { "EG", "*", "ATVPDKIKX0DER", "" },
                        { "GP", "*", "ATVPDKIKX0DER", "" }, { "HK", "*", "ATVPDKIKX0DER", "" },
                        { "ID", "*", "ATVPDKIKX0DER", "" }, { "JO", "*", "ATVPDKIKX0DER", "" },
                        { "KZ", "*", "ATVPDKIKX0DER", "" }, { "KE", "*", "ATVPDKIKX0DER", "" },
                        { "KR", "*", "ATVPDKIKX0DER", "" }, { "KW", "*", "ATVPDKIKX0DER", "" },
                        { "MO", "*", "ATVPDKIKX0DER", "" }, { "MY", "*", "ATVPDKIKX0DER", "" },
                        { "NZ", "*", "ATVPDKIKX0DER", "" }, { "NG", "*", "ATVPDKIKX0DER", "" },
                        { "OM", "*", "ATVPDKIKX0DER", "" }, { "PA", "*", "ATVPDKIKX0DER", "" },
                        { "PH", "*", "ATVPDKIKX0DER", "" }, { "QA", "*", "ATVPDKIKX0DER", "" },
                        { "SA", "*", "ATVPDKIKX0DER", "" }, { "SG", "*", "ATVPDKIKX0DER", "" },
                        { "ZA", "*", "ATVPDKIKX0DER", "" }, { "TW", "*", "ATVPDKIKX0DER", "" },
                        { "TH", "*", "ATVPDKIKX0DER", "" }, { "TT", "*", "ATVPDKIKX0DER", "" },
                        { "AE", "*", "ATVPDKIKX0DER", "" }, { "BB", "*", "ATVPDKIKX0DER", "" },
                        { "KH", "*", "ATVPDKIKX0DER", "" }, { "FJ", "*", "ATVPDKIKX0DER", "" },
                        { "GH", "*", "ATVPDKIKX0DER", "" }, { "JM", "*", "ATVPDKIKX0DER", "" },
                        { "MH", "*", "ATVPDKIKX0DER", "" }, { "MQ", "*", "ATVPDKIKX0DER", "" },
                        { "MU", "*", "ATVPDKIKX0DER", "" }, { "YT", "*", "ATVPDKIKX0DER", "" },
                        { "FM", "*", "ATVPDKIKX0DER", "" }, { "MA", "*", "ATVPDKIKX0DER", "" },
                        { "NA", "*", "ATVPDKIKX0DER", "" }, { "NC", "*", "ATVPDKIKX0DER", "" },
                        { "PW", "*", "ATVPDKIKX0DER", "" }, { "RE", "*", "ATVPDKIKX0DER", "" },
                        { "BL", "*", "ATVPDKIKX0DER", "" }, { "MF", "*", "ATVPDKIKX0DER", "" },
                        { "LK", "*", "ATVPDKIKX0DER", "" }, { "TZ", "*", "ATVPDKIKX0DER", "" },
                        { "ZW", "*", "ATVPDKIKX0DER", "" }, { "IL", "*", "ATVPDKIKX0DER", "" },
                        { "GF", "*", "ATVPDKIKX0DER", "" }, { "BO", "*", "ATVPDKIKX0DER", "" },
                        { "CL", "*", "ATVPDKIKX0DER", "" }, { "CO", "*", "ATVPDKIKX0DER", "" },
                        { "EC", "*", "ATVPDKIKX0DER", "" }, { "PE", "*", "ATVPDKIKX0DER", "" },
                        { "UY", "*", "ATVPDKIKX0DER", "" }, { "VE", "*", "ATVPDKIKX0DER", "" } },
                new String[][] { { "*", "*", "ATVPDKIKX0DER", "true" } },
                new String[][] { { "CH", "fr", "A13V1IB3VIYZZH", "" } } };

        // Rules are appended in typeList order: country, language, internationalShopping, default,
        // override. If configEntriesList were shorter than typeList, this loop would throw
        // ArrayIndexOutOfBoundsException; extra groups beyond typeList's length are ignored.
        mAllSuggestionRules = new ArrayList<SuggestionRule>();
        for(int i = 0; i< typeList.length; i++){
            mAllSuggestionRules.add(new SuggestionRuleImpl(typeList[i], configEntriesList[i]));
        }
    }

    /**
     * Returns the list built in the constructor itself, so every caller shares it and its rules.
     * Removing mappings from a rule through this list changes what later callers see.
     */
    public List<SuggestionRule> getSuggestionRules(){
        return mAllSuggestionRules;
    }
}
