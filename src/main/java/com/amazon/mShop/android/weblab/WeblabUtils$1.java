package com.amazon.mShop.android.weblab;

import android.util.Log;

import com.amazon.rio.j2me.client.services.ServiceCall;
import com.amazon.rio.j2me.client.services.mShop.Null;
import com.amazon.rio.j2me.client.services.mShop.PostMetricsResponseListener;

/**
 * Listener of the metrics post that logs a weblab call (the tablet's Home menu item): a failed or cancelled post is
 * logged, nothing else is done with the answer.
 */
public class WeblabUtils$1 implements PostMetricsResponseListener {
    private static final String TAG = "WeblabUtils";

    @Override
    public void error(Exception e, ServiceCall sc) {
        Log.e(TAG, "weblab call metrics failed", e);
    }

    @Override
    public void cancelled(ServiceCall sc) {
        Log.e(TAG, "weblab call metrics cancelled");
    }

    @Override
    public void completed(Null o, ServiceCall sc) {
    }
}
