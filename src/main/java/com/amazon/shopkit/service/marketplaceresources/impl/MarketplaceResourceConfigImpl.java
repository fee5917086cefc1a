/*
 * Turns three numeric limits into a running resource-usage metrics pipeline. When both of the
 * first two limits are positive, it builds an aggregator with the aggregation cap and wraps it in
 * a recorder tied to the app's metrics factory and version name. It then starts the recorder and
 * hands it to the MarketplaceResources service, so later string lookups report usage. Otherwise
 * nothing is created, and the service keeps whatever recorder it already had.
 */
package com.amazon.shopkit.service.marketplaceresources.impl;

import android.util.Log;

import com.amazon.client.metrics.thirdparty.AndroidMetricsFactoryImpl;
import com.amazon.core.services.applicationinformation.ApplicationInformation;
import com.amazon.core.services.context.ContextService;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.marketplaceresources.MarketplaceResourceConfig;
import com.amazon.shopkit.service.marketplaceresources.MarketplaceResources;
import com.amazon.shopkit.service.marketplaceresources.impl.metrics.LOPRMetricAggregator;
import com.amazon.shopkit.service.marketplaceresources.impl.metrics.LOPRMetricsRecorder;

/**
 * Implementation of MarketplaceResourceConfig
 */
public class MarketplaceResourceConfigImpl implements MarketplaceResourceConfig {

    private static final String TAG = MarketplaceResourceConfigImpl.class.getSimpleName();

    @Override
    public void configureStringMetrics(final int loprMaxAmount, final int loprMaxDuration, final int loprAggregationCap) {
        // A zero or negative value for either of the first two arguments skips setup entirely. The
        // aggregation cap is not checked here.
        if (loprMaxAmount > 0 && loprMaxDuration > 0) {

            Log.d(TAG, "Enabling metrics (duration=" + loprMaxAmount + ", capacity=" + loprMaxDuration + ", aggregationCap=" + loprAggregationCap + ")");

            final ContextService contextService = ShopKitProvider.getService(ContextService.class);
            LOPRMetricAggregator aggregator = new LOPRMetricAggregator(loprAggregationCap);

            LOPRMetricsRecorder recorder = new LOPRMetricsRecorder(AndroidMetricsFactoryImpl.getInstance(contextService.getAppContext()),
                    ShopKitProvider.getService(ApplicationInformation.class).getVersionName(),
                    aggregator);
            recorder.setLoprMaxDuration(loprMaxAmount);
            recorder.setLoprMaxStringAmount(loprMaxDuration);


            // The recorder is started before it is installed, so its start time and initial
            // marketplace are already set when the service first forwards a lookup to it.
            recorder.enableMetrics();

            //Set the metrics recorder on the service
            MarketplaceResourcesInternal resourcesInternal = (MarketplaceResourcesInternal) ShopKitProvider.getService(MarketplaceResources.class);
            resourcesInternal.setLOPRMetricsRecorder(recorder);
        } else {
            Log.d(TAG, "Not enabling metrics, duration=" + loprMaxAmount + ", capacity=" + loprMaxDuration);
        }
    }
}
