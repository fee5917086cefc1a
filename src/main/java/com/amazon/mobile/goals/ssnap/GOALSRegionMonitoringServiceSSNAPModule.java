/*
 * Exposes the region-monitoring service to React Native under the name GoalsRegionMonitoring. Each
 * bridge method first records an invocation counter through SSNAPMetricsLogger, then forwards the
 * call to the RegionMonitoringService looked up from ShopKitProvider. The service is resolved on
 * every call rather than cached.
 */
package com.amazon.mobile.goals.ssnap;

import com.amazon.goals.RegionMonitoringService;
import com.amazon.goals.model.Callback;
import com.amazon.mobile.goals.metrics.SSNAPMetricsLogger;
import com.amazon.platform.service.ShopKitProvider;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.google.common.base.Stopwatch;

/**
 * React native module for
 * {@link RegionMonitoringService}.
 */
@ReactModule(name = "GoalsRegionMonitoring")
public class GOALSRegionMonitoringServiceSSNAPModule extends ReactContextBaseJavaModule {
    private SSNAPMetricsLogger metricsLogger;
    private static final String PARAM_CLIENT_ID = "clientId";
    
    public GOALSRegionMonitoringServiceSSNAPModule(ReactApplicationContext reactContext) {
        super(reactContext);
        metricsLogger = new SSNAPMetricsLogger();
    }

    /**
     * Lets callers supply their own metrics logger, e.g. a test double, instead of building one
     * that needs the ContextService.
     */
    public GOALSRegionMonitoringServiceSSNAPModule(ReactApplicationContext reactContext, SSNAPMetricsLogger metricsLogger) {
        super(reactContext);
        this.metricsLogger = metricsLogger;
    }

    @Override
    public String getName() {
        // Returns the same name as the @ReactModule annotation; JavaScript looks the module up by
        // this name.
        return "GoalsRegionMonitoring";
    }
    
    @ReactMethod
    public void refreshRegionMonitors(ReadableMap options, final Promise promise) {

        final Stopwatch stopwatch = Stopwatch.createStarted();
        metricsLogger.logApiInvoked("RefreshRegionMonitors");

        // The options map must carry a "clientId" string entry, which is passed unchanged to the
        // service.
        String clientId = options.getString(PARAM_CLIENT_ID);
        getService(RegionMonitoringService.class).refreshRegionMonitors(clientId, new Callback<Void>() {
        } , new Callback<Object>() {
        });
    }
    
    @ReactMethod
    public void getGOALSApplicationId(ReadableMap options, final Promise promise) {

        final Stopwatch stopwatch = Stopwatch.createStarted();
        metricsLogger.logApiInvoked("GetGoalsApplicationId");

        getService(RegionMonitoringService.class).getGOALSApplicationId(new Callback<String>() {
        }, new Callback<Object>() {
        });
    }

    /**
     * Resolves the service from the same REGION_MONITORING_SERVICES scope that SSNAPMetricsLogger
     * uses for its ContextService.
     */
    private static <T> T getService(Class<T> serviceName) {
        return ShopKitProvider.getService(serviceName, R.id.REGION_MONITORING_SERVICES);
    }
}
