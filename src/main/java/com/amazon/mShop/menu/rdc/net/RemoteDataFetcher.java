/*
 * Fetches a remote JSON document for a request context through a Volley queue, after checking the
 * context against the current marketplace, locale and configured endpoint. fetchUpdate returns
 * early in safe mode when the CRM check is on, when there is no remote fetch config, when the
 * endpoint is empty (telling the RDC listener), or when the request counts as broken; mismatches
 * are logged as ref markers before those last two exits. A success goes to the optional Listener
 * and then to the config's RDCListener with the start time, and failures are sorted by cause and
 * status code into separate RDCListener callbacks.
 */
package com.amazon.mShop.menu.rdc.net;

import android.content.Context;

import com.amazon.core.services.applicationinformation.ApplicationInformation;
import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.mShop.gno.LogMetricsUtil;
import com.amazon.mShop.menu.rdc.RDCListener;
import com.amazon.mShop.menu.rdc.RemoteDataController;
import com.amazon.mShop.menu.rdc.config.RDCConfig;
import com.amazon.mShop.menu.rdc.model.DataRequestContext;
import com.amazon.mShop.platform.Platform;
import com.amazon.mShop.weblab.WeblabHelper;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.gson.JsonObject;

import java.util.Locale;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.net.ssl.HttpsURLConnection;

import org.apache.commons.lang3.StringUtils;

public class RemoteDataFetcher {
    @Nullable
    private Listener mListener;
    @Nonnull
    private RequestQueue mQueue;
    @Nonnull
    private RDCConfig mConfig;

    /**
     * Static, so the count is shared by every instance and grows by one for each request flagged
     * at the mismatch check.
     */
    private static int sBrokenRequestsCount;

    /**
     * Last magnitude logged, so the magnitude marker fires only when the bucket changes.
     */
    private static int sBrokenRequestsMagnitude;

    /**
     * Creates an instance that will fetch updates using {@code config}
     * @param config The config providing the endpoint and listeners
     * @param listener Optional listener to report received data to
     */
    public RemoteDataFetcher(@Nonnull RDCConfig config, @Nullable Listener listener) {
        Context context = (Context) Platform.Factory.getInstance().getApplicationContext();

        mConfig = config;
        mListener = listener;
        // Each instance builds its own request queue from the application context.
        mQueue = Volley.newRequestQueue(context);
    }

    /**
     * Listener to be notified when we receive remote data updates
     */
    public interface Listener {
        void onRemoteDataReceived(DataRequestContext context, JsonObject response);
    }

