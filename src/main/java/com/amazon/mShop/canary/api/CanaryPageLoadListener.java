package com.amazon.mShop.canary.api;

/**
 * The interface which will be implemented in canaryexecutor, and should be passed down and called by canaries.
 * As a canary developer, you should call onPageStarted in canary's onCreate or preOnCreat if onCreate is not implemented, call onPageLoaded
 * when page is loaded, then call onAllMetricsRecorded after all metrics have been reported
 *
 */
public interface CanaryPageLoadListener {
    /**
     * Canary execution has started
     * @param pageName the unique name identifier for the canary
     */
    void onPageStarted(String pageName);
    /**
     * Canary page has loaded
     * @param pageName the unique name identifier for the canary
     */
    void onPageLoaded(String pageName);

    /**
     * Canary has reported all its the metrics
     * @param pageName the unique name identifier for the canary
     */
    void onAllMetricsRecorded(String pageName);

    /**
     * Canary has reported an error
     * @param pageName the unique name identifier for the canary
     * @param errorString this string will not be logged to metrics because of its high cardinality. For debugging purpose only
     */
    void onPageError(String pageName, String errorString);

    /**
     * Log metric in timer or counter
     *
     * @param pageName the pageName of current canary, please use the one you get from onPageStarted
     * @param eventName name of the event, please use "-" in the name, will use "-" to split with the pageName. e.g. eventName = "myCanary", final event = canary-myCanary
     * @param value if its a timer type, value should be latency. If it is counter type, put any value, it will ignore this value
     */
    void logMetrics(String pageName, String eventName,Object value);
}
