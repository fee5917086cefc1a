/*
 * Fetches and dismisses a payment-related notification over HTTP through one Volley queue, and
 * forwards view-listener registration to a manager singleton. Both request methods build a URL
 * from a marketplace resource path plus a shared map of client, locale, app-version and OS
 * parameters, add their own parameters, attach a one-retry policy, queue the request and log a
 * "mfa_"-prefixed sent marker. The fetch turns the HTTP status into a success or an error and
 * reports it to the caller's callback. The dismissal reports nothing back and only logs a marker
 * when it fails.
 */
package com.amazon.mShop.mfanotification;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.amazon.core.services.applicationinformation.ApplicationInformation;
import com.amazon.core.services.context.ContextService;
import com.amazon.mShop.chrome.network.GsonRequest;
import com.amazon.mShop.gno.LogMetricsUtil;
import com.amazon.mShop.metrics.AppXLogMetrics;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;
import com.amazon.shopkit.service.marketplaceresources.MarketplaceResources;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.annotation.Nonnull;

public class MFANotificationServiceImpl implements MFANotificationService {
    private static final String TAG = MFANotificationServiceImpl.class.getSimpleName();
    private static final String PARAM_CLIENT_ID                 = "client-id";
    private static final String CLIENT_ID                       = "mshop-appx";
    private static final String PARAM_LANGUAGE_CODE             = "language-code";
    private static final String PARAM_APP_VERSION               = "app-version";
    private static final String PARAM_OS                        = "os";
    private static final String OS                              = "android";
    private static final String PARAM_OS_VERSION                = "os-version";
    private static final String PARAM_TYPE                      = "type";
    private static final String PARAM_SUB_TYPE                  = "sub-type";
    private static final String PARAM_PAGE_URL                  = "page-url";
    private static final String PARAM_SUPPRESSION_TIMESTAMP     = "suppression-timestamp";
    private static final String SUP_TYPE                        = "Payments";
    private static final String SUP_SUB_TYPE                    = "MFA";
    private static final String PAY_TYPE                        = "MFA";
    private static final String DATA_RQST_SENT                  = "data_rqst_sent";
    private static final String DISMISS_REQUEST_SENT            = "dis_rqst_sent";
    private static final String DATA_RQST_ERR                   = "data_rqst_err";
    private static final String DISMISS_REQUEST_ERR             = "dis_rqst_err";
    private static final String DATA_FETCH_TIME                 = "data_fetch_time";
    private static final String DESERIALIZE_FAIL                = "de_ser_fail";
    private static final String ERROR_RESPONSE                  = "err_res_code";
    /**
     * Passed to DefaultRetryPolicy with a 2500 ms timeout and the default backoff multiplier of 1,
     * so a request is tried at most twice: first with 2500 ms, then with 2500 + 2500 × 1 = 5000
     * ms.
     */
    private static final int    MAX_RETRIES                     = 1;

    private final AppXLogMetrics mAppXLogMetrics;
    /**
     * Created once per instance and shared by both request types; each new instance starts its own
     * queue.
     */
    private final RequestQueue mRequestQueue;
    private final Gson mGson;

    /**
     * public constructor.
     */
    public MFANotificationServiceImpl() {
        Log.d(TAG, "MFANotificationServiceImpl constructor invoked");
        mAppXLogMetrics = LogMetricsUtil.getInstance();
        // Get the Volley request queue
        Context mContext = ShopKitProvider.getService(ContextService.class).getAppContext();
        mRequestQueue = Volley.newRequestQueue(mContext);
        // Initialize the de-serializer
        mGson = new Gson();
    }

