package com.amazon.retailsearch.metrics;

import com.amazon.retailsearch.android.ui.entry.RetailSearchSuggestionRow;

import java.util.HashMap;
import java.util.Map;

/**
 * The suggestions' engagement data: what the customer typed and which row was chosen travels with
 * the submitted query, to be logged when the search goes out.
 */
public class IssLogger {

    static final String KEY_CURRENT_ALIAS = "currentAlias";
    static final String KEY_ALIAS = "alias";
    static final String KEY_SUGGESTION = "suggestion";
    static final String KEY_KEYWORDS = "keywords";
    static final String KEY_POSITION = "position";
    static final String KEY_TYPE = "type";

    /**
     * The log data of a chosen suggestion row.
     *
     * @param currentAlias the alias that the suggestions were asked for
     * @param alias the chosen row's alias
     * @param suggestion the chosen row's text
     * @param typedText what the customer had typed
     */
    public static Map<String, String> createLogData(RetailSearchSuggestionRow row, String currentAlias, String alias,
            String suggestion, String typedText) {
        Map<String, String> data = new HashMap<String, String>();
        put(data, KEY_CURRENT_ALIAS, currentAlias);
        put(data, KEY_ALIAS, alias);
        put(data, KEY_SUGGESTION, suggestion);
        put(data, KEY_KEYWORDS, typedText);
        if (row != null) {
            put(data, KEY_POSITION, String.valueOf(row.getPosition()));
            put(data, KEY_TYPE, row.isPastSearch() ? "PAST_SEARCHES" : "A9_SUGGESTION");
        }
        return data;
    }

    private static void put(Map<String, String> data, String key, String value) {
        if (value != null) {
            data.put(key, value);
        }
    }
}
