/*
 * Wraps one process-wide metrics logger and a template metric event behind a singleton. init must
 * run first: it builds the logger from the provider, sets the customer, user-agent, ref-marker and
 * prime values on it, and creates the template event. Each log call then copies the current modes
 * session id and fse id into the logger before delegating, and most also refresh the PMET data
 * points. A map of named start times supports simple timing.
 */
package com.amazon.vsearch.modes.metrics;

import android.content.Context;
import android.util.Log;

import com.a9.metrics.A9VSMetricEvent;
import com.a9.metrics.A9VSMetricsLogger;
import com.amazon.vsearch.modes.listeners.metrics.A9VSMetricsProvider;
import com.amazon.vsearch.modes.metrics.session.A9VSModesSession;
import com.amazon.vsearch.modes.metrics.session.FseSessionId;

import java.util.HashMap;
import java.util.Map;

public class A9VSMetricsHelper {

    private static final String TAG = A9VSMetricsHelper.class.getSimpleName();

    /**
     * These fields are static even though the constructor assigns them, so the static getters
     * return null until init has run.
     */
    private static A9VSMetricEvent mA9VSMetricEvent;
    private static A9VSMetricsProvider mA9VSMetricsProvider;
    private static A9VSMetricsLogger mA9VSMetricsLogger;
    private static A9VSMetricsHelper INSTANCE = null;
    /**
     * Maps a timer id to its start time from System.currentTimeMillis.
     */
    private static Map<String, Long> mTimerMap;

    /**
     * The logger must be obtained before initA9VSMetricsLogger runs, because that method calls
     * setters on mA9VSMetricsLogger.
     */
    private A9VSMetricsHelper(Context context, A9VSMetricsProvider a9VSMetricsProvider) {
        this.mA9VSMetricsProvider = a9VSMetricsProvider;
        mA9VSMetricsLogger = A9VSMetricsLogger.getInstance(context, mA9VSMetricsProvider.getSourceName(),
            mA9VSMetricsProvider.getProgramName(), mA9VSMetricsProvider.getAppVersion(), mA9VSMetricsProvider.getRefMarkerPrefix());
        initA9VSMetricsLogger();

        mA9VSMetricEvent = new A9VSMetricEvent(mA9VSMetricsProvider.getClickStreamMetaData(),
            mA9VSMetricsProvider.getPMETDataPoints(), mA9VSMetricsProvider.getAmazonSessionId());
        mTimerMap = new HashMap<>();
    }

    /**
     * Synchronized, so concurrent first calls build only one instance. Later calls return the
     * existing instance and ignore their context and provider arguments.
     */
    public synchronized static A9VSMetricsHelper init(Context context, A9VSMetricsProvider a9VSMetricsProvider) {
        if (INSTANCE == null) {
            INSTANCE = new A9VSMetricsHelper(context, a9VSMetricsProvider);
        }
        return INSTANCE;
    }

    public static A9VSMetricsProvider getMetricsProvider() {
        return mA9VSMetricsProvider;
    }

    public static A9VSMetricEvent getMetricsEvent() {
        return mA9VSMetricEvent;
    }

    public static A9VSMetricsLogger getMetricsLogger() {
        return mA9VSMetricsLogger;
    }

    /**
     * Returns null if init has not been called yet.
     */
    public static A9VSMetricsHelper getInstance() {
        return INSTANCE;
    }

    private void initA9VSMetricsLogger() {
        mA9VSMetricsLogger.setCustomerId(mA9VSMetricsProvider.getCustomerId());
        mA9VSMetricsLogger.setUserAgent(mA9VSMetricsProvider.getUserAgent());
        mA9VSMetricsLogger.setRefMarkerSuffix(mA9VSMetricsProvider.getRefMarkerSuffix());
        mA9VSMetricsLogger.setIsPrimeCustomer(mA9VSMetricsProvider.isPrimeCustomer());
    }

    public void logMetric(A9VSMetricEvent event) {
        // Session ids are copied into the logger on every call, so each metric carries the ids
        // current at logging time.
        setSessionIdAndFseId();
        setPMETMetricDataPoints();
        mA9VSMetricsLogger.logMetric(event);
    }

    public void logMetric(A9VSMetricEvent event, Map<String, String> metaData) {
        setSessionIdAndFseId();
        setPMETMetricDataPoints();
        mA9VSMetricsLogger.logMetric(event, metaData);
    }

    public void logEngineCountMetric(A9VSMetricEvent event, int numRetries) {
        setSessionIdAndFseId();
        setPMETMetricDataPoints();
        mA9VSMetricsLogger.logEngineCountMetricToPMET(event, numRetries);
    }

    /**
     * Unlike the other log methods, this one refreshes the session ids but not the PMET data
     * points before logging.
     */
    public void logTimerMetricToPMET(A9VSMetricEvent event, double duration) {
        setSessionIdAndFseId();
        mA9VSMetricsLogger.logTimerMetricToPMET(event, duration);
    }

    /**
     * Delegates to the template event built in the constructor, passing action, page and the
     * PMET-only flag through unchanged.
     */
    public A9VSMetricEvent getA9VSMetricEvent(String action, String page, boolean isPMETOnly) {

        return mA9VSMetricEvent.getA9VSMetricEvent(action, page, isPMETOnly);
    }

    private void setSessionIdAndFseId() {
        mA9VSMetricsLogger.setModesSessionId(A9VSModesSession.getInstance().getA9VSModesSessionID());
        mA9VSMetricsLogger.setFseId(FseSessionId.getInstance().get());
    }

    private void setPMETMetricDataPoints() {
        // Re-reads the data points from the provider each time, so the template event carries
        // current values.
        mA9VSMetricEvent.setPMETDataPoints(mA9VSMetricsProvider.getPMETDataPoints());
    }

    /**
     * A timer id that was never started logs a debug message and returns 0. For example,
     * GetStartTime("a") before StartTimer("a") yields 0, so callers can treat 0 as "not started".
     */
    public long GetStartTime(String id) {
        if (!mTimerMap.containsKey(id)) {
            Log.d(TAG, "ERROR: Called GetStartTime on a timer that was not started: " + id);
            return 0;
        }
        return mTimerMap.get(id);
    }

    /**
     * Starting an id that is already in the map overwrites its earlier start time.
     */
    public void StartTimer(String id) {
        // The map is null only before the constructor has run.
        if (mTimerMap == null)
        {
            Log.d(TAG, "ERROR: StartTimer mTimerMap is null");
            return;

        }
        mTimerMap.put(id, System.currentTimeMillis());
        Log.d(TAG, "A9VSMetricsLoggerTimerAdded " + id);
    }
}
