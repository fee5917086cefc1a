/*
 * Turns a RetailSearchQuery into an absolute web search URL. The constructor converts the query to
 * a compat URL once. getUrl then joins the realm's secure search service URL with that compat
 * URL's path and query parameters, and caches the result. It drops format, dataVersion, cid and
 * any empty values. Each failure logs an error and a Search metric counter and returns null.
 * Failures are not cached, so a later call tries again.
 */
package com.amazon.mShop.search;

import android.net.Uri;

import com.amazon.client.metrics.thirdparty.MetricEvent;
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

public class WebSearchQuery {

    private static final String TAG = WebSearchQuery.class.getSimpleName();
    /**
     * These parameters are stripped from the web URL.
     */
    private static final String[] SRDS_PARAMS = new String[] {"format", "dataVersion", "cid"};
    private static final List<String> SRDS_PARAMS_LIST = Arrays.asList(SRDS_PARAMS);
    private final String compatUrl;
    private String webSearchUrl;

    WebSearchQuery(final RetailSearchQuery query) {
        compatUrl = CompatUrlUtils.fromRetailSearchQuery(query);
        if (compatUrl == null) {
            DebugUtil.Log.e(TAG, "Failed to build a compatUrl from query:" + query);
            logSearchCounter("error:compatUrlNull");
        }
        // Null means "not built yet", and getUrl fills it on its first successful build.
        webSearchUrl = null;
    }

    private static void logSearchCounter(final String counterName) {
        // Each call sends its own metric event, with the named counter at 1.0.
        MetricEvent metricEvent = MetricsDcmWrapper.getInstance().createMetricEvent(SourceName.Search.name());
        metricEvent.addCounter(counterName, 1.0);
        MetricsDcmWrapper.getInstance().logMetricEvent(metricEvent);
    }

    public String getUrl() {
        if (webSearchUrl != null) {
            return webSearchUrl;
        }
        if (compatUrl == null) {
            // already logged the error metrics in constructor if compatUrl is null
            return null;
        }

        String baseUrl = SearchConfiguration.getConfiguration().getRealm().getSecureSearchServiceUrl();
        // An empty realm URL falls back to the default realm, and the counter is logged on every
        // uncached call that needs it.
        if (Util.isEmpty(baseUrl)) {
            logSearchCounter("usedDefaultRealmForUrl");
            baseUrl = SearchConfiguration.getConfiguration().getDefaultRealm().getSecureSearchServiceUrl();
        }

        try {
            // new URL throws MalformedURLException for a null or malformed base, and okhttp's
            // HttpUrl.get returns null unless the scheme is http or https.
            final HttpUrl url = HttpUrl.get(new URL(baseUrl));
            if (url == null) {
                DebugUtil.Log.e(TAG, "Failed to build an HttpUrl with: " + baseUrl);
                logSearchCounter("error:failedToGetHttpUrl");
                return null;
            }

            final Uri uri = Uri.parse(compatUrl);
            final HttpUrl.Builder builder = url.newBuilder();

            // set paths to builder
            final List<String> paths = !Util.isEmpty(uri.getPath()) ? Arrays.asList(uri.getPath().split("/")) : Collections.<String>singletonList("s");
            for (final String path : paths) {
                if (!Util.isEmpty(path)) builder.addPathSegments(path);
            }

            // copy query parameters, except for srds params
            for (final String parameter : uri.getQueryParameterNames()) {
                // Only the first value of each name is copied. For "?k=shoes&format=json&i=", only
                // k=shoes is added.
                if (!SRDS_PARAMS_LIST.contains(parameter) && !Util.isEmpty(uri.getQueryParameter(parameter))) {
                    builder.addQueryParameter(parameter, uri.getQueryParameter(parameter));
                }
            }

            webSearchUrl = builder.build().toString();
        } catch (final MalformedURLException e) {
            // webSearchUrl stays null here, so the method returns null and the next call retries.
            DebugUtil.Log.e(TAG, "Failed to build a valid URL with: " + baseUrl, e);
            logSearchCounter("error:failedToBuildUrlWithBaseUrl");
        }

        return webSearchUrl;
    }

}
