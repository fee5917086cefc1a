package com.amazon.mShop.startup.sequence.api;

import android.app.Activity;

/**
 * Collects named startup time points, printed once as a timeline, and writes perf log lines. The
 * two are switched separately: points by debug builds, perf lines by the perf log flag or debug
 * builds.
 */
public interface StartupTracker {

    /**
     * Initialize the start up tracker with boot time point.
     * 
     * @param name
     *            The name of the tracking point.
     * @param time
     *            The tracking time.
     */
    void initWithFirstTimePoint(String name, long time);

    /**
     * disable tracking those time point. Call this method when the tracker is
     * no long needed in a particular build.
     */
    void disableBootTimePointTracking();

    /**
     * Add the time tracking point.
     * 
     * @param name
     *            The name of the tracking point.
     * @param isStartPoint
     *            If the tracking point is started time.
     */
    void addTimePoint(String name, boolean isStartPoint);

    /**
     * Print all the tracking time points.
     */
    void printWholeTimeLine();
    
    
    /**
     * set perf log flag.
     * It has to be called before all perf logs are run.
     * 
     * @param enable
     *          The flag to indicate whether the perf log is enabled.
     */
    void setPerfLogEnabled(boolean enable);
    
    /**
     * check the perf log flag. 
     */
    boolean isPerfLogEnabled();
    
    /**
     * save a perf log. To avoid affect startup speed, it is enabled only when 
     * either 1) DEBUG_ENABLED. 2) the perf log flag is set.
     * 
     * @param log
     *          The log to be saved.
     */
    void savePerfLog(String log);


    /**
     * save a perf log. To avoid affect startup speed, it is enabled only when 
     * either 1) DEBUG_ENABLED. 2) the perf log flag is set.
     * 
     * @param log1
     *          The first segment of the log.
     * @param log2
     *          The second segment of the log.
     */
    void savePerfLog(String log1, String log2);

    /**
     * save a perf log. To avoid affect startup speed, it is enabled only when 
     * either 1) DEBUG_ENABLED. 2) the perf log flag is set.
     * 
     * @param log
     *          The log to be saved.
     * @param startTime
     *          The caller records when it starts
     */
    void savePerfLog(String log, long startTime);

    /**
     * enable perf log from activity intent, only for QA
     * 
     * @param gatewayActivity
     *          the gateway activity
     * @return isEnabled
     *          whether the perf log was enabled by this call
     */
    boolean enablePerfLogFromDeepLinkIfExists(Activity gatewayActivity);
    
    /**
     * The implementation writes this line whether or not the perf log is enabled.
     */
    void saveContextLoadTimePerformanceLogs();
    
    /**
     * The first value is an absolute elapsed-realtime start, made relative to context-load start
     * when logged. The second is a duration and is logged as is.
     */
    void saveAppstorePerformanceLogs(long currentTime, long runningTime);
}
