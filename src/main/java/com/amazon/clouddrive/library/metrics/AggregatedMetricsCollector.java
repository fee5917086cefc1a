package com.amazon.clouddrive.library.metrics;

import android.content.Context;

import com.amazon.client.metrics.AndroidMetricsFactoryImpl;
import com.amazon.client.metrics.MetricEvent;
import com.amazon.client.metrics.MetricsFactory;
import com.amazon.client.metrics.Priority;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * AggregatedMetricsCollector class to create DCM metrics
 */
public class AggregatedMetricsCollector {

    public static final String TAG = AggregatedMetricsCollector.class.getName();

    private static AggregatedMetricsCollector instance = null;

    /**
     * Initialize metrics collector
     * Must be called prior to calling static method getInstance()
     * 
     * @param context - app context
     */
    public static synchronized void initialize(Context context) {
    	// Only the first call builds the singleton. Later calls are ignored, along with the
    	// context they pass.
    	if (instance == null) {
    		instance = new AggregatedMetricsCollector(context);
    	}
    }
    
    /**
     * Method to get the reference to singleton object of AggregatedMetricsCollector.
     * 
     * @return AggregatedMetricsCollector - returns AggregatedMetricsCollector
     */
    public static synchronized AggregatedMetricsCollector getInstance() {
    	if(instance == null) {
    		// Fails fast if initialize(Context) has not run, rather than returning null.
    		throw new RuntimeException("AggregatedMetricsCollector was not initialized before use.");
    	}
    	
    	return instance;
    }

    /**
     * Holds the hash table of aggregated timers. The key is the MetricsEvent
     */
    ConcurrentHashMap<MetricsEvent, List<AggregatedMetricsTimer>> mAggregatedTimers = new ConcurrentHashMap<MetricsEvent, List<AggregatedMetricsTimer>>();

    /**
     * The metrics factory to which events are reported
     */
    MetricsFactory mFactory;

    /**
     * The metric event used to time an entire session
     */
    private MetricEvent sessionTimerEvent;

    public static final String DOMAIN = "Horsey";

    /**
     * Constructor
     *
     * @param context - app context
     */
    private AggregatedMetricsCollector(Context context) {
        mFactory = buildMetricsFactory(context);
    }

     /**
      * Method to build and return an Android Metrics collector
      * @param context - app context
      * @return MetricsFactory - returns MetricsFactory
      */
    private MetricsFactory buildMetricsFactory(Context context) {
        return AndroidMetricsFactoryImpl.getInstance(context);
    }

    public void startSessionTimer() {
        // Each call replaces the held event, so an earlier session timer that was never stopped is
        // dropped without being recorded.
        sessionTimerEvent = mFactory.createMetricEvent(DOMAIN, MetricsEvent.PHOTOS_BEGIN_SESSION.getEventName());
        sessionTimerEvent.startTimer("SessionTimer");
    }

    public void stopSessionTimer() {
        // Null only before the first startSessionTimer(), so stopping first is a no-op.
        if (sessionTimerEvent != null) {
            sessionTimerEvent.stopTimer("SessionTimer");
            mFactory.record(sessionTimerEvent);
        }
    }

    /**
     * Method to create a timer.  If one with this name already exists, return it
     * @param component - the component recording the metric
     * @param event - MetricsEvent which uniquely identifies the root event of the metric
     * @param timerName - the name of the timer
     * @return the existing or newly created timer
     */
    public synchronized AggregatedMetricsTimer createTimer(String component, MetricsEvent event, String timerName) {
        // A timer is unique per event and name; names are compared with equals(). Asking again for
        // the same pair returns the same timer.
        AggregatedMetricsTimer retVal = null;

        //get the list of eligible timers for the event
        List<AggregatedMetricsTimer> eventTimers = mAggregatedTimers.get(event);

        //no list yet, create one
        if (eventTimers == null) {
            eventTimers = new ArrayList<AggregatedMetricsTimer>();
            // The new list is stored in the map before the timer is added, so the add below is
            // visible through the map.
            mAggregatedTimers.put(event, eventTimers);
        }
        else {
            //we have a list, is there already a timer we can return with this name?
            Iterator<AggregatedMetricsTimer> it = eventTimers.iterator();
            while (it.hasNext()) {
                AggregatedMetricsTimer tempTimer = it.next();

                //found a match, return it
                if (tempTimer.getName().equals(timerName)) {
                    retVal = tempTimer;
                    break;
                }
            }
        }

        //if we still haven't found a timer, create a new one
        if (retVal == null) {
            retVal = new AggregatedMetricsTimer(event, timerName);
            // Stored so that later calls with this name find and reuse this timer.
            eventTimers.add(retVal);
        }

        //return
        return retVal;
    }

    /**
     * Method to record the metrics with this collector.
     *
     * @return void
     */
    public synchronized void recordTimers() {
        // Records every timer of every event. Nothing is removed from the map here, so timers stay
        // registered after recording.
        Collection<List<AggregatedMetricsTimer>> aggTimers = mAggregatedTimers.values();
        Iterator<List<AggregatedMetricsTimer>> timerIt = aggTimers.iterator();
        while (timerIt.hasNext()) {
            List<AggregatedMetricsTimer> timersList = timerIt.next();
            Iterator<AggregatedMetricsTimer> it = timersList.iterator();
            while (it.hasNext()) {
                AggregatedMetricsTimer tempTimer = it.next();
                tempTimer.recordAggregatedTimings();
            }
        }
    }

    /**
     * Method to record a counter to track with this metric.
     */
	public void recordMetricCounter(String component, MetricsEvent event, String counterName) {
	    // A single occurrence, i.e. a count of 1.
	    recordMetricCounter(component, event, counterName, 1);
	}

    /**
     * Method to record a counter to track with this metric.
     */
    public void recordMetricCounter(String component, MetricsEvent event, String counterName, int count) {
        // Each call creates and records its own event, so counts are not merged across calls.
        MetricEvent metric = createMetricEvent(event);
        metric.incrementCounter(counterName, count);
        mFactory.record(metric, Priority.NORMAL);
    }

    /**
     * Method to record a counter to track with this metric.
     */
    public void recordMetricCounters(String component, MetricsEvent event, Map<String, Integer> counterData) {
        MetricEvent metric = createMetricEvent(event);

        // All entries go into one event that is recorded once. An empty map still records an event
        // with no counters. A null value throws NullPointerException when unboxed.
        for (Map.Entry<String, Integer> entry : counterData.entrySet()) {
            metric.incrementCounter(entry.getKey(), entry.getValue().intValue());
        }

        mFactory.record(metric, Priority.NORMAL);
    }

    /**
     * Method to record a counter to track with this metric.
     */
    public void recordMetricCountersL(String component, MetricsEvent event, Map<String, Long> counterData) {
        MetricEvent metric = createMetricEvent(event);

        for (Map.Entry<String, Long> entry : counterData.entrySet()) {
            // Same as recordMetricCounters, but with long counts.
            metric.incrementCounter(entry.getKey(), entry.getValue().longValue());
        }

        mFactory.record(metric, Priority.NORMAL);
    }

    /**
     * Creates a MetricEvent for the DOMAIN domain and the given event.
     */
    public MetricEvent createMetricEvent(MetricsEvent event) {
        return mFactory.createMetricEvent(DOMAIN, event.getEventName());
    }

}
