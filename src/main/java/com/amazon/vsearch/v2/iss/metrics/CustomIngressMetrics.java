package com.amazon.vsearch.v2.iss.metrics;

import android.content.Context;

/**
 * The camera ingress metrics of one search-bar session: the ingress list clears it when it is set
 * up again, so each session logs through a fresh instance.
 */
public class CustomIngressMetrics extends IngressMetrics {

    private static CustomIngressMetrics sInstance;

    protected CustomIngressMetrics(final Context context) {
        super(context);
    }

    public static synchronized CustomIngressMetrics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CustomIngressMetrics(context);
        }
        return sInstance;
    }

    public static synchronized void clearInstance() {
        sInstance = null;
    }
}
