/*
 * Stand-in for the device crash reporting library (com.amazon.device.crashmanager), which no
 * package registry serves. It has no crash server to upload to: a report is the throwable with
 * the fields of every registered collector, written to the log.
 */
package com.amazon.device.crashmanager;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Builds crash reports from the registered detail collectors.
 */
public class CrashDetectionHelper {

    private static final String TAG = "CrashDetectionHelper";

    private static CrashDetectionHelper sInstance;

    private final List<CrashDetailsCollectable> mCollectors = new CopyOnWriteArrayList<>();

    protected CrashDetectionHelper() {
    }

    public static synchronized CrashDetectionHelper getInstance() {
        if (sInstance == null) {
            sInstance = new CrashDetectionHelper();
        }
        return sInstance;
    }

    public void appendCrashDetailsCollector(CrashDetailsCollectable collector) {
        mCollectors.add(collector);
    }

    /**
     * Reports a crash that the app caught and survived.
     */
    public void caughtException(Throwable throwable) {
        Log.w(TAG, "caught exception " + collectDetails(throwable), throwable);
    }

    /**
     * Reports a crash.
     */
    public void reportCrash(Throwable throwable) {
        Log.e(TAG, "crash " + collectDetails(throwable), throwable);
    }

    /**
     * Sends the stored reports; reports are written to the log as they come, so none is pending.
     */
    public void uploadCrashReportAsync() {
    }

    /**
     * The fields of every collector for the throwable; a failing collector adds none.
     */
    public Map<String, String> collectDetails(Throwable throwable) {
        Map<String, String> details = new LinkedHashMap<>();
        for (CrashDetailsCollectable collector : mCollectors) {
            try {
                Map<String, String> fields = collector.collect(throwable);
                if (fields != null) {
                    details.putAll(fields);
                }
            } catch (RuntimeException e) {
                Log.w(TAG, "collector failed", e);
            }
        }
        return details;
    }
}
