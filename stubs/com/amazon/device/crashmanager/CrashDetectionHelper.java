/*
 * Stand-in for the device crash reporting library (com.amazon.device.crashmanager), which no
 * package registry serves. It has no crash server to upload to: a report is the throwable with
 * the fields of every registered collector, written to the log.
 */
package com.amazon.device.crashmanager;

import android.content.Context;
import android.util.Log;

import com.amazon.client.metrics.thirdparty.MetricsFactory;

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
    private boolean mHandlesUncaughtExceptions;

    protected CrashDetectionHelper() {
    }

    public static synchronized CrashDetectionHelper getInstance() {
        if (sInstance == null) {
            sInstance = new CrashDetectionHelper();
        }
        return sInstance;
    }

    /**
     * Sets crash detection up for the app: with handleUncaughtExceptions, every uncaught exception
     * is reported before the handler that was installed before runs. The stand-in has no server,
     * so the domain and the upload settings are only kept for the log.
     *
     * @return the helper that takes the app's collectors
     */
    public static synchronized CrashDetectionHelper setUpCrashDetection(String deviceType, String deviceId,
            MetricsFactory metricsFactory, DomainChooser domainChooser, Context context,
            boolean handleUncaughtExceptions, boolean uploadOverWan, boolean uploadAtStart) {
        final CrashDetectionHelper helper = getInstance();
        Log.i(TAG, "crash detection for " + deviceType + " to " + domainChooser.chooseDomain()
                + (uploadOverWan ? " (over WAN too)" : ""));
        if (handleUncaughtExceptions) {
            helper.handleUncaughtExceptions();
        }
        return helper;
    }

    /**
     * Sets crash detection up for an app that signs its uploads with its own OAuth helper: every
     * uncaught exception is reported before the handler that was installed before runs.
     */
    public static synchronized CrashDetectionHelper setUpCrashDetection(String deviceType, String deviceId,
            com.amazon.device.utils.OAuthHelper oAuthHelper, com.amazon.client.metrics.MetricsFactory metricsFactory,
            Context context) {
        final CrashDetectionHelper helper = getInstance();
        Log.i(TAG, "crash detection for " + deviceType);
        helper.handleUncaughtExceptions();
        return helper;
    }

    private void handleUncaughtExceptions() {
        final CrashDetectionHelper helper = this;
        if (!helper.mHandlesUncaughtExceptions) {
            helper.mHandlesUncaughtExceptions = true;
            final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thread, Throwable throwable) {
                    helper.reportCrash(throwable);
                    if (previous != null) {
                        previous.uncaughtException(thread, throwable);
                    }
                }
            });
        }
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
