/*
 * Builds and sends one counter metric event for a chiclet selection widget. The constructor fills
 * in default program and source names, builds the counter name from the widget id, event name and
 * optional data, and creates a MetricEvent tagged with the marketplace and widget ids. record()
 * then adds a counter of 1 under that name and hands the event to the factory. If the factory is
 * null or setup throws, event stays null and record() does nothing.
 */
package com.amazon.mShop.chicletselection.impl.metrics;

import android.text.TextUtils;

import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.client.metrics.thirdparty.MetricsFactory;
import com.amazon.mShop.chicletselection.impl.utils.ChicletSelectionUtils;
import com.amazon.mShop.util.DebugUtil;

/**
 * Records a single counter metric event for a chiclet selection widget.
 */
public class EventCountRecorder {
    private final static String TAG = EventCountRecorder.class.getSimpleName();
    private String widgetId;
    private String programName;
    private String sourceName;
    private String name;
    private String data;
    private String metricName;

    private MetricsFactory metricsFactory;
    private MetricEvent event;

    public EventCountRecorder(MetricsFactory metricsFactory, String widgetId, String programName, String sourceName, String name, String data) {
        this.metricsFactory = metricsFactory;
        this.widgetId = widgetId;
        this.programName = programName;
        this.sourceName = sourceName;
        this.name = name;
        this.data = data;

        init();
    }

    public EventCountRecorder(MetricsFactory metricsFactory, String widgetId, String programName, String sourceName, String name) {
        this(metricsFactory, widgetId, programName, sourceName, name, null);
    }

    public void init() {
        try {

            if (metricsFactory == null) {
                // Returning here leaves both event and metricName null, so a later record() call
                // skips recording instead of failing.
                DebugUtil.Log.e(TAG, String.format("[%s] start() called when metricsFactory is null", name));
                return;
            }

            if (TextUtils.isEmpty(programName)) {
                programName = "TorriFenChicletSelection";
            }

            if (TextUtils.isEmpty(sourceName)) {
                sourceName = "ChicletSelection";
            }

            // For example, widget id "w1", name "Error" and data "x" give "w1--Error--x"; an empty
            // widget id drops the leading part and empty data drops the trailing part, leaving
            // just "Error".
            metricName = (TextUtils.isEmpty(widgetId) ? "" : widgetId + "--")
                            + name
                            + (!TextUtils.isEmpty(data) ? ("--" + data) : "");

            this.event = metricsFactory.createMetricEvent(programName, sourceName);
            this.event.addString("MarketplaceID", ChicletSelectionUtils.getMarketplaceId());
            this.event.addString("WidgetID", widgetId);

        } catch (Throwable t) {
            DebugUtil.Log.e(TAG, String.format("[%s] Error in starting Event Timer: %s",
                    name, t.getMessage()));
        }
    }

    public void record() { recordCounter(event, metricName, 1); }

    /**
     * This method will add and record the counter to an existing MetricEvent.
     */
    protected void recordCounter(MetricEvent event, String counterName, int counterValue) {
        // Skips recording when setup failed and left the event null, when the counter name is
        // empty, or when the value is zero or negative.
        if (event != null && !TextUtils.isEmpty(counterName) && counterValue > 0) {
            event.addCounter(counterName, counterValue);
            metricsFactory.record(event);
        }
    }
}
