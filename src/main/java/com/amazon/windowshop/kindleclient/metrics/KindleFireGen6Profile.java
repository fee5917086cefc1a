/*
 * Sends profiling metrics to a TLogger. The start and end of a metric share one trace id taken
 * from its name, marked with 1 and then 0.
 */
package com.amazon.windowshop.kindleclient.metrics;

import com.amazon.android.trapz.TLogger;
import com.amazon.android.trapz.TLoggerFactory;
import com.amazon.windowshop.metrics.Profiler;

public class KindleFireGen6Profile extends Profiler {

	private TLogger mLogger = null;

	/**
	 * Created on first use, named "Windowshop" with log and trapz enabled, then reused.
	 */
	private TLogger getTLogerInstance(){
		if (mLogger == null){
			mLogger = TLoggerFactory.getLogger("Windowshop")
					.enableLog(true)
					.enableTrapz(true);
		}
		return mLogger;
	}

	@Override
	public final void logStartMetric(String metricName) {
		getTLogerInstance().h(getTLogerInstance().getTraceId(metricName), 1, 0, 0, 0);
	}

	@Override
	public final void logEndMetric(String metricName) {
		getTLogerInstance().h(getTLogerInstance().getTraceId(metricName), 0, 0, 0, 0);
	}

	@Override
	public final void logEvent(String eventName){
		// Events go through l with only the trace id.
		getTLogerInstance().l(getTLogerInstance().getTraceId(eventName));
	}
}
