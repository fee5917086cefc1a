package com.amazon.alexa.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Works out the voice service host for the customer's marketplace. A host set in the
 * "alexa_endpoint" preferences (key "host_url") wins over the marketplace's own, so a test or a
 * developer can point the SDK at another server.
 */
public final class AlexaHostnameUtils {

    static final String PREFERENCES_NAME = "alexa_endpoint";
    static final String HOST_URL_KEY = "host_url";
    static final String EVENT_PATH = "/v20160207/events";

    private static final String HOST_NORTH_AMERICA = "https://avs-alexa-na.amazon.com";
    private static final String HOST_EUROPE = "https://avs-alexa-eu.amazon.com";
    private static final String HOST_FAR_EAST = "https://avs-alexa-fe.amazon.com";

    /** Marketplaces of Europe and India (UK, DE, FR, IT, ES, IN). */
    private static final Set<String> EUROPE_MARKETPLACES = new HashSet<>(Arrays.asList(
            "A1F83G8C2ARO7P", "A1PA6795UKMFR9", "A13V1IB3VIYZZH", "APJ6JRA9NG5V4", "A1RKKUPIHCS9HS",
            "A21TJRUUN4KGV"));
    /** Marketplaces of the Far East (JP, AU). */
    private static final Set<String> FAR_EAST_MARKETPLACES = new HashSet<>(Arrays.asList(
            "A1VC38T7YXB528", "A39IBJ37TRP1C6"));

    private AlexaHostnameUtils() {
    }

    /**
     * Returns the base URL of the voice service for the marketplace.
     */
    public static String getHostUrl(Context context, String marketplace) {
        String override = getHostOverride(context);
        if (override != null) {
            return override;
        }
        if (EUROPE_MARKETPLACES.contains(marketplace)) {
            return HOST_EUROPE;
        }
        if (FAR_EAST_MARKETPLACES.contains(marketplace)) {
            return HOST_FAR_EAST;
        }
        return HOST_NORTH_AMERICA;
    }

    /**
     * Returns the path that events are posted to.
     */
    public static String getEventPath(Context context) {
        return EVENT_PATH;
    }

    /**
     * Returns the full URL that events are posted to.
     */
    public static String getAvsEventUrl(String marketplace, Context context) {
        return getHostUrl(context, marketplace) + getEventPath(context);
    }

    private static String getHostOverride(Context context) {
        if (context == null) {
            return null;
        }
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        return preferences.getString(HOST_URL_KEY, null);
    }
}
