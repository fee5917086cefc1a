package com.amazon.windowshop.metrics;

import android.content.Context;

import com.amazon.client.metrics.MetricEvent;
import com.amazon.client.metrics.MetricsFactory;

/**
 * An instance of an event MetricEvent.
 * <p>
 * Combines a program and a source to identify what metric namespace the event
 * is in and then add a number of events to the instance. The resulting event is
 * recorded at the end of the chain.
 */
public class Event extends BaseEvent<Event, MetricEvent>
{

    /**
     * A generic metric event implementation for windowshop.
     * 
     * @param context an application context
     * @param source a metric namespace
     * @param factory a metrics factory instance
     */
    protected Event(Context context, String source, MetricsFactory factory)
    {
        super(context, source, factory);
    }

    @Override
    public MetricEvent createMetricEvent(String source)
    {
        // Called from the base constructor; the program name is the app package name and source is
        // the metric namespace.
        return mFactory.createMetricEvent(getProgramName(), source);
    }

    @Override
    protected Event self()
    {
        return this;
    }
}
