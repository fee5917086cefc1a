/*
 * Writes trace markers through a TLogger named "Windowshop", which is created on first use with
 * logging and trapz enabled and then reused by every method. Instances are obtained per context
 * from ImplementationFactory rather than constructed directly. logStartMetric and logEndMetric
 * pass a trace id to h with 1 or 0 as the second argument, while logStart, logEnd and logEvent
 * pass a trace id to l.
 */
package com.amazon.windowshop.metrics;

import android.content.Context;

import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.tlogger.TLogger;
import com.amazon.tlogger.TLoggerFactory;
import com.amazon.windowshop.implementationprovider.ImplementationFactory;

/**
 * 
 * Profiler
 * 
 * Logs start/end metrics for windowshop.
 * Accessed in Windowshop through an ImplementationFactory. 
 * 
 */
public class Profiler {

	private TLogger mLogger;
    public final String LAUNCHER_TO_APP_HOME_END_T_ID = "LaunchWindowshop-end";

	public static Profiler getInstance(final Context context) {
        return ImplementationFactory.getFactory(context).getInstance(Profiler.class);
    }

    /**
     * Lazily creates the logger once; each caller invokes this twice per call, and the second
     * invocation returns the cached instance.
     */
    private TLogger getTLogerInstance() {
        if(mLogger == null) {
            mLogger = TLoggerFactory.getLogger("Windowshop").enableLog(true).enableTrapz(true);
        }
        return mLogger;
    }


	public void logStartMetric(final String tID) {
		getTLogerInstance().h(getTLogerInstance().getTraceId(tID), 1, 0);
	}
	
	public void logEndMetric(final String tID) {
		getTLogerInstance().h(getTLogerInstance().getTraceId(tID), 0, 0);
	}

    /**
     * The trace id is the application name, then the identifier, then "-start"; identifier "Home"
     * gives "<application name>Home-start", matched by logEnd's "<application name>Home-end".
     */
    public final void logStart(final String pageMetricIdentifier) {
        getTLogerInstance().l(getTLogerInstance().getTraceId(AndroidPlatform.getInstance()
                .getApplicationName() + pageMetricIdentifier + "-start"));
    }

    public final void logEnd(final String pageMetricIdentifier) {
        getTLogerInstance().l(getTLogerInstance().getTraceId(AndroidPlatform.getInstance()
                .getApplicationName() + pageMetricIdentifier + "-end"));
    }
    
	public void logEvent(final String tID) {
		getTLogerInstance().l(getTLogerInstance().getTraceId(tID));
	}
}
