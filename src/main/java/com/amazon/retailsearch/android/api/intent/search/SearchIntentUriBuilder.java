/*
 * Each setter appends one named parameter only when its value is non-empty, so null and "" leave
 * the Uri unchanged, while calling a setter twice with a value appends that parameter twice.
 * Values are encoded by Uri.Builder when appended, and the setters return this so calls can be
 * chained before build.
 */
package com.amazon.retailsearch.android.api.intent.search;

import android.net.Uri;
import android.text.TextUtils;

import com.amazon.searchapp.retailsearch.client.SearchMethod;

import java.util.List;

/**
 * Builds the data Uri of a search intent: a bare query string ("?paramQueryText=...&...") whose
 * parameter names are the ones the search activities read back.
 */
public class SearchIntentUriBuilder {

    /**
     * No scheme, authority or path is ever set, so the built Uri carries only its query part.
     */
    private final Uri.Builder builder = new Uri.Builder().encodedQuery("");

    private SearchIntentUriBuilder param(final String name, final String value) {
        // TextUtils.isEmpty covers both null and "", so an unset field adds nothing rather than an
        // empty parameter.
        if (!TextUtils.isEmpty(value)) {
            builder.appendQueryParameter(name, value);
        }
        return this;
    }

    public SearchIntentUriBuilder query(final String query) {
        return param("paramQueryText", query);
    }

    public SearchIntentUriBuilder categoryName(final String categoryName) {
        return param("paramDepartmentName", categoryName);
    }

    public SearchIntentUriBuilder filter(final String filter) {
        return param("paramDepartmentFilter", filter);
    }

    public SearchIntentUriBuilder dataUrl(final String dataUrl) {
        return param("paramDataUrl", dataUrl);
    }

    public SearchIntentUriBuilder searchMethod(final SearchMethod searchMethod) {
        // A null method is passed on as null and so skipped; otherwise the text from getValue()
        // becomes the parameter value.
        return param("paramMethod", searchMethod == null ? null : searchMethod.getValue());
    }

    public SearchIntentUriBuilder asrRequestId(final String asrRequestId) {
        return param("paramAsrRequestId", asrRequestId);
    }

    public SearchIntentUriBuilder utteranceId(final String utteranceId) {
        return param("paramUtteranceId", utteranceId);
    }

    public SearchIntentUriBuilder interpretationNum(final String interpretationNum) {
        return param("paramInterpretationNum", interpretationNum);
    }

    public SearchIntentUriBuilder refTag(final String refTag) {
        return param("paramRefTag", refTag);
    }

    public SearchIntentUriBuilder vsId(final String vsId) {
        return param("paramVsId", vsId);
    }

    /** ASINs are joined with '|', the separator that the query side splits on. */
    public SearchIntentUriBuilder asins(final List<String> asins) {
        // For ["A1", "B2"] the value is "A1|B2"; an empty list joins to "" and is skipped like
        // null.
        return param("paramAsins", asins == null ? null : TextUtils.join("|", asins));
    }

    /**
     * Every call builds from the same builder, so setters called after one build also show up in
     * the next.
     */
    public Uri build() {
        return builder.build();
    }
}
