package com.amazon.mShop.metrics.events.core;

import android.util.Log;

import com.amazon.mShop.metrics.events.MShopMLSAvroEventBase;

/**
 * The event that reports an app crash on the app's next start.
 */
public class AppCrashEvent extends MShopMLSAvroEventBase {
    static final String SCHEMA_NAME = "AppCrash";
    static final String EVENT_NAMESPACE = "mshop.growth.AppCrash.1";

    AppCrashEvent() {
        super(SCHEMA_NAME, EVENT_NAMESPACE);
    }

    /**
     * @return the event of a crash by the given exception
     */
    public static AppCrashEvent create(Throwable t) {
        final AppCrash crash = new AppCrash();
        crash.put(AppCrash.SCHEMA$.getField("exceptionType").pos(), t.getClass().getName());
        crash.put(AppCrash.SCHEMA$.getField("exceptionMessage").pos(), t.getMessage());
        crash.put(AppCrash.SCHEMA$.getField("stackTrace").pos(), Log.getStackTraceString(t));
        final AppCrashEvent event = new AppCrashEvent();
        event.init(crash);
        return event;
    }

    /**
     * @return the event of a crash record read back as it was written
     */
    public static AppCrashEvent of(AppCrash crash) {
        final AppCrashEvent event = new AppCrashEvent();
        event.setPayload(crash);
        return event;
    }
}
