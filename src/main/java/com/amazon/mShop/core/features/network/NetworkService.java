/*
 * Holds one Volley request queue for the app, built on the first getInstance call, and builds
 * HTTPS marketplace base URIs for callers to extend.
 */
package com.amazon.mShop.core.features.network;

import android.content.Context;
import android.net.Uri;

import com.amazon.core.services.context.ContextService;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * A singleton that sends requests through a shared Volley request queue.
 * All responses and error/success callbacks should be implemented by the caller.
 */
public final class NetworkService {
    private static NetworkService instance;

    private RequestQueue requestQueue;

    /**
     * synchronized keeps two concurrent first calls from building two queues; the ShopKit
     * ContextService must be available at that point.
     */
    public static synchronized NetworkService getInstance() {
        if (instance == null) {
            Context context = ShopKitProvider.getService(ContextService.class).getAppContext();
            instance = new NetworkService(Volley.newRequestQueue(context));
        }
        return instance;
    }

    NetworkService(RequestQueue requestQueue) {
        this.requestQueue = requestQueue;
    }

    public void send(Request request) {
        requestQueue.add(request);
    }

    public Uri.Builder currentMarketplaceUri() {
        String marketplace = "www." + ShopKitProvider.getService(Localization.class)
                .getCurrentMarketplace().getDomain();
        return new Uri.Builder().scheme("https").authority(marketplace);
    }
}
