/*
 * Sends one named timing value to the mShop service's post-metrics call and logs how that call
 * ends. logMetric wraps the name and time in a one-element ClientMetrics list and passes it to the
 * platform service together with a Listener that keeps the name, so each outcome message says
 * which metric it concerns. Errors and cancellations are always logged; completion is logged only
 * when the app is debuggable.
 */
package com.amazon.windowshop.metrics;

import android.util.Log;

import com.amazon.mShop.android.util.AppUtils;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.rio.j2me.client.services.ServiceCall;
import com.amazon.rio.j2me.client.services.mShop.ClientMetric;
import com.amazon.rio.j2me.client.services.mShop.ClientMetrics;
import com.amazon.rio.j2me.client.services.mShop.Null;
import com.amazon.rio.j2me.client.services.mShop.PostMetricsResponseListener;

import java.util.Vector;

/**
 * PostMetrics posts timing metrics through the mShop service.
 */
public class PostMetrics {
    private static final String TAG = PostMetrics.class.getSimpleName();
    /**
     * Read once when the class loads, so it controls only whether completion messages are written.
     */
    private static final boolean DEBUG = AppUtils.isAppDebuggable();

    public static void logMetric(String name, int time) {
        ClientMetrics metrics = new ClientMetrics();
        Vector<ClientMetric> list = new Vector<ClientMetric>();
        metrics.setMetrics(list);
        ClientMetric metric = new ClientMetric();
        metric.setName(name);
        metric.setTime(time);
        list.add(metric);
        AndroidPlatform.getInstance().getMShopService().postMetrics(metrics, new Listener(name));
    }

    private static final class Listener implements PostMetricsResponseListener {
        /**
         * The metric name given to logMetric, appended to every log line so concurrent posts can
         * be told apart.
         */
        private final String mTag;

        public Listener(String tag) {
            mTag = tag;
        }

        @Override
        public final void error(Exception e, ServiceCall sc) {
            Log.e(TAG, "post_metrics failed: " + mTag);
        }

        @Override
        public final void cancelled(ServiceCall sc) {
            Log.e(TAG, "post_metrics cancelled: " + mTag);
        }

        @Override
        public final void completed(Null o, ServiceCall sc) {
            if (DEBUG) {
                Log.d(TAG, "post_metrics completed: " + mTag);
            }
        }
    }
}
