package com.amazon.windowshop.metrics;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.amazon.client.metrics.DataPoint;
import com.amazon.client.metrics.DataPointType;
import com.amazon.client.metrics.MetricEvent;
import com.amazon.client.metrics.MetricsException;
import com.amazon.client.metrics.MetricsFactory;
import com.amazon.client.metrics.Priority;
import com.amazon.mShop.net.CookieBridge;
import com.amazon.windowshop.account.SSO;
import com.amazon.windowshop.android.debug.DebugConfig;
import com.amazon.windowshop.locale.LocaleManager;

/**
 * Base implementation for building metric events.
 * <P>
 * This abstract class implements the basic set of operations available when
 * creating metric events using the DCM. This includes generic operations for
 * popular metric event data types such as counters, timers and strings.
 * 
 * @param <B> the builder type for abstract recursion
 * @param <T> the metric type specific to the implementation
 */
public abstract class BaseEvent<B extends BaseEvent<B, T>, T extends MetricEvent> //CHECKSTYLE:IGNORE LineLength FOR 1 LINES |
{

	private static final String TAG = BaseEvent.class.getSimpleName();
    protected final Context mContext;
    protected final MetricsFactory mFactory;
    protected final T mEvent;

    /**
     * An abstract implementation of the base metric builder interface.
     * 
     * @param context the app context from which to grab the program name. We'll
     *            also need the context for debugging
     * @param source a namespace identifier
     * @param factory a metrics factory instance
     */
    protected BaseEvent(Context context, String source, MetricsFactory factory)
    {
        // Keeps the application context rather than the caller's, so an event never holds an
        // Activity; it is also used for the toast and the package name.
        mContext = context.getApplicationContext();
        mFactory = factory;
        // Runs the subclass override before the subclass constructor body, so overrides may rely
        // only on mFactory and getProgramName(), which is why mFactory is assigned first.
        mEvent = createMetricEvent(source);
    }

    /**
     * The platform specific metric event entity that this wrapper class will
     * abstract.
     * 
     * @param source the namespace identifier
     * @return a metric event that this wrapper will process
     */
    protected abstract T createMetricEvent(String source);

    /**
     * The generic builder method.
     * 
     * @return the builder instance for method chaining
     */
    protected abstract B self();

    public String toString()
    {
        return mEvent.getSource() + ": " + mEvent.getAsDataPoints(); //$NON-NLS-1$
    }

    public B addCounter(String counterName, double counterValue)
    {
        mEvent.addCounter(counterName, counterValue);
        return self();
    }

    public B addTimer(String timerName, double timerValue)
    {
        mEvent.addTimer(timerName, timerValue);
        return self();
    }

    public B addString(String name, String value)
    {
        mEvent.addString(name, value);
        return self();
    }

    public B addLocale()
    {
        addString("CurrentLocale", LocaleManager.getInstance()
                .getCurrent()
                .toString());
        return self();
    }

    /**
     * Debug output comes first, so logcat and the toast show the event even if recording throws.
     */
    public void record()
    {
        debugLogcat();
        debugToast();

        try
        {
            // Anonymous events use the plain record; non-anonymous ones use the reserved priority.
            if (mEvent.getAnonymous())
            {
                mFactory.record(mEvent);
            }
            else
            {
                mFactory.record(mEvent,
                        Priority.RESERVED_FOR_NON_ANONYMOUS_METRICS);
            }
        }
        catch (java.lang.NoSuchMethodError e)
        {
			// a call was made to deprecated code that has been removed
            mFactory.record(mEvent);
        }
    }

    public String getProgramName()
    {
        return mContext.getPackageName();
    }

    private void debugToast()
    {
        // Read on every record; both debug outputs stay off unless the config sets them.
        if (new DebugConfig().getBooleanValue(DebugConfig.ConfigField.DCM_TOAST, false))
        {
            Toast.makeText(mContext, mEvent.toString(), Toast.LENGTH_LONG)
                    .show();
        }
    }

    private void debugLogcat()
    {
        if (new DebugConfig().getBooleanValue(DebugConfig.ConfigField.DCM_LOGCAT, false))
        {
            Log.d("DCM", mEvent.toString()); //$NON-NLS-1$
        }
    }

	public B setRefMarker(final String refMarker)
	{
		try
		{
			// A null or empty marker adds nothing, but the builder is still returned.
			if (!TextUtils.isEmpty(refMarker))
			{
				final DataPoint refTagDataPoint = new DataPoint(
						"ref-override", refMarker, 1, DataPointType.CK);
				mEvent.addDataPoint(refTagDataPoint);
			}
		}
		catch (final MetricsException me)
		{
			// Logged and swallowed so the chain can still be recorded.
			Log.e(TAG, "Metric exception thrown while trying to "
					+ "add datapoint to clickStream", me);
		}
		return self();
	}
	
	public B setCustomerAndSessionIds()
	{
		try
		{
			String directedID = SSO.getAmazonAccount(mContext);
			// The session id is set whether or not an account is signed in; only the customer id
			// depends on it.
			mEvent.setNonAnonymousSessionId(CookieBridge.getSessionId(mContext));
			// A signed-in account makes the event non-anonymous, which routes record() to the
			// reserved priority.
			if (!TextUtils.isEmpty(directedID))
			{
				mEvent.setAnonymous(false);
				mEvent.setNonAnonymousCustomerId(directedID);
			}
			else
			{
				mEvent.setAnonymous(true);
			}
		}
		catch (java.lang.NoSuchMethodError e)
		{
			// Without these setters the event keeps whatever anonymity it was created with.
			Log.e(TAG, e.getMessage());
		}
		return self();
	}
}
