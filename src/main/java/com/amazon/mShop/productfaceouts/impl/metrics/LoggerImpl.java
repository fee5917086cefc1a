/*
 * Each instance fixes its domain, service name and operation. The constructor takes the metrics
 * factory from the app context's system service, else the library's Android factory. Any
 * exception, such as the Platform not being set up yet, leads to a NullMetricsFactory. Every log
 * method funnels into count.
 */
package com.amazon.mShop.productfaceouts.impl.metrics;

import android.content.Context;
import android.text.TextUtils;

import com.amazon.client.metrics.thirdparty.AndroidMetricsFactoryImpl;
import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.client.metrics.thirdparty.MetricsFactory;
import com.amazon.client.metrics.thirdparty.NullMetricsFactory;
import com.amazon.mShop.platform.Platform;
import com.amazon.mShop.productfaceouts.api.metrics.Logger;
import com.amazon.mShop.util.LocaleUtils;

/**
 * Records a product faceouts view's events in the app's metrics, as counters named
 * "domain--Event[--detail]" under the service name as program and the operation as source.
 */
public class LoggerImpl implements Logger {
    private final String domain;
    private final String serviceName;
    private final String operation;
    private MetricsFactory metricsFactory;

    public LoggerImpl(final String domain, final String serviceName, final String operation) {
        this.domain = domain;
        // A null or empty name defaults to "ProductFaceouts", as does the operation below.
        this.serviceName = TextUtils.isEmpty(serviceName) ? "ProductFaceouts" : serviceName;
        this.operation = TextUtils.isEmpty(operation) ? "ProductFaceouts" : operation;
        try {
            final Context context = (Context) Platform.Factory.getInstance().getApplicationContext();
            metricsFactory = (MetricsFactory) context.getSystemService("com.amazon.client.metrics.api");
            if (metricsFactory == null) {
                metricsFactory = AndroidMetricsFactoryImpl.getInstance(context);
            }
        } catch (Exception e) {
            // Keeps count from ever using a null factory, whatever failed above.
            metricsFactory = new NullMetricsFactory();
        }
    }

    @Override
    public void logImpression() {
        count("Impression", null);
    }

    @Override
    public void logProductClicked(final int position) {
        count("ProductClicked", String.valueOf(position));
    }

    @Override
    public void logRemoveProductClicked(final int position) {
        count("RemoveProductClicked", String.valueOf(position));
    }

    @Override
    public void logError(final String error) {
        count("Error", error);
    }

    private void count(final String name, final String detail) {
        // Without a domain, nothing is recorded.
        if (TextUtils.isEmpty(domain)) {
            return;
        }
        final MetricEvent event = metricsFactory.createMetricEvent(serviceName, operation);
        if (event != null) {
            event.addString("MarketplaceID", LocaleUtils.getCurrentMarketplaceId());
            // For example, domain "home", name "ProductClicked" and detail "3" give
            // "home--ProductClicked--3"; an impression has no detail, so it gives
            // "home--Impression".
            event.addCounter(domain + "--" + name + (TextUtils.isEmpty(detail) ? "" : "--" + detail), 1);
            metricsFactory.record(event);
        }
    }
}
