/*
 * Downloads a JSON marketing configuration with Volley and passes the parsed object to the
 * listener. The URL is chosen on each call from DebugSettings.DEBUG_ENABLED. Failures are only
 * logged, so the listener hears nothing when a download fails. onDestroy stops the request queue,
 * which ends dispatching of requests still pending.
 */
package com.amazon.vsearch.util;

import android.content.Context;
import android.util.Log;

import com.amazon.mShop.debug.DebugSettings;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONObject;

public class MarketingConfigProvider {
    private static final String TAG = MarketingConfigProvider.class.getSimpleName();
    private static final String MARKETING_CONFIG_URL_PRODUCTION =
            "https://assets.example/marketing-config/android/MarketingConfig.json";
    private static final String MARKETING_CONFIG_URL_DEBUG =
            "https://assets-debug.example/marketing-config/temporary/MarketingConfig.json";

    private final RequestQueue mRequestQueue;

    private String mMarketingConfigURL;
    private MarketingConfigListener listener;

    public MarketingConfigProvider(Context context, MarketingConfigListener listener) {
        this.listener = listener;
        // The application context is used so the queue does not hold on to the context passed in.
        mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * Each call enqueues a fresh request, so repeated calls can deliver the config to the listener
     * more than once.
     */
    public void downloadConfig() {
        if (DebugSettings.DEBUG_ENABLED) {
            mMarketingConfigURL = MARKETING_CONFIG_URL_DEBUG;
        } else {
            mMarketingConfigURL = MARKETING_CONFIG_URL_PRODUCTION;
        }

        // The null request body makes this a plain GET; Volley parses the response into a
        // JSONObject.
        JsonObjectRequest request = new JsonObjectRequest
                (Request.Method.GET, mMarketingConfigURL, null, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, "Marketing config download complete.");
                        // Volley's default delivery runs this on the main thread.
                        listener.onMarketingConfigDownload(response);
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The listener is not told of the failure, so callers must not wait on a
                        // callback.
                        Log.d(TAG, "Error in fetching JSON object: "+ error);
                    }
                });

        mRequestQueue.add(request);
    }

    /**
     * Stopping the queue halts its dispatchers; requests added after this are not processed.
     */
    public void onDestroy() {
        if (mRequestQueue != null) {
            mRequestQueue.stop();
        }
    }
}
