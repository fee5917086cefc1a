/*
 * String key names for client request metadata, such as session, device, OS, network, app, locale
 * and location fields, plus three literal platform names.
 */
package com.amazon.shopapp.voice.communication;

/**
 * Contains string constants used for client request metadata.
 */
public class ClientContextConstants {

    /**
     * These three are values rather than key names, and their case is kept exactly as written.
     */
    public static final String IPHONE = "iPhone";
    public static final String IPAD = "iPad";
    public static final String ANDROID = "Android";

    /**
     * REQUEST_ID is declared final static, which Java treats the same as static final.
     */
    public static final String SESSION_ID = "sessionId";
    public static final String DIRECTED_ID = "directedId";
    public final static String REQUEST_ID = "requestId";

    public static final String PLATFORM = "platform";
    public static final String DEVICE_ID = "deviceId";
    public static final String DEVICE_BRAND = "deviceBrand";
    public static final String DEVICE_MODEL = "deviceModel";
    public static final String DEVICE_MANUFACTURER = "deviceManufacturer";
    public static final String DEVICE_SERIAL_NUMBER = "deviceSerialNumber";

    public static final String OS = "os";
    public static final String OS_VERSION = "osVersion";

    public static final String CARRIER = "carrier";
    public static final String NETWORK_TYPE = "networkType";

    public static final String APP_VERSION = "appVersion";
    /**
     * The constant names differ from their values: LIVE_TRAFIC_METADATA_KEY holds "isLiveTraffic"
     * and DEBUG_FLAG holds "isDebug", so renaming a constant leaves the key string unchanged.
     */
    public static final String LIVE_TRAFIC_METADATA_KEY = "isLiveTraffic";
    public static final String DEBUG_FLAG = "isDebug";
    public static final String AUDIO_ROUTE = "audioRoute";

    public static final String LOCALE = "locale";
    public static final String LANGUAGE = "language";

    public static final String LATITUDE = "latitude";
    /**
     * The constant is spelled LONGTITUDE, but its value is "longitude".
     */
    public static final String LONGTITUDE = "longitude";

}
