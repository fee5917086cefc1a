/*
 * Constant names shared by the Alexa metrics code: the service name that DCM events are created
 * under, the ref-marker data point name, and the keys for the context strings added to each DCM
 * event.
 */
package com.amazon.mShop.alexa.metrics;

public class MetricNames {
    public static final String SERVICE_NAME = "AmazonAppAndroid";
    public static final String TEAM_NAME = "alexaShopping";
    public static final String REFMARKER_DATA_POINT_NAME = "ref-override";
    public static final String SITE_VARIANT = "Android App";
    public static final String HIT_TYPE = "pageTouch";

    /**
     * Most context keys carry the SERVICE_NAME prefix, so CONTEXT_APP_VERSION is
     * "AmazonAppAndroid:version"; the locale and SDK keys have no prefix.
     */
    public static final String CONTEXT_APP_VERSION = SERVICE_NAME + ":version";
    public static final String CONTEXT_DEVICE_TYPE = SERVICE_NAME + ":deviceType";
    public static final String CONTEXT_DEVICE_VERSION = SERVICE_NAME + ":deviceVersion";
    public static final String CONTEXT_SYSTEM_VERSION = SERVICE_NAME + ":systemVersion";
    public static final String CONTEXT_MARKETPLACE = SERVICE_NAME + ":marketplace";
    public static final String CONTEXT_LOCALE = "locale";
    public static final String CONTEXT_SDK = "AlexaSDK";
}
