/*
 * Handles the outcome of a resource-versions request made through Volley and reconciles the web
 * resource cache registry with it. Failures are only counted as metrics: server errors carry the
 * body's "message" as a dimension, and other errors carry the error class name. A successful JSON
 * body is turned into a ResourceVersionsResponse with Jackson. Its versions are then pushed into
 * the registry, and server-tracked ids that the response leaves out get their versions bumped. A
 * null or unparseable response bumps every server-side entry instead.
 */
package com.amazon.mShop.core.features.cacheinvalidation;

import static com.amazon.mShop.core.features.wrappers.MetricName.GET_VERSIONS_RESPONSE_CONNECTION_ERROR;
import static com.amazon.mShop.core.features.wrappers.MetricName.GET_VERSIONS_RESPONSE_DATA_ERROR;
import static com.amazon.mShop.core.features.wrappers.MetricName.RESOURCE_VERSIONS_RESPONSE_IS_NULL;
import static com.amazon.mShop.core.features.wrappers.MetricName.RESOURCE_VERSIONS_RESPONSE_PARSING_ERROR;

import android.util.Log;

import com.amazon.mShop.core.features.cacheinvalidation.service.ResourceInfo;
import com.amazon.mShop.core.features.cacheinvalidation.service.ResourceVersionsResponse;
import com.amazon.mShop.core.features.wrappers.MetricName;
import com.amazon.mShop.core.features.wrappers.MetricsHelper;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The registry and metrics helper are supplied at construction and are used together on each
 * callback, so one instance can serve both the error and success paths of a request.
 */
public class ResponseCallback implements Response.ErrorListener, Response.Listener<JSONObject> {
    private static final String TAG = ResponseCallback.class.getSimpleName();
    private final MetricsHelper metricsHelper;
    private final WebResourceCacheRegistry webResourceCache;

    public ResponseCallback(final WebResourceCacheRegistry webResourceCache,
                            final MetricsHelper metricsHelper) {
        this.webResourceCache = webResourceCache;
        this.metricsHelper = metricsHelper;
    }

    @Override
    public void onErrorResponse(final VolleyError error) {
        Log.d(TAG, error.toString(), error);
        // Only a ServerError is expected to carry a response body worth parsing; every other
        // VolleyError is counted as a connection problem.
        if (error instanceof ServerError) {
            NetworkResponse networkResponse = error.networkResponse;
            // A ServerError with no body logs no metric at all, since neither branch below runs.
            if (networkResponse != null && networkResponse.data != null) {
                try {
                    final JSONObject jsonObject = new JSONObject(new String(error.networkResponse.data, StandardCharsets.UTF_8));
                    // getString throws JSONException when the key is absent, so a JSON body
                    // without "message" falls to the catch and logs only the plain counter.
                    final String message = jsonObject.getString("message");
                    Log.d(TAG, "Error: Message: " + message);
                    metricsHelper.logCounter(GET_VERSIONS_RESPONSE_DATA_ERROR);
                    metricsHelper.logCounter(GET_VERSIONS_RESPONSE_DATA_ERROR, message, 1.0);
                } catch (final JSONException exception) {
                    metricsHelper.logCounter(GET_VERSIONS_RESPONSE_DATA_ERROR);
                }
            }
        } else {
            metricsHelper.logCounter(GET_VERSIONS_RESPONSE_CONNECTION_ERROR);
            // The error's class name becomes the dimension, e.g. a timeout is recorded under its
            // Volley class name such as "TimeoutError".
            metricsHelper.logCounter(GET_VERSIONS_RESPONSE_CONNECTION_ERROR, error.getClass().getSimpleName(), 1.0);
        }
    }

    @Override
    public void onResponse(final JSONObject response) {
        try {
            // The JSONObject is reserialized to a string so Jackson can bind it to the typed
            // response; IllegalArgumentException is caught alongside IOException as a binding
            // failure.
            final ResourceVersionsResponse resourceVersionsResponse = new ObjectMapper().readValue(
                    response.toString(), ResourceVersionsResponse.class);
            if (resourceVersionsResponse == null) {
                Log.d(TAG, "Response is NULL.");
                invalidWholeCache(RESOURCE_VERSIONS_RESPONSE_IS_NULL);
                return;
            }
            updateCache(resourceVersionsResponse);
        } catch (IOException | IllegalArgumentException exception) {
            Log.d(TAG, String.format("Error: Parsing result from ACIS: %s (Exception: %s)",
                    response, exception.getMessage()));
            invalidWholeCache(RESOURCE_VERSIONS_RESPONSE_PARSING_ERROR);
        }
    }

    private void updateCache(final ResourceVersionsResponse resourceVersionsResponse) {
        final Map<String, ResourceInfo> resources = resourceVersionsResponse.getResources();
        // Starts from every live, non-client-only id; each id the server reports is struck off,
        // and whatever remains was not mentioned by the server.
        Set<String> missedWebResourceIds = new HashSet<>(webResourceCache.getServerSideInvalidationWebResourceIds());
        for (Map.Entry<String, ResourceInfo> entry: resources.entrySet()) {
            // getVersion yields -1 for ids not in the registry, so a server id the client never
            // stored differs here and reaches invalidateWebResource, which only logs a not-found
            // counter.
            final long currentWebResourceVersion = webResourceCache.getVersion(entry.getKey());
            missedWebResourceIds.remove(entry.getKey());
            // Example: registry holds A at version 3 and B at version 2, the response lists only A
            // at 4. A is rewritten to version 4, and B stays in the missed set and moves to
            // version 3 below.
            if (currentWebResourceVersion != entry.getValue().getVersion()) {
                webResourceCache.invalidateWebResource(entry.getKey(), entry.getValue().getVersion());
            }
        }
        webResourceCache.invalidateMissedWebResources(missedWebResourceIds);
    }

    /**
     * Logs the specific failure counter plus the general data-error counter before bumping all
     * server-side entries, so both totals stay comparable across failure kinds.
     */
    private void invalidWholeCache(MetricName metricsType) {
        metricsHelper.logCounter(metricsType);
        metricsHelper.logCounter(GET_VERSIONS_RESPONSE_DATA_ERROR);
        webResourceCache.invalidateWholeWebResources();
    }
}
