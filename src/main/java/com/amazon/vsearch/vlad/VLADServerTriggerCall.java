/*
 * Sends fire-and-forget GET notifications through one lazily created Volley queue. Each trigger
 * call looks up the server URL afresh and builds a new request with its own listener. Volley
 * parses the JSON body with Gson before that listener sees it. The singleton and its queue are
 * reused for every later call.
 */
package com.amazon.vsearch.vlad;

import android.net.Uri;

import com.a9.mobile.api.triggercall.VLADServerTriggerResponse;
import com.amazon.vsearch.config.VSearchApp;
import com.amazon.vsearch.modes.v2.config.ModesConfigProviderV2;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Tells the VLAD server that an event of a type happened (a GET to the server named by the modes
 * global config's vladServerUrl, with the type as the "type" parameter). The answer goes to
 * VLADServerTriggerCallListener. Without a configured server nothing is sent.
 */
public final class VLADServerTriggerCall {

    /**
     * Key of the server URL in the map returned by ModesConfigProviderV2.getGlobalConfig.
     */
    static final String SERVER_URL_CONFIG_KEY = "vladServerUrl";

    private static VLADServerTriggerCall sInstance;

    private RequestQueue mRequestQueue;

    private VLADServerTriggerCall() {
    }

    public static synchronized VLADServerTriggerCall getInstance() {
        if (sInstance == null) {
            sInstance = new VLADServerTriggerCall();
        }
        return sInstance;
    }

    /**
     * Returns at once, before any network work, when the config map is null or its URL entry is
     * null or empty.
     */
    public void trigger(String vladType) {
        Map<String, String> globalConfig = ModesConfigProviderV2.getGlobalConfig();
        String serverUrl = globalConfig == null ? null : globalConfig.get(SERVER_URL_CONFIG_KEY);
        if (serverUrl == null || serverUrl.isEmpty()) {
            return;
        }
        // Created by the first call that gets this far and reused afterwards, built with the
        // app-wide context from VSearchApp.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(VSearchApp.getInstance().getContext());
        }
        final VLADServerTriggerCallListener listener = new VLADServerTriggerCallListener();
        // appendQueryParameter encodes the type and adds it after any query the configured URL
        // already has, so a URL ending in ?a=1 gains &type= followed by the encoded value.
        String url = Uri.parse(serverUrl).buildUpon().appendQueryParameter("type", vladType).build().toString();
        // Network and parse errors reach the listener's onFailure through Volley's error listener.
        mRequestQueue.add(new Request<VLADServerTriggerResponse>(Request.Method.GET, url, listener::onFailure) {
            @Override
            protected Response<VLADServerTriggerResponse> parseNetworkResponse(NetworkResponse response) {
                // The body is decoded as UTF-8, whatever charset the response headers name.
                String json = new String(response.data, StandardCharsets.UTF_8);
                // The cache entry is built from the response's own headers, so Volley caches as
                // the server directs.
                return Response.success(new Gson().fromJson(json, VLADServerTriggerResponse.class),
                        HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            protected void deliverResponse(VLADServerTriggerResponse response) {
                // Volley calls this on the main thread, and only after parsing has succeeded.
                listener.onResponse(response);
            }
        });
    }
}
