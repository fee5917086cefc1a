package com.amazon.mShop.android.weblab;

import android.util.Log;
import com.amazon.rio.j2me.client.services.ServiceCall;
import com.amazon.rio.j2me.client.services.mShop.Null;
import com.amazon.rio.j2me.client.services.mShop.PostMetricsResponseListener;

/**
 * Final class that holds the listener of a weblab call's metrics post.
 */
public final class WeblabUtils {

    /**
     * Listener of the metrics post that logs a weblab call (the tablet's Home menu item): a failed or cancelled post is
     * logged, nothing else is done with the answer.
     */
    public static class WeblabCallMetricsListener implements PostMetricsResponseListener {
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
}
