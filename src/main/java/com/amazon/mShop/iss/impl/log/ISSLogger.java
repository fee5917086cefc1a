package com.amazon.mShop.iss.impl.log;

import android.text.TextUtils;

import com.amazon.mShop.iss.impl.dagger.SearchSuggestionsComponentProvider;
import com.amazon.mShop.iss.impl.data.SuggestionDataItem.SuggestionType;
import com.amazon.mShop.iss.impl.display.data.SearchSuggestionRow;
import com.amazon.mShop.iss.impl.log.api.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

/**
 * The suggestions' engagement log: what was shown and what was chosen from it travels with the
 * submitted query and is recorded when the search goes out. Also computes the ref tags of
 * suggestion searches.
 */
public class ISSLogger {

    static final String KEY_KEYWORDS = "keywords";
    static final String KEY_ALIAS = "alias";
    static final String KEY_CURRENT_ALIAS = "currentAlias";
    static final String KEY_SUGGESTION = "suggestion";
    static final String KEY_XCATEGORY = "xcategory";
    static final String KEY_POSITION = "position";
    static final String KEY_TYPE = "type";
    static final String KEY_SHOWN = "shownCount";
    static final String KEY_PREFIX = "prefix";
    static final String KEY_REQUEST_ID = "requestId";

    @Inject
    Logger logger;

    private final Map<String, String> logData;

    public ISSLogger(final Map<String, String> logData) {
        this.logData = new HashMap<String, String>(logData);
        SearchSuggestionsComponentProvider.get().getComponent().inject(this);
    }

    public void setRequestId(final String requestId) {
        if (!TextUtils.isEmpty(requestId)) {
            logData.put(KEY_REQUEST_ID, requestId);
        }
    }

    /** Records the engagement data. */
    public void submitLog() {
        logger.searchSuggestionsEngagment(logData);
    }

    /**
     * The log data of a chosen suggestion row.
     */
    public static Map<String, String> createLogData(final SearchSuggestionRow row, final String currentAlias,
            final String alias, final String suggestion, final String xcategory) {
        final Map<String, String> data = new HashMap<String, String>();
        put(data, KEY_CURRENT_ALIAS, currentAlias);
        put(data, KEY_ALIAS, alias);
        put(data, KEY_SUGGESTION, suggestion);
        put(data, KEY_XCATEGORY, xcategory);
        if (row != null) {
            put(data, KEY_POSITION, String.valueOf(row.getPos()));
            put(data, KEY_TYPE, row.getSuggestionType() == null ? null : row.getSuggestionType().name());
            put(data, KEY_PREFIX, row.getSprefix());
        }
        return data;
    }

    /**
     * The log data of keywords submitted from the box while the rows were shown.
     */
    public static Map<String, String> createLogData(final List<SearchSuggestionRow> rows, final String alias,
            final String keywords) {
        final Map<String, String> data = new HashMap<String, String>();
        put(data, KEY_ALIAS, alias);
        put(data, KEY_KEYWORDS, keywords);
        put(data, KEY_SHOWN, String.valueOf(rows == null ? 0 : rows.size()));
        final SearchSuggestionRow match = find(rows, keywords);
        if (match != null) {
            put(data, KEY_POSITION, String.valueOf(match.getPos()));
            put(data, KEY_TYPE, match.getSuggestionType() == null ? null : match.getSuggestionType().name());
        }
        return data;
    }

    /**
     * Ref tag of keywords submitted from the box: a suggestion's tag when they are one of the
     * shown suggestions, "nb_sb_noss" otherwise.
     */
    public static String computeSubmitQueryRefTag(final List<SearchSuggestionRow> rows, final String keywords) {
        final SearchSuggestionRow match = find(rows, keywords);
        return match == null ? "nb_sb_noss" : refTag(match, rows.indexOf(match), null);
    }

    /**
     * Ref tag of the suggestion chosen at a position: "nb_sb_ss_" with the kind (past search,
     * merged, category or plain), the 1-based position and the length of the typed prefix.
     */
    public static String computeSelectRefTag(final List<SearchSuggestionRow> rows, final int position,
            final String xcategory) {
        return refTag(rows.get(position), position, xcategory);
    }

    private static String refTag(final SearchSuggestionRow row, final int position, final String xcategory) {
        final String kind;
        if (row.getSuggestionType() == SuggestionType.PAST_SEARCHES) {
            kind = "sh";
        } else if (row.getSuggestionType() == SuggestionType.MERGED) {
            kind = "mr";
        } else if (row.isXcat() || !TextUtils.isEmpty(xcategory)) {
            kind = "c";
        } else {
            kind = "i";
        }
        final int prefixLength = row.getSprefix() == null ? 0 : row.getSprefix().length();
        return String.format(Locale.ROOT, "nb_sb_ss_%s_%d_%d", kind, position + 1, prefixLength);
    }

    private static SearchSuggestionRow find(final List<SearchSuggestionRow> rows, final String keywords) {
        if (rows == null || TextUtils.isEmpty(keywords)) {
            return null;
        }
        for (SearchSuggestionRow row : rows) {
            if (row != null && keywords.trim().equalsIgnoreCase(row.getSuggestion())) {
                return row;
            }
        }
        return null;
    }

    private static void put(final Map<String, String> data, final String key, final String value) {
        if (!TextUtils.isEmpty(value)) {
            data.put(key, value);
        }
    }
}
