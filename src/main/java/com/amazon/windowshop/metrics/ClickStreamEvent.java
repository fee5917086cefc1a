/*
 * Builds click-stream metric events through BaseEvent's chaining methods, creating the event from
 * the factory and marking it non-anonymous at construction, so record() uses the non-anonymous
 * priority unless setCustomerAndSessionIds later finds no account.
 */
package com.amazon.windowshop.metrics;

import android.content.Context;
import android.util.Log;

import com.amazon.client.metrics.ClickStreamMetricsEvent;
import com.amazon.client.metrics.MetricsFactory;
import com.amazon.client.metrics.clickstream.UsageInfo;

public class ClickStreamEvent extends
        BaseEvent<ClickStreamEvent, ClickStreamMetricsEvent>
{

    protected ClickStreamEvent(Context context, String source,
            MetricsFactory factory)
    {
        super(context, source, factory);
        try
        {
            // If the metrics library lacks this method, the error is only logged and the event
            // keeps its default anonymity.
            mEvent.setAnonymous(false);
        }
        catch (java.lang.NoSuchMethodError e)
        {
            // a call was made to deprecated code that has been removed
            Log.e("DCM ClickStream Metric", e.getMessage()); //$NON-NLS-1$
        }
    }

    @Override
    protected ClickStreamMetricsEvent createMetricEvent(String source)
    {
        // Runs inside the BaseEvent constructor after mContext and mFactory are assigned, so both
        // are usable here.
        return mFactory.createClickStreamMetricEvent(getProgramName(), source);
    }

    @Override
    protected ClickStreamEvent self()
    {
        return this;
    }

    public ClickStreamEvent setUsageInfo(UsageInfo usageInfo)
    {
        mEvent.setUsageInfo(usageInfo);
        return this;
    }

}
