/*
 * Records one-count metrics for location service features, one counter per feature and team. Each
 * feature method builds a metric name from a fixed feature constant, a dot and the team id, then
 * passes it through logOneCount to logCount, which creates a fresh event in a single metric group,
 * adds the counter and records it straight away.
 */
package com.amazon.mShop.location.metrics;

import com.amazon.client.metrics.thirdparty.AndroidMetricsFactoryImpl;
import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.client.metrics.thirdparty.MetricsFactory;
import com.amazon.core.services.context.ContextService;
import com.amazon.mShop.location.ssnap.R;
import com.amazon.platform.service.ShopKitProvider;

public class LocationServiceSSNAPMetricsLogger {
    private static final String SEPARATOR = ".";
    private static final String METRIC_GROUP = "SSNAPLocationService";

    private static final String GET_LAST_KNOWN_LOCATION_EXECUTED = "GetLastKnownLocationExecuted";
    private static final String REQUEST_LOCATION_EXECUTED = "RequestLocationExecuted";
    private static final String CHECK_LOCATION_SETTINGS_EXECUTED = "CheckLocationSettingsExecuted";
    private static final String GEOCODE_ADDRESS_STRING_EXECUTED = "GeocodeAddressStringExecuted";
    private static final String REVERSE_GEOCODE_LOCATION_EXECUTED = "ReverseGeocodeLocationExecuted";
    private static final String REACT_NATIVE_LOCATION_MODULE_USED = "ReactNativeLocationModuleUsed";
    /**
     * Resolved when the logger is constructed, so the context service registered under
     * LOCATION_SERVICES must be available by then.
     */
    private final MetricsFactory metricsFactory = AndroidMetricsFactoryImpl.getInstance(
            ShopKitProvider.getService(ContextService.class, R.id.LOCATION_SERVICES).getAppContext());


    public void logGetLastKnownLocationExecuted(final String teamId) {
        logOneCount(GET_LAST_KNOWN_LOCATION_EXECUTED + SEPARATOR + teamId);
    }

    public void logRequestLocation(final String teamId) {
        // For example, team id X yields the counter name RequestLocationExecuted.X.
        logOneCount(REQUEST_LOCATION_EXECUTED + SEPARATOR + teamId);
    }

    public void logCheckLocationSettingsExecuted(final String teamId) {
        logOneCount(CHECK_LOCATION_SETTINGS_EXECUTED + SEPARATOR + teamId);
    }

    public void logGeocodeAddressStringExecuted(final String teamId) {
        logOneCount(GEOCODE_ADDRESS_STRING_EXECUTED + SEPARATOR + teamId);
    }

    public void logReverseGeocodeLocationExecuted(final String teamId) {
        logOneCount(REVERSE_GEOCODE_LOCATION_EXECUTED + SEPARATOR + teamId);
    }

    public void logRNLocationModuleUsed(final String teamId) {
        logOneCount(REACT_NATIVE_LOCATION_MODULE_USED + SEPARATOR + teamId);
    }

    /**
     * Despite its parameter name, the argument is used as the complete metric name, which the
     * feature methods have already joined with the team id.
     */
    public void logOneCount(final String teamId) {
        logCount(teamId, 1);
    }

    public void logCount(final String metricName, final int count) {
        // A new event is created and recorded on every call; nothing is batched in this class, so
        // two calls produce two recorded events.
        MetricEvent event = metricsFactory.createMetricEvent(AndroidMetricsFactoryImpl.getSystemServiceName(), METRIC_GROUP);
        event.addCounter(metricName, count);
        metricsFactory.record(event);
    }
}
