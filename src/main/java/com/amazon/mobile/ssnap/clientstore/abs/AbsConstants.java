/*
 * Constants for the bundle store domain, application id and TLS lifetime.
 */
package com.amazon.mobile.ssnap.clientstore.abs;

public class AbsConstants {

    public static final String PROD_ABS_DOMAIN = "prod.bundles.example";

    public static final String APPLICATION_ID = "YOUR_APPLICATION_ID";

    /**
     * Evaluates to 180,000 milliseconds.
     */
    static final long TLS_LIFETIME_DURATION_MILLISECONDS = 1000 * 60 * 3; // 3 minute TTL for the TLS
}
