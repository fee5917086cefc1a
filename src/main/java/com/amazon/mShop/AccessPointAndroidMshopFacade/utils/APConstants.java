package com.amazon.mShop.AccessPointAndroidMshopFacade.utils;

import java.util.concurrent.TimeUnit;

/**
 * Settings of the access point facade.
 */
public final class APConstants {

    /** Seconds. */
    public static final long OK_HTTP_CONNECT_TIMEOUT = 30;
    public static final long OK_HTTP_READ_TIMEOUT = 30;
    public static final long OK_HTTP_WRITE_TIMEOUT = 30;

    /** Minutes. */
    public static final long OK_HTTP_PING_INTERVAL = 1;

    /** How long the cached pickup details stay in secure storage, in milliseconds: one day. */
    public static final Long TTL = TimeUnit.DAYS.toMillis(1);

    private APConstants() {
    }
}