    /**
     * Fetch remote data update using the provided context.
     */
    public void fetchUpdate(final DataRequestContext context) {
        final LogMetricsUtil logMetrics = LogMetricsUtil.getInstance();
        ApplicationInformation appInfoService = ShopKitProvider.getService(ApplicationInformation.class);
        // Safe mode always logs the marker, but it stops the fetch only when the CRM weblab is
        // enabled; otherwise the fetch goes on.
        if(appInfoService.isSafeMode()) {
            logMetrics.logRefMarker("an_crm_refresh");
            if(WeblabHelper.isCRMEnabled()) {
                return;
            }
        }

        final RDCListener rdcListener = mConfig.getListener();
        final RemoteDataController groupRDC = mConfig.getRemoteDataController();

        final Marketplace contextMarketplace = context.getMarketplace();
        final Locale contextLocale = context.getLocale();

        // Nothing to fetch without a remote fetch config.
        if (mConfig.getRemoteFetchConfig() == null) {
            return;
        }

        String currentGroupMenuUrl = mConfig.getRemoteFetchConfig()
                .getRemoteEndpoint(contextMarketplace, contextLocale);

        // A context locale that the context marketplace does not support makes the request broken
        // on its own.
        boolean isLocaleUnsupported = !contextMarketplace.getSupportedLocales().contains(contextLocale);
        boolean isFetchUrlChanged = false;
        boolean isBrokenRequest = isLocaleUnsupported;

        // The URL comparison runs only when both the configured endpoint and the context's fetch
        // URL are present; if either is null, the URL cannot mark the request broken.
        if(currentGroupMenuUrl != null && context.getFetchUrl() != null) {
            isFetchUrlChanged = true;
            if(!Objects.equals(currentGroupMenuUrl,context.getFetchUrl())) {
                isBrokenRequest = true;
            } else {
                isFetchUrlChanged = false;
            }
        }

        Localization localizationService = ShopKitProvider.getService(Localization.class);
        Marketplace currentMarketplace = localizationService.getCurrentMarketplace();
        Locale currentLocale = localizationService.getCurrentApplicationLocale();

        // Marketplace and locale changes are logged but do not stop the fetch; only
        // isBrokenRequest does, further down.
        boolean isMarketplaceChanged = !currentMarketplace.equals(contextMarketplace);
        boolean isLocalChanged = !currentLocale.equals(contextLocale);
        if (isBrokenRequest || isLocalChanged || isMarketplaceChanged) {
            // The four digits are, in order: unsupported locale, URL changed, marketplace changed,
            // locale changed. For example, an unsupported locale plus a marketplace change gives
            // "rdc_brknrq_1010".
            String stringBuilder = "rdc_brknrq_" + (isLocaleUnsupported ? "1" : "0") +
                    (isFetchUrlChanged ? "1" : "0") +
                    (isMarketplaceChanged ? "1" : "0") +
                    (isLocalChanged ? "1" : "0");
            logMetrics.logRefMarker(stringBuilder);

            String detailed = "rdc_brknrq_" + contextMarketplace.getDesignator() + "_" + contextLocale + "_"
                    + currentMarketplace.getDesignator() + "_" + currentLocale;
            logMetrics.logRefMarker(detailed);

            // magnitude is floor(ln(1 + count)) + 1. Count 1 gives 1, counts 2 to 6 give 2, 7 to
            // 19 give 3, and 20 gives 4, so markers grow roughly logarithmically with the number
            // of broken requests.
            int magnitude = (int) Math.log1p(++sBrokenRequestsCount) + 1;
            if (magnitude != sBrokenRequestsMagnitude) {
                String magnitudeRefMarker = "rdc_brknrq_mgt_" + magnitude;
                sBrokenRequestsMagnitude = magnitude;
                logMetrics.logRefMarker(magnitudeRefMarker);
            }
        }

        // Check if the File fetch URL is not available to fetch
        if(StringUtils.isEmpty(currentGroupMenuUrl)) {
            // The listener receives the null or empty URL as it came from the endpoint config.
            if (rdcListener != null) {
                rdcListener.onTryToFetchWithInvalidUrl(groupRDC, currentGroupMenuUrl, contextMarketplace, contextLocale);
            }
            return;
        }

        // This exit comes after the empty-URL check, so an empty endpoint is reported as invalid
        // even when the request is also broken.
        if (isBrokenRequest) {
            return;
        }

        // startTime is set when this anonymous listener is created, that is, when the request is
        // built, just before it is queued.
        Request request = new RemoteDataRequest(context, Request.Method.GET, currentGroupMenuUrl,
            new Response.Listener<JsonObject>() {
                // time the fetch started, reported along with the received data
                private long startTime = System.currentTimeMillis();

                @Override
                public void onResponse(JsonObject response) {
                    // The data listener runs before the RDC listener is told that data arrived.
                    if (mListener != null) {
                        mListener.onRemoteDataReceived(context, response);
                    }
                    if (rdcListener != null) {
                        rdcListener.onFetchDataReceived(groupRDC, contextMarketplace, contextLocale, startTime);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // With no RDC listener, errors are dropped without any report.
                    if(rdcListener == null)  {
                        return;
                    }
                    /* in case the network response object is null, report this case and exit */
                    if(error.networkResponse == null) {
                        rdcListener.onFailToFetchWithVolleyResponseNull(groupRDC, contextMarketplace, contextLocale);
                        return;
                    }

                    int errCode = error.networkResponse.statusCode;
                    // Check if it is an empty content error
                    if(error.getCause() instanceof RemoteDataRequest.EmptyReponseException) {
                        rdcListener.onFailToFetchWithEmptyResponseError(groupRDC, contextMarketplace, contextLocale, errCode);
                        return;
                    }
                    // Check if the content was not modified
                    if(errCode == HttpsURLConnection.HTTP_NOT_MODIFIED) {
                        rdcListener.onFetchForUpdateNotModified(groupRDC, contextMarketplace, contextLocale);
                        return;
                    }

                    /*
                     * 400 response means there's no menu available for this marketplace
                     */
                    if(errCode == HttpsURLConnection.HTTP_BAD_REQUEST) {
                        rdcListener.onFailToFetchWithNoMenuError(groupRDC, contextMarketplace, contextLocale);
                        return;
                    }

                    /* Networking error */
                    rdcListener.onFailToFetchWithNetworkError(groupRDC, contextMarketplace, contextLocale, error, errCode);
                }
            });

        // Volley runs the request asynchronously, so fetchUpdate returns before either callback
        // fires.
        mQueue.add(request);
    }
}
