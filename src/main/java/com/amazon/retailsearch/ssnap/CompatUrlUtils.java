package com.amazon.retailsearch.ssnap;

import android.net.Uri;
import android.text.TextUtils;

import com.amazon.search.resources.query.RetailSearchQuery;

/**
 * Builds the search service's "compat" URL (path and query, relative to the realm's search host)
 * for a query: its own search URL when it has one, otherwise /s with the keywords, alias, node,
 * ASINs, ranking and voice parameters that the query carries.
 */
public final class CompatUrlUtils {

    private CompatUrlUtils() {
    }

    /**
     * @return the compat URL, or null for a null query or a query with nothing to search for
     */
    public static String fromRetailSearchQuery(final RetailSearchQuery query) {
        if (query == null) {
            return null;
        }
        final Uri.Builder builder;
        if (!TextUtils.isEmpty(query.getSearchUrl())) {
            final Uri url = Uri.parse(query.getSearchUrl());
            builder = new Uri.Builder().encodedPath(TextUtils.isEmpty(url.getEncodedPath()) ? "/s" : url.getEncodedPath());
            if (url.getEncodedQuery() != null) {
                builder.encodedQuery(url.getEncodedQuery());
            }
        } else if (!query.isEmptyKeywords() || (query.getAsins() != null && !query.getAsins().isEmpty())
                || query.getNode() != null) {
            builder = new Uri.Builder().path("/s");
            append(builder, "k", query.getKeywords());
            append(builder, "i", query.getAlias());
            if (query.getNode() != null) {
                append(builder, "node", String.valueOf(query.getNode()));
            }
            if (query.getAsins() != null && !query.getAsins().isEmpty()) {
                append(builder, "asins", TextUtils.join(",", query.getAsins()));
            }
            append(builder, "rank", query.getRank());
            append(builder, "rankingOrder", query.getRankingOrder());
            append(builder, "vsId", query.getVsId());
        } else {
            return null;
        }
        final Uri built = builder.build();
        if (built.getQueryParameter("ref") == null) {
            append(builder, "ref", query.getRefTag());
        }
        if (query.getSource() != null && built.getQueryParameter("ref") == null && query.getRefTag() == null) {
            append(builder, "ref", query.getSource().getValue());
        }
        if (query.getSearchMethod() != null) {
            append(builder, "method", query.getSearchMethod().getValue());
        }
        append(builder, "asrRequestId", query.getAsrRequestId());
        append(builder, "utteranceId", query.getUtteranceId());
        append(builder, "forceCacheUpdate", query.getForceCacheUpdate());
        append(builder, "sprefix", query.getSprefix());
        append(builder, "crid", query.getIssResponseId());
        return builder.build().toString();
    }

    private static void append(final Uri.Builder builder, final String name, final String value) {
        if (!TextUtils.isEmpty(value)) {
            builder.appendQueryParameter(name, value);
        }
    }
}
