/*
 * Fetches the pantry widget configuration from the current marketplace and caches it in the data
 * store under locale-specific keys; PantryConfigModel.update reads that cache later. run decides
 * whether a fetch is needed, and requestConfig sends a POST through Volley carrying the app's user
 * agent. On success, handleConfig stores the request time and the raw JSON. On error only a log
 * entry is written, so the old cache and timestamp stay in place and the next run tries again.
 */
package com.amazon.pantry.config;

import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mShop.util.DebugUtil;
import com.amazon.mShop.util.LocaleUtils;
import com.amazon.pantry.util.Constants;
import com.amazon.rio.j2me.client.persistence.DataStore;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RequestConfigTask implements Runnable {

    private DataStore mDataStore;
    private static final String TAG = "RequestConfigTask";
    /**
     * Set only by the second constructor; when true, run fetches even if a fresh cache exists.
     */
    private boolean mForceRequest = false;

    public RequestConfigTask() {
        init();
    }

    public RequestConfigTask(boolean forceRequest) {
        this.mForceRequest = forceRequest;
        init();
    }

    /**
     * Must run before run or handleConfig, since both use mDataStore; each constructor calls it.
     */
    public void init() {
        mDataStore = AndroidPlatform.getInstance().getDataStore();
    }

    @Override
    public void run() {
        Long lastRequestTime = mDataStore.getLong(Constants.getConfigLastRequestTimeKeyWithLocale());
        // refresh when forced, when nothing is cached, or when the cache is older than 24 hours
        if (mForceRequest
                || mDataStore.getString((Constants.getConfigCacheKeyWithLocale())) == null
                || (System.currentTimeMillis() - lastRequestTime) > 86400000L) {
            requestConfig();
        }

    }

    public void requestConfig() {
        // A new request queue is created on every call and stopped once the result arrives. The
        // result arrives later through the listeners, not before this method returns.
        final RequestQueue queue = Volley.newRequestQueue(AndroidPlatform.getInstance().getApplicationContext());

        DebugUtil.Log.d(TAG, "requesting url: " + LocaleUtils.getCurrentMarketplaceUrl() + "/gp/pantry/wayfinder/widget-config.html");

        // The POST has a null JSON body, so only the headers and the URL reach the server.
        final JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                LocaleUtils.getCurrentMarketplaceUrl() + "/gp/pantry/wayfinder/widget-config.html", null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                handleConfig(response);
                queue.stop();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                DebugUtil.Log.e(TAG, "pantry config error: " + error.toString());
                queue.stop();
            }
        }) {
            // Replaces the request's default headers with a map holding only User-agent.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("User-agent", AndroidPlatform.getInstance().getUserAgent());
                return headers;
            }
        };

        queue.add(request);
    }

    /**
     * Called only from the success listener, so the timestamp that run checks advances only when
     * new data has actually been stored.
     */
    private void handleConfig(JSONObject response) {
        // update cache time
        mDataStore.putLong(Constants.getConfigLastRequestTimeKeyWithLocale(), System.currentTimeMillis());
        // save cache
        mDataStore.putString(Constants.getConfigCacheKeyWithLocale(), response.toString());
    }
}
