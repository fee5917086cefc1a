/*
 * Adapts MASH metric events to the DCM metrics client. A MetricsFactory is taken once from the
 * application context at construction and reused for every send. obtainEvent sets each new event's
 * method name to the page type derived from its URI. sendEvent builds a client event from the
 * sanitized service and method names, adds either a timer or a count of one plus any metadata
 * strings, and then records it.
 */
package com.amazon.mShop.mash.metrics;

import android.net.Uri;
import android.util.Log;

import com.amazon.client.metrics.thirdparty.AndroidMetricsFactoryImpl;
import com.amazon.client.metrics.thirdparty.MetricsFactory;
import com.amazon.mShop.debug.DebugSettings;
import com.amazon.mShop.mash.PageTypeHelper;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mobile.mash.metrics.AbsMetricSender;
import com.amazon.mobile.mash.metrics.MetricEvent;

import java.util.Map;

/**
 * Represents a facade to expose DCM metric APIs to MASH.<br>
 * Extends {@link AbsMetricSender}.
 *
 */
public final class DcmMetricSender extends AbsMetricSender {

    private static final String TAG = DcmMetricSender.class.getSimpleName();
    
    /**
     * Set only in the constructor; each sendEvent call uses it both to create and to record.
     */
    private MetricsFactory mFactory;

    public DcmMetricSender() {
    	mFactory = getMetricsFactory();
    }
    
    /**
     * Returns the MetricFactory appropriate for this platform.
     * 
     * @return MetricFactory appropriate for this platform.
     */
    private static MetricsFactory getMetricsFactory() {
    	return AndroidMetricsFactoryImpl.getInstance(AndroidPlatform.getInstance().getApplicationContext());
    }

    /** 
     * {@inheritDoc}
     */
    @Override
    public MetricEvent obtainEvent(final Uri uri) {
        return super.obtainEvent().setMethodName(PageTypeHelper.getPageType(uri));
    }
    
    /**
     * {@inheritDoc}
     * @param metricEvent a metric to record
     */
    @Override
    public void sendEvent(final MetricEvent metricEvent) {
    	
    	if (DebugSettings.isDebugEnabled()) {
    		Log.d(TAG, "Sending metrics event: " + metricEvent);
    	}
    	
    	// Service and method names both pass through sanitize before the client event is created.
    	final com.amazon.client.metrics.thirdparty.MetricEvent newEvent =
    	    	mFactory.createMetricEvent(sanitize(metricEvent.getServiceName()), sanitize(metricEvent.getMethodName()));
    	
    	// Add timer or count
    	if (metricEvent.hasTimer()) {
    		// With a timer the metric value name is recorded as a duration; without one the else
    		// branch counts one occurrence, so "PageLoad" with no timer becomes counter PageLoad =
    		// 1.0.
    		newEvent.addTimer(metricEvent.getMetricValue(), metricEvent.getTimer());
    	} else {
    		newEvent.addCounter(metricEvent.getMetricValue(), 1.0);
    	}
    	
    	// Add passed in metadata
    	if (metricEvent.hasMetadata()) {
    		// Each metadata pair is copied across as a string attribute, and hasMetadata guards
    		// the loop.
    		for(final Map.Entry<String, String> entry : metricEvent.getMetadata().entrySet()) {
    			newEvent.addString(entry.getKey(), entry.getValue());
    		}
    	}
    	
    	// Recording happens only after the timer or counter and all metadata are attached.
    	mFactory.record(newEvent);
    }
}
