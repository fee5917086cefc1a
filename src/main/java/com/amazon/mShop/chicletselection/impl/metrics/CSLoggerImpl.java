package com.amazon.mShop.chicletselection.impl.metrics;

import android.content.Context;
import android.text.TextUtils;

import com.amazon.client.metrics.thirdparty.AndroidMetricsFactoryImpl;
import com.amazon.client.metrics.thirdparty.MetricsFactory;
import com.amazon.client.metrics.thirdparty.NullMetricsFactory;
import com.amazon.mShop.chicletselection.api.metrics.Logger;
import com.amazon.mShop.platform.Platform;

/**
 * Implementation of {@code Logger}
 */
public class CSLoggerImpl implements Logger {
    private String widgetId;
    private String programName;
    private String sourceName;
    private MetricsFactory metricsFactory;

    /**
     * @param widgetId   Required - Id of the widget
     * @param programName Optional - Program name. Default is {@code TorriFenChicletSelection}
     * @param sourceName  Optional - Source name. Default is {@code ChicletSelection}
     */
    public CSLoggerImpl(String widgetId, String programName, String sourceName) {
        this.widgetId = widgetId;
        this.programName = programName;
        this.sourceName = sourceName;
        init();
    }

    /**
     * Looks up the metrics system service first, then the factory singleton. Any exception during
     * lookup leaves a NullMetricsFactory, so constructing a logger does not throw.
     */
    private void init() {
        try {
            final Context context = (Context) Platform.Factory.getInstance().getApplicationContext();
            metricsFactory = (MetricsFactory) context.getSystemService("com.amazon.client.metrics.api");
            if ( metricsFactory == null ){
                // Fall back to the factory singleton when no system service is registered
                metricsFactory = AndroidMetricsFactoryImpl.getInstance((Context) Platform.Factory.getInstance().getApplicationContext());
            }
        } catch (Exception e){
            metricsFactory = new NullMetricsFactory();
        }

    }

    /**
     * Logs an Impression
     */
    @Override
    public void logImpression() {
        // A null or empty widget id drops the event silently, and no metric is recorded.
        if (!TextUtils.isEmpty(widgetId)) {
            new EventCountRecorder(metricsFactory, widgetId, programName, sourceName, MetricName.Impression.name()).record();
        }
    }

    /**
     * Logs an Error
     * @param errorMsg String containing error message and possibly stack trace
     */
    @Override
    public void logError(String errorMsg) {
        if (!TextUtils.isEmpty(widgetId)) {
            new EventCountRecorder(metricsFactory, widgetId, programName, sourceName, MetricName.Error.name(), errorMsg).record();
        }
    }

    /**
     * Logs a Chiclet Click
     * @param position of the Chiclet that was clicked
     */
    @Override
    public void logClick(int position) {
        // Negative positions are ignored. The position becomes the suffix of the counter name,
        // e.g. widget "w1" and position 3 give "w1--ChicletSelected--3".
        if (position >= 0 && !TextUtils.isEmpty(widgetId)) {
            new EventCountRecorder(metricsFactory, widgetId, programName, sourceName, MetricName.ChicletSelected.name(), String.valueOf(position)).record();
        }
    }
}
