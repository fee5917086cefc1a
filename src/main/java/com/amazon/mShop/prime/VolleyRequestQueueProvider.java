package com.amazon.mShop.prime;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the Volley request queue that the Prime benefits requests go through.
 */
public class VolleyRequestQueueProvider {
    private final RequestQueue mRequestQueue;

    public VolleyRequestQueueProvider(final Application application) {
        mRequestQueue = Volley.newRequestQueue(application);
    }

    public RequestQueue getRequestQueue() {
        return mRequestQueue;
    }
}
