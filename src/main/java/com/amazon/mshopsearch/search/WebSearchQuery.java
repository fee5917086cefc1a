/*
 * Turns a RetailSearchQuery into a web search URL. The constructor builds a compat URL once.
 * getUrl moves that URL's path and query onto a search-service base URL and caches the result. The
 * base URL comes from the configured realm, then from the default realm, and when debug is enabled
 * it can be replaced by a helper's endpoint. Each failure is logged, counted in a metric event and
 * returned as null.
 */
package com.amazon.mshopsearch.search;

import android.content.Context;
import android.net.Uri;

import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.mShop.debug.DebugSettings;
import com.amazon.mShop.metrics.MetricsDcmWrapper;
import com.amazon.mShop.util.DebugUtil;
import com.amazon.mShop.util.Util;
import com.amazon.retailsearch.metrics.SourceName;
import com.amazon.retailsearch.ssnap.CompatUrlUtils;
import com.amazon.search.resources.query.RetailSearchQuery;
import com.amazon.searchapp.retailsearch.client.SearchConfiguration;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okhttp3.HttpUrl;

import org.apache.commons.lang3.StringUtils;

/**
 * Build a SRDS compat URL from a query and translate it to the equivalent
 * WebSearch URL.
 */
public class WebSearchQuery {

    private static final String TAG = WebSearchQuery.class.getSimpleName();

    private final String compatUrl;
    /**
     * These query parameters are dropped when the compat URL's query is copied into the web URL.
     */
    private static final String[] SRDS_PARAMS = {"format", "dataVersion", "cid"};
    private static final List<String> SRDS_PARAMS_LIST = Arrays.asList(SRDS_PARAMS);

    /**
     * Stays null until getUrl builds a URL. If the base URL is malformed it stays null, so the
     * next getUrl call tries again.
     */
    private String webSearchUrl;
    private final Context context;

    WebSearchQuery(final Context context, final RetailSearchQuery retailSearchQuery) {
        this.compatUrl = CompatUrlUtils.fromRetailSearchQuery(retailSearchQuery);
        // A null compatUrl is kept, so every later getUrl call returns null at once.
        if (this.compatUrl == null) {
            DebugUtil.Log.e(TAG, "Failed to build a compatUrl from query:" + retailSearchQuery);
            logSearchCounter("error:compatUrlNull");
        }
        this.webSearchUrl = null;
        this.context = context;
    }


    /**
     * Each call logs its own metric event under the Search source, holding one counter of 1 for
     * the given key.
     */
    private static void logSearchCounter(final String key) {
        final MetricEvent event = MetricsDcmWrapper.getInstance().createMetricEvent(SourceName.Search.name());
        event.addCounter(key, 1.0D);
        MetricsDcmWrapper.getInstance().logMetricEvent(event);
    }

    public String getUrl() {

        // A cached URL already has any debug query string appended, so that string is not added
        // again.
        if (this.webSearchUrl != null) {
            return this.webSearchUrl;
        }

        if (this.compatUrl == null) {
            return null;
        }

        SearchWebviewDebugHelper searchWebviewDebugHelper = null;
        // Get Realm URL from the search configuration, falling back to the default realm
        String baseUrl = SearchConfiguration.getConfiguration().getRealm().getSecureSearchServiceUrl();
        if (Util.isEmpty(baseUrl)) {
            logSearchCounter("usedDefaultRealmForUrl");
            baseUrl = SearchConfiguration.getConfiguration().getDefaultRealm().getSecureSearchServiceUrl();
        }

        if (DebugSettings.isDebugEnabled()) {
            searchWebviewDebugHelper = new SearchWebviewDebugHelper(context);
            if (!StringUtils.isEmpty(searchWebviewDebugHelper.getShoppingPortalEndpoint())) {
                baseUrl = searchWebviewDebugHelper.getShoppingPortalEndpoint();
            }
        }

        try {
            final HttpUrl baseHttpUrl = HttpUrl.get(new URL(baseUrl));

            // HttpUrl.get(URL) returns null for a scheme other than http or https.
            if (baseHttpUrl == null) {
                DebugUtil.Log.e(TAG, "Failed to build an HttpUrl with: " + baseUrl);
                logSearchCounter("error:failedToGetHttpUrl");
                return null;
            }

            final Uri parsedCompatUrl = Uri.parse(this.compatUrl);

            final HttpUrl.Builder builder = baseHttpUrl.newBuilder();

            // Splitting on "/" yields empty segments, which are skipped: "/s/ref" gives "", "s"
            // and "ref", so "s" and "ref" are appended. An empty compat path falls back to the
            // single segment "s".
            for (final String pathSegment : !Util.isEmpty(parsedCompatUrl.getPath()) ? Arrays.asList(parsedCompatUrl.getPath().split("/")) : Collections.singletonList("s")) {
                if (!Util.isEmpty(pathSegment)) {
                    builder.addPathSegments(pathSegment);
                }
            }

            /* Append the query Parameters*/
            for (final String paramName : parsedCompatUrl.getQueryParameterNames()) {
                // getQueryParameter returns only the first value, so a repeated name is copied
                // once with its first value. Empty values are dropped.
                if (!SRDS_PARAMS_LIST.contains(paramName) && !Util.isEmpty(parsedCompatUrl.getQueryParameter(paramName))) {
                    builder.addQueryParameter(paramName, parsedCompatUrl.getQueryParameter(paramName));
                }
            }
            this.webSearchUrl = builder.build().toString();
            if (searchWebviewDebugHelper != null && !StringUtils.isEmpty(searchWebviewDebugHelper.getQueryString())) {
                // The debug query string is appended raw after "&", without the encoding that
                // addQueryParameter applies.
                this.webSearchUrl = this.webSearchUrl + "&" + searchWebviewDebugHelper.getQueryString();
            }
        } catch (MalformedURLException e) {
            // webSearchUrl is still null here, so null is returned.
            DebugUtil.Log.e(TAG, "Failed to build a valid URL with: " + baseUrl, e);
            logSearchCounter("error:failedToBuildUrlWithBaseUrl");
        }
        return this.webSearchUrl;
    }
}
