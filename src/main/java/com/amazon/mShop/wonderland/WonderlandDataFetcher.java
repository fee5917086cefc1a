package com.amazon.mShop.wonderland;

import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.mShop.actionBar.AppChromeNexusMetricsLogger;
import com.amazon.mShop.chrome.network.GsonRequest;
import com.amazon.mShop.chrome.network.RequestQueueManager;
import com.amazon.mShop.gno.LogMetricsUtil;
import com.amazon.mShop.wonderland.model.WonderlandResponse;
import com.amazon.shopkit.service.localization.Localization;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Locale;

import javax.annotation.Nonnull;
import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Creates the Volley request to fetch wonderland data. The request converts the response
 * to a simple POJO and passes that POJO to an exposed listener.
 */
@Singleton
public class WonderlandDataFetcher {

    @Nonnull
    private final RequestQueueManager mRequestQueueManager;
    @Nonnull
    private final Localization mLocalizationService;
    @Nonnull
    private final LogMetricsUtil mLogMetricsUtil;

    /*
     * Initial request timeout (in ms)
     */
    private static final int TIME_BETWEEN_RETRIES_MS = 2500;

    /*
     * Maximum number of retries attempted
     */
    private static final int NUM_RETRIES = 4;

    public interface WonderlandDataFetcherListener {
        void onDataReceived(WonderlandResponse response);

        void onErrorResponse(VolleyError error);
    }

    @Inject
    public WonderlandDataFetcher(@Nonnull final RequestQueueManager requestQueueManager,
                                 @Nonnull final Localization localizationService,
                                 @Nonnull final LogMetricsUtil logMetricsUtil) {
        mLocalizationService = localizationService;
        mRequestQueueManager = requestQueueManager;
        mLogMetricsUtil = logMetricsUtil;
    }

    /**
     * Creates a call to the Wonderland Service which invokes the Listener when a response is received.
     * @param listener the listener to receive the response
     * @return the request, or null if no URL could be built
     */
    public Request createServiceCallRequest(final WonderlandDataFetcher.WonderlandDataFetcherListener listener) {
        // Always builds the production URL; a null result means marketplace or locale was
        // unavailable, and the method then returns null.
        final String mCallUrl = createFetchingUrl(false);
        // Captured when the request is built, so the reported latency includes queue wait and
        // every retry.
        final long startTime = System.currentTimeMillis();
        // Create the request to fetch Wonderland Data
        if (mCallUrl != null) {
            GsonRequest<WonderlandResponse> getRequest = new GsonRequest<>(mCallUrl,
                    WonderlandResponse.class,
                    null,
                    new Response.Listener<WonderlandResponse>() {
                        @Override
                        public void onResponse(WonderlandResponse response) {
                            // Cache-hit and network-time metrics are logged before the listener
                            // runs; a null network response just skips them.
                            logNetworkMetricsIfAvailable(response.getNetworkResponse());

                            //Pass the response on to our downstream listener
                            listener.onDataReceived(response);

                            // Logged after the downstream listener returns, so the latency also
                            // includes the listener's own processing time.
                            mLogMetricsUtil.logTimerMetrics(WonderlandEvent.WND_JSON_FETCH_LATENCY.toString(),
                                    System.currentTimeMillis() - startTime,
                                    AppChromeNexusMetricsLogger.MetricType.UNDEFINED,
                                    AppChromeNexusMetricsLogger.Category.MAIN_MENU);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Null for errors that never got a reply, such as timeouts or no connection;
                    // the metrics helper skips those.
                    NetworkResponse networkResponse = error.networkResponse;
                    logNetworkMetricsIfAvailable(networkResponse);

                    //Pass the error on to our downstream listener
                    listener.onErrorResponse(error);
                }
            });
            // In Volley the first argument is the per-attempt socket timeout, and a multiplier of
            // 1.0 doubles it on each retry: 2500, 5000, 10000, 20000, 40000 ms, up to 5 attempts
            // in all.
            getRequest.setRetryPolicy(new DefaultRetryPolicy(TIME_BETWEEN_RETRIES_MS,
                    NUM_RETRIES,
                    1.0F));
            return getRequest;
        }
        return null;
    }

    /**
     * Logs either a cache-hit count or the network time, never both; does nothing on null.
     */
    private void logNetworkMetricsIfAvailable(NetworkResponse networkResponse) {
        if (networkResponse != null) {
            // A not-modified reply means Volley's cached copy was revalidated, so it counts as a
            // cache hit and network time is not recorded.
            if (networkResponse.notModified) {
                mLogMetricsUtil.logMetrics(WonderlandEvent.WND_CACHE_HIT.toString(),
                        AppChromeNexusMetricsLogger.MetricType.UNDEFINED,
                        AppChromeNexusMetricsLogger.Category.MAIN_MENU);
            } else {
                final long networkElapsedTime = networkResponse.networkTimeMs;
                mLogMetricsUtil.logTimerMetrics(WonderlandEvent.WND_NETWORK_TIME.toString(),
                        networkElapsedTime,
                        AppChromeNexusMetricsLogger.MetricType.UNDEFINED,
                        AppChromeNexusMetricsLogger.Category.MAIN_MENU);
            }
        }
    }

    /**
     * Creates the url to fetch wonderland data
     * @param isDebug if true, will create the debug URL. If false, it will create the URL to use for production
     * @return the String URL to use, or null if marketplace or locale is unavailable
     */
    protected String createFetchingUrl(Boolean isDebug) {
        // Stays null unless both marketplace and locale are present.
        String retUrl = null;

        Marketplace marketplace = mLocalizationService.getCurrentMarketplace();
        Locale locale = mLocalizationService.getCurrentApplicationLocale();
        if (marketplace != null && locale != null) {
            String apiFormatter = "%s://%s/api/marketplaces/%s/wonderland?slotId=%s&locale=%s";
            // The debug URL uses plain http; production always uses https.
            String schema = isDebug ? "http" : "https";
            String host = isDebug ? "wonderland-debug.example" : "wonderland.example";
            String slotId = "wonderland_cards_slot_android";
            // Locale.toString() uses underscores, e.g. "en_US". Neither value is URL-encoded
            // before formatting.
            String localeString = locale.toString();
            String marketplaceString = marketplace.getObfuscatedId();

            retUrl = String.format(apiFormatter, schema, host, marketplaceString, slotId, localeString);
        }

        return retUrl;
    }
}
