/*
 * Turns a widget's search request into a RetailSearchQuery that is submitted through the ISS
 * handler, and passes cache-clearing requests on to the suggestions data provider. The query
 * starts from the parsed URL. Its alias and ref tag then come from the URL's "i=" and "ref="
 * values, and its keyword from the supplied keyword.
 */
package com.amazon.mShop.iss.impl.display.widgets;

import android.text.TextUtils;

import com.amazon.mShop.iss.api.display.ISSHandler;
import com.amazon.mShop.iss.api.display.widgets.ISSWidgetHandler;
import com.amazon.mShop.iss.impl.data.api.SearchSuggestionsDataProvider;
import com.amazon.search.resources.query.RetailSearchQuery;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Handles integration of the ISS Plugin impl ISS API be interacting with {@link ISSHandler}
 * to support the interactions required for ISS widgets. Performs submit query.
 */
public class ISSWidgetHandlerImpl implements ISSWidgetHandler {
    /**
     * Each pattern captures the value after its key, up to the next "&" or the end of the URL, so
     * "k=x&i=stripbooks" yields "stripbooks".
     */
    private static final Pattern SEARCH_ALIAS_PATTERN = Pattern.compile("i=([^&]*)");
    private static final Pattern REFTAG_PATTERN = Pattern.compile("ref=([^&]*)");

    private ISSHandler issHandler;
    private SearchSuggestionsDataProvider issDataProvider;

    public ISSWidgetHandlerImpl(ISSHandler issHandler, SearchSuggestionsDataProvider issDataProvider) {
        this.issHandler = issHandler;
        this.issDataProvider = issDataProvider;
    }

    @Override
    public void onStartSearch(String keyword, String url, String source) {
        // If the handler, keyword or URL is missing, no query is built or submitted.
        if (issHandler == null || TextUtils.isEmpty(keyword) || TextUtils.isEmpty(url)) {
            return;
        }

        RetailSearchQuery query = RetailSearchQuery.fromUrl(url);
        Matcher aliasMatcher = SEARCH_ALIAS_PATTERN.matcher(url);
        Matcher refTag = REFTAG_PATTERN.matcher(url);

        if (aliasMatcher.find()) {
            query.setAlias(aliasMatcher.group(1));
        } else {
            // When the URL has no "i=" value, the alias falls back to "aps". With no "ref=" value,
            // the ref tag is left as parsed.
            query.setAlias("aps");
        }

        if (refTag.find()) {
            query.setRefTag(refTag.group(1));
        }

        query.setKeyword(keyword);
        issHandler.submitQuery(query);
    }

    @Override
    public void clearCachedSuggestions(String prefix, String source) {
        // With no data provider, nothing is cleared.
        if (issDataProvider != null) {
            issDataProvider.clearCachedSuggestions(prefix, source);
        }
    }
}
