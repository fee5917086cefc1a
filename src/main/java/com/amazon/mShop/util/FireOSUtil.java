package com.amazon.mShop.util;

import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.mShop.metrics.MetricsDcmWrapper;
import com.amazon.mShop.search.ResultItemListener;
import com.amazon.mShop.search.SearchContext;

public class FireOSUtil {
	
	private static final String TAG = FireOSUtil.class.getSimpleName();

	/**
     * Logs a fluidity metric for the time range given and the asin given.
     * 
     * @param asin
     *            the asin that is associated with the metric.
     * @param jankyFrameTime
     *            the start time (in ms) of the measured interval.
     * @param currentFrameTime
     *            the end time (in ms) of the measured interval.
     */
	public static void logFluidityMetrics(final String asin, final long jankyFrameTime, final long currentFrameTime) {
        // The timer value is currentFrameTime - jankyFrameTime. For example, 1200 and 1000 log 200
        // ms. Swapped arguments log a negative value.
        MetricEvent metricEvent = MetricsDcmWrapper.getInstance().createMetricEvent("mw_fluidity");
        metricEvent.addString("asin", asin);
        metricEvent.addTimer("fluidity", currentFrameTime - jankyFrameTime);
        MetricsDcmWrapper.getInstance().logMetricEvent(metricEvent);
    }

    /**
     * On Fire devices a selected search result opens as its own detail page activity, without the
     * search screen's fragment stack and transitions.
     */
    public static ResultItemListener newFireOSSearchResultListener(final SearchContext searchContext) {
        return new ResultItemListener(searchContext, null, null);
    }
}