    /**
     * Requests and fetches notification details from API
     * - Constructs the API request URL
     * - Initializes the Volley request
     * - Adds the request to the Volley queue
     * - Calls back the listener with the contents in the success/error flow
     * @param notificationCallback Callback to return result to the caller asynchronously.
     * @param pageUrl Current page URL.
     */
    @Override
    public void getNotificationDetails(@Nonnull final MFANotificationCallback notificationCallback,
                                        String pageUrl) {
        // The URL is rebuilt on every call, so locale, marketplace and app version reflect the
        // state at call time.
        String requestUrl = constructGetNotificationDetailsUrl(pageUrl);
        Log.d(TAG, "getNotificationDetails request URL = " + requestUrl);

        // Define the success and error listeners
        Response.Listener<MFANotificationResponse> successListener = new Response.Listener<MFANotificationResponse>() {
            @Override
            public void onResponse(final MFANotificationResponse mfaResponse) {
                Log.d(TAG, "getNotificationDetails request returned success");
                // Return result upstream
                notificationCallback.onSuccess(mfaResponse);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                Log.e(TAG, "getNotificationDetails request returned error");
                // This marker is logged for every failure, including those where
                // parseNetworkResponse already logged a more specific marker, so one failure can
                // count under two markers.
                mAppXLogMetrics.logRefMarker("mfa_" + DATA_RQST_ERR);
                notificationCallback.onFailure();
            }
        };

        //Define the request
        JsonRequest volleyRequest = new JsonRequest<MFANotificationResponse>(requestUrl,
                null, successListener, errorListener) {
            @Override
            protected Response<MFANotificationResponse> parseNetworkResponse(NetworkResponse response) {
                try {
                    // Logged before the status is checked, so the fetch time is recorded for error
                    // statuses as well.
                    mAppXLogMetrics.logTimerMetric("mfa_" + DATA_FETCH_TIME,
                            response.networkTimeMs);
                    // The charset comes from the Content-Type header; Volley falls back to
                    // ISO-8859-1 when none is given.
                    final String responseJsonString = new String(response.data,
                            HttpHeaderParser.parseCharset(response.headers));
                    /**
                     * Check the response code and choose appropriate Volley response based on success/error.
                     * 204 yields an empty response; 200 is de-serialized; anything else is an error.
                     **/
                    if (response.statusCode == 204) {
                        // A 204 yields an empty response object on which setActionRequired is
                        // never called, unlike the 200 path.
                        return Response.success(new MFANotificationResponse(),
                                HttpHeaderParser.parseCacheHeaders(response));
                    } else if (response.statusCode == 200) {
                        // Gson returns null for an empty body, so a 200 with no content takes the
                        // de-serialization failure branch below, while malformed JSON throws and
                        // is caught further down.
                        final MFANotificationResponse mfaResponse = mGson.fromJson(responseJsonString,
                                MFANotificationResponse.class);
                        if (mfaResponse == null) {
                            mAppXLogMetrics.logRefMarker("mfa_" + DESERIALIZE_FAIL);
                            return Response.error(new VolleyError("De-serialization Failure"));
                        }
                        // Marks that a 200 carried notification data, which lets callers tell it
                        // apart from the empty 204 result.
                        mfaResponse.setActionRequired(true);
                        return Response.success(mfaResponse, HttpHeaderParser.parseCacheHeaders(response));
                    } else {
                        // Volley's network layer rejects statuses outside 200–299 before parsing,
                        // so this branch sees other statuses that still reach parsing, such as
                        // 202.
                        mAppXLogMetrics.logRefMarker("mfa_" + ERROR_RESPONSE);
                        return Response.error(new VolleyError("Error response from API"));
                    }
                } catch(UnsupportedEncodingException e) {
                    // Encoding and JSON syntax failures become ParseErrors without a
                    // de-serialization marker; only the error listener's marker records them.
                    return Response.error(new ParseError(e));
                } catch (JsonSyntaxException e) {
                    return Response.error(new ParseError(e));
                }
            }
        };
        volleyRequest.setRetryPolicy(new DefaultRetryPolicy(
                2500,
                MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Send the request to Volley
        Log.d(TAG, "Submitting getNotificationDetails request to Volley");
        // The sent marker is logged right after queuing, regardless of whether the request later
        // succeeds.
        mRequestQueue.add(volleyRequest);
        mAppXLogMetrics.logRefMarker("mfa_" + DATA_RQST_SENT);
    }

    /**
     * Sends a request to suppress and dismiss the notification
     * - Constructs the API request URL
     * - Initializes the Volley request
     * - Adds the request to the Volley queue
     * @param suppressionTimestamp Suppression end time
     * @param pageUrl Current page URL
     */
    @Override
    public void postNotificationSuppression(long suppressionTimestamp, String pageUrl) {
        // The timestamp is sent as a decimal string in the query, e.g. 1700000000000 becomes
        // "1700000000000".
        final String suppRequestUrl = constructPostNotificationSuppressionUrl(suppressionTimestamp,
                pageUrl);
        Log.d(TAG, "postNotificationSuppression request URL = " + suppRequestUrl);

        // Success only logs; the caller gets no callback, so a dismissal is fire-and-forget from
        // its point of view.
        final Response.Listener<String> suppSuccessListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, "postNotificationSuppression request returned success");
            }
        };
        final Response.ErrorListener suppErrorListener =  new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, "postNotificationSuppression request returned error");
                mAppXLogMetrics.logRefMarker("mfa_" + DISMISS_REQUEST_ERR);
            }
        };
        // A POST whose parameters are all in the URL; the response is typed as String but its
        // content is not used.
        GsonRequest<String> suppRequest = new GsonRequest<>(Request.Method.POST, suppRequestUrl,
                String.class, suppSuccessListener, suppErrorListener);
        suppRequest.setRetryPolicy(new DefaultRetryPolicy(
                2500,
                MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Send the request to Volley
        Log.d(TAG, "Submitting postNotificationSuppression request to Volley");
        mRequestQueue.add(suppRequest);
        mAppXLogMetrics.logRefMarker("mfa_" + DISMISS_REQUEST_SENT);
    }

    /**
     * Sets the view visibility change listener with {@link MFANotificationManager}.
     * @param listener listening for events on Notification view.
     */
    public void addNotificationViewVisibilityChangeListener(
            final MFANotificationViewVisibilityChangeListener listener) {
        // This instance keeps no listener state; the manager singleton holds the registration.
        MFANotificationManager.getInstance().setViewVisibilityChangeListeners(listener);
    }

    // *** Helper methods ***
    /**
     * Constructs the complete URL for a "Get notifications" request
     */
    private String constructGetNotificationDetailsUrl(final String pageUrl) {
        // The path is looked up per call, so it follows the current marketplace's resources.
        final MarketplaceResources mrs = ShopKitProvider.getService(MarketplaceResources.class);

        final String getDetailsPath = mrs.getString(
                "com.amazon.mShop.chrome:string/mfa_notifications_get_details_url_path");
        final Map<String, String> commonParams = constructCommonQueryParams();
        commonParams.put(PARAM_TYPE, PAY_TYPE);
        // The page URL is encoded here and encoded again by appendQueryParameter, e.g. "/a?b=1"
        // becomes "%2Fa%3Fb%3D1" and then "%252Fa%253Fb%253D1" in the final URL. A null page URL
        // is sent as the literal text "null" rather than being dropped by buildUrl.
        commonParams.put(PARAM_PAGE_URL, pageUrl == null ? "null" : Uri.encode(pageUrl));
        return buildUrl(getDetailsPath, commonParams);
    }

    /**
     * Constructs the complete URL for a "Set Suppression" (dismiss) request
     */
    private String constructPostNotificationSuppressionUrl(final long suppressionTimestamp,
                                                            final String pageUrl) {
        final MarketplaceResources mrs = ShopKitProvider.getService(MarketplaceResources.class);

        final String postNotificationPath =  mrs.getString(
                "com.amazon.mShop.chrome:string/mfa_notifications_post_details_url_path");
        final Map<String, String> commonParams =  constructCommonQueryParams();
        // Unlike the fetch, dismissal sends a type and a sub-type plus the suppression timestamp.
        commonParams.put(PARAM_TYPE, SUP_TYPE);
        commonParams.put(PARAM_SUB_TYPE, SUP_SUB_TYPE);
        commonParams.put(PARAM_PAGE_URL, pageUrl == null ? "null" : Uri.encode(pageUrl));
        commonParams.put(PARAM_SUPPRESSION_TIMESTAMP, Long.toString(suppressionTimestamp));
        return buildUrl(postNotificationPath, commonParams);
    }

    /**
     * Construct the set of common query parameters
     * i.e. parameters common to both "Get Details" and "Set Suppression" requests
     */
    private Map<String, String> constructCommonQueryParams() {
        final Locale currentLocale = ShopKitProvider.getService(Localization.class)
                .getCurrentApplicationLocale();
        // Locale.toString gives underscore form, e.g. "en_US", not a language tag such as "en-US".
        final String localeString = currentLocale.toString();

        final String version = ShopKitProvider.getService(ApplicationInformation.class)
                .getVersionName();

        final String osVersion = Build.VERSION.RELEASE;

        // A new mutable map is returned on each call, so each caller's added parameters never leak
        // into the other request type.
        Map<String, String> commonParams = new HashMap<>();
        commonParams.put(PARAM_CLIENT_ID, CLIENT_ID);
        commonParams.put(PARAM_LANGUAGE_CODE, localeString);
        // If the version name is null, the entry is skipped by buildUrl and the parameter is
        // absent from the URL.
        commonParams.put(PARAM_APP_VERSION, version);
        commonParams.put(PARAM_OS, OS);
        commonParams.put(PARAM_OS_VERSION, osVersion);
        return commonParams;
    }

    /**
     * Constructs the URL from path and query params.
     */
    private String buildUrl(final String urlPath, final Map<String, String> queryParams) {
        // No scheme or authority is set on the builder, so the built string is the host text, the
        // path and the query exactly as supplied; any scheme must already be part of the host
        // string.
        final Uri.Builder builder = new Uri.Builder();
        builder.encodedPath(ShopKitProvider.getService(Localization.class).getCurrentMarketplace()
                .getSecureWebViewHost() + urlPath);
        if (queryParams != null) {
            // HashMap iteration order is not defined, so the order of query parameters in the URL
            // is not fixed.
            for (final String key : queryParams.keySet()) {
                String value = queryParams.get(key);
                // Null values are skipped rather than encoded, so a parameter with no value is
                // omitted instead of being sent empty.
                if (value != null) {
                    builder.appendQueryParameter(key, value);
                }
            }
        }
        return builder.build().toString();
    }
}
