package com.amazon.vsearch.modes.listeners.metrics;

import java.util.Map;

/**
 * What the modes' metrics need from the app: the names to log under, the ref marker around each
 * click-stream event, and the data every event carries.
 */
public interface A9VSMetricsProvider {

    String getAppVersion();

    String getSourceName();

    Map<String, String> getClickStreamMetaData();

    Map<String, String> getNetworkMap();

    Map<String, String> getPMETDataPoints();

    String getProgramName();

    boolean isPrimeCustomer();

    String getUserAgent();

    String getAmazonSessionId();

    String getCustomerId();

    String getRefMarkerSuffix();

    String getRefMarkerPrefix();
}
