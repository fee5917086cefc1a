package com.amazon.mShop.security;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.device.crashmanager.CrashDetectionHelper;
import com.amazon.mShop.debug.DebugSettings;
import com.amazon.mShop.metrics.MetricsDcmWrapper;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mShop.util.AppUtils;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;

import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.SSLContext;

/**
 * Utility class to enable SSL security ciphers
 * using GMS security provider
 */
public class SecurityProvider {

    private final MetricLogger metricLogger;

    /**
     * Flag to denote whether the gms security provider is enabled or not.
     * Set to true if GMS security provider is potentially enabled in this application.
     */
    private static boolean isGmsSecurityProviderEnabled = false;

    public SecurityProvider() {
        this(new MetricLogger());
    }

    /**
     * Constructor facilitating unit testing
     * @param metricLogger logger for error metrics
     */
    SecurityProvider(final MetricLogger metricLogger) {
        this.metricLogger = metricLogger;
    }

    /**
     * Extract the enabled protocols
     * @return the list of enabled protocols
     */
    List<String> getEnabledProtocols() throws NoSuchAlgorithmException {
        final String[] enabledProtocols = SSLContextProxy.getProtocols();

        // A null protocol array becomes an empty list, which logException treats as below TLSv1.2.
        return (enabledProtocols != null) ? Arrays.asList(enabledProtocols)
            : Collections.<String> emptyList();
    }

    /**
     * Extract the highest (or latest) enabled supported protocol from a set of protocols
     * Returns version as following to compare:
     * "TLSv1.0" < "TLSv1.1" < "TLSv1.2"
     *
     * @return the highest (or latest) enabled supported protocol
     */
    String getHighestEnabledProtocol(final List<String> enabledProtocols) {
        if (!enabledProtocols.isEmpty()) {
            // Sorts the caller's list in place as plain strings. Example: [TLSv1.2, TLSv1,
            // TLSv1.1] becomes [TLSv1, TLSv1.1, TLSv1.2], so TLSv1.2 is returned.
            Collections.sort(enabledProtocols);
            return enabledProtocols.get(enabledProtocols.size()-1);
        }

        // An empty list gives "", which compares below "TLSv1.2".
        return "";
    }


    private void logEnabledProtocols(final String prefixStr, final List<String> enabledProtocols) {
        if (DebugSettings.DEBUG_ENABLED) {
            Log.i("SecurityProvider", prefixStr + enabledProtocols);
        }
    }

    /**
     * Records a metric for the error, logs it and optionally reports it as a caught crash.
     */
    void logException(final Exception ex, final String errorString, final List<String> enabledProtocols, final boolean reportCrash) {
        // Catches RuntimeException so a failure in metrics, logging or crash reporting never
        // reaches the caller.
        try {
            if (enabledProtocols != null) {
                final String maxVer = getHighestEnabledProtocol(enabledProtocols);

                // String comparison: "TLSv1" and "TLSv1.1" are below "TLSv1.2", while "TLSv1.2"
                // and "TLSv1.3" are not.
                if (maxVer.compareTo("TLSv1.2") < 0) {
                    metricLogger.recordErrorOnPreTls12Device(errorString);
                } else {
                    metricLogger.recordErrorOnTls12Device(errorString);
                }
            } else {
                // enabled protocols are not available
                metricLogger.recordOtherError(errorString);
            }
            // Log into standard error log
            Log.e("SecurityProvider", "Not an application crash.", ex);

            // enabledProtocols can be null.
            final String keysStr = ((enabledProtocols != null) ? enabledProtocols.toString() : "Unknown");
            Log.i("SecurityProvider", "Enabled protocols are: " + keysStr);

            if (reportCrash) {
                // report the exception to crash detection
                CrashDetectionHelper.getInstance().caughtException(ex);
            }
        } catch (final RuntimeException e) {
            // logging must not crash the app
            Log.e("SecurityProvider", "Exception logging failed", e);
        }
    }

    @SuppressLint("AvoidUsingIsKindleFireDirectly")
    private boolean isTaskEnabled(final Context context) {
        return isTaskEnabled(context, AppUtils.isKindleFire());
    }

