package com.amazon.search.resources.util;

import android.net.Uri;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;

/**
 * Reading and writing the parameters of search URLs.
 */
public class UrlUtils {

    private static final String[] KEYWORD_PARAMETERS = {"k", "field-keywords", "keywords"};

    protected UrlUtils() {
    }

    /**
     * @return the first value of the parameter, or null (also for a null or opaque URL)
     */
    public static String getParameterValue(final String url, final String name) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(name)) {
            return null;
        }
        final Uri uri = Uri.parse(url);
        return uri.isHierarchical() ? uri.getQueryParameter(name) : null;
    }

    /**
     * @return the keywords that a search URL searches for, or null
     */
    public static String getKeywords(final String url) {
        for (String name : KEYWORD_PARAMETERS) {
            final String value = getParameterValue(url, name);
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return null;
    }

    /**
     * A department's search URL that searches for the keywords: its keyword parameters are
     * replaced by "k". Null for an empty URL. (Declares the encoding error of its callers' encoders.)
     */
    public static String getSearchUrl(final String searchUrl, final String keywords)
            throws UnsupportedEncodingException {
        if (TextUtils.isEmpty(searchUrl)) {
            return null;
        }
        final Uri uri = Uri.parse(searchUrl);
        final Uri.Builder builder = uri.buildUpon().clearQuery();
        for (String name : uri.getQueryParameterNames()) {
            boolean keyword = false;
            for (String k : KEYWORD_PARAMETERS) {
                keyword |= k.equals(name);
            }
            if (!keyword) {
                for (String value : uri.getQueryParameters(name)) {
                    builder.appendQueryParameter(name, value);
                }
            }
        }
        if (!TextUtils.isEmpty(keywords)) {
            builder.appendQueryParameter("k", keywords);
        }
        return builder.build().toString();
    }
}