    /**
     * Checks if the flag is enabled or not.
     */
    boolean isTaskEnabled(final Context context, final boolean isKindleFire) {
        // Kindle Fire devices never run the task; elsewhere only the beta package or a debug build
        // does.
        if (isKindleFire) {
            return false;
        }
        return (("com.amazon.mShop.android.beta".equals(context.getPackageName())) || DebugSettings.isDebugEnabled());
    }

    /**
     * Installs the Google Play services security provider when the task is enabled,
     * logging the enabled SSL protocols before and after the installation.
     */
    @SuppressWarnings("unused")
    public void configure() {
        boolean isTaskEnabled = false;
        List<String> enabledProtocols;
        // Update security provider here
        long startTime = 0;
        try {
            final Context context = AndroidPlatform.getInstance().getApplicationContext();
            isTaskEnabled = isTaskEnabled(context);

            // Skip when the task is disabled
            if (!isTaskEnabled) {
                return;
            }

            if (DebugSettings.DEBUG_ENABLED) {
                // Measures thread CPU time, not wall time. It stays 0 when debug is off or the
                // task returns early.
                startTime = SystemClock.currentThreadTimeMillis();
                Log.d("SecurityProvider","startTime[" + startTime + "]");
            }

            enabledProtocols = getEnabledProtocols();
            logEnabledProtocols("SSL protocols before SecProviderTask = ", enabledProtocols);

            try {
                ProviderInstaller.installIfNeeded(context);
                // Set only when installIfNeeded returns normally. The flag is static and never
                // reset to false.
                isGmsSecurityProviderEnabled = true;
            } catch (GooglePlayServicesNotAvailableException gpsIOE) {
                // Missing Play services is recorded but not reported as a crash; the repairable
                // case is reported.
                logException(gpsIOE, "GooglePlayServicesNotAvailable", enabledProtocols, false);
            } catch (GooglePlayServicesRepairableException gprIOE) {
                logException(gprIOE, "GooglePlayServicesRepairable", enabledProtocols, true);
            }
            // The protocols are read again so the log shows their state after installation.
            logEnabledProtocols("SSL protocols after SecProviderTask = ", getEnabledProtocols());
        } catch (NoSuchAlgorithmException nsae) {
            // No protocol list is known here, so these errors go to SPU_OtherError and are always
            // reported as crashes.
            logException(nsae, "NoSuchAlgorithmException", null, true);
        } catch (RuntimeException re) {
            logException(re, "RuntimeException", null, true);
        } finally {
            // Runs on every exit, including the early return when the task is disabled.
            if (DebugSettings.DEBUG_ENABLED) {
                long endTime = SystemClock.currentThreadTimeMillis();
                Log.d("SecurityProvider","endTime = " + endTime);
                Log.d("SecurityProvider","Execution time = " + (endTime - startTime) +
                        ", isTaskEnabled =" + isTaskEnabled);
            }
        }
    }

    /**
     * Indicates whether the gms security provider is enabled or not.
     *
     * @return Returns true if the security provider is enabled, false otherwise.
     */
    public static boolean isGmsSecurityProviderEnabled() {
        return isGmsSecurityProviderEnabled;
    }

    static class SSLContextProxy {
        static String[] getProtocols() throws NoSuchAlgorithmException {
            // Throws NoSuchAlgorithmException when no default SSLContext is available.
            return SSLContext.getDefault().getDefaultSSLParameters().getProtocols();
        }
    }

    /**
     * Records error counters to metrics
     */
    static class MetricLogger {

        public void recordErrorOnPreTls12Device(final String errorString) {
            recordCounterMetric("SPU_InstallError_PRE_TLS1_2", errorString);
        }

        public void recordErrorOnTls12Device(final String errorString) {
            recordCounterMetric("SPU_InstallError_TLS1_2", errorString);
        }

        public void recordOtherError(final String errorString){
            recordCounterMetric("SPU_OtherError", errorString);
        }

        private void recordCounterMetric(final String eventName,
                                         final String errorString) {
            final MetricsDcmWrapper metricsDcmWrapper = MetricsDcmWrapper.getInstance();

            final MetricEvent metricEvent = metricsDcmWrapper.createMetricEvent(eventName);
            // Each call sends one event named eventName, with a counter of 1.0 keyed by
            // errorString.
            metricEvent.addCounter(errorString, 1.0);
            metricsDcmWrapper.logMetricEvent(metricEvent);
        }
    }
}
