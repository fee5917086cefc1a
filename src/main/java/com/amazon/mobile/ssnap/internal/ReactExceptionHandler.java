package com.amazon.mobile.ssnap.internal;

import com.amazon.mobile.ssnap.clientstore.featurestore.Feature;
import com.amazon.mobile.ssnap.dagger.SsnapComponentProvider;
import com.amazon.mobile.ssnap.exceptions.SsnapCoreException;
import com.amazon.mobile.ssnap.metrics.SsnapMetricEvent;
import com.amazon.mobile.ssnap.metrics.SsnapMetricName;
import com.amazon.mobile.ssnap.metrics.SsnapMetricsHelper;
import com.facebook.react.bridge.NativeModuleCallExceptionHandler;
import com.facebook.react.common.JavascriptException;
import com.facebook.react.devsupport.JSException;

import java.lang.ref.WeakReference;

import javax.inject.Inject;

/**
 * Exception handler for a CatalystInstance that notifies the reporting object (Core) that a problem has occurred.
 * Supports additional native module failure handlers.
 */
public class ReactExceptionHandler implements NativeModuleCallExceptionHandler {

    public static final String NETWORK_ERROR_INDICATOR = "Network request failed";

    /**
     * Held weakly so registering a handler does not keep it alive. Once it is collected,
     * notifications stop with no error.
     */
    private WeakReference<NativeModuleCallExceptionHandler> mAdditionalHandlerWeakReference;
    private Exception mLastHandledException;

    private Feature mFeature;

    @Inject
    SsnapMetricsHelper mMetricsHelper;

    /**
     * Creates a ReactExceptionHandler that reports exceptions for the provided Feature.
     *
     * @param feature The Feature exceptions will be reported for.
     */
    public ReactExceptionHandler(final Feature feature) {
        SsnapComponentProvider.create().getComponent().inject(this);
        mFeature = feature;
    }

    /**
     * Sets an additional handler that is notified about native module failures.
     *
     * @param additionalHandler The additional handler to notify about a native module failure.
     */
    public synchronized void setAdditionalHandler(NativeModuleCallExceptionHandler additionalHandler) {
        mAdditionalHandlerWeakReference = new WeakReference<>(additionalHandler);
    }

    /**
     * Sets the Feature that will be associated with exceptions handled by this ReactExceptionHandler.
     *
     * @param feature The Feature to be associated with this handler.
     */
    public synchronized void setFeature(final Feature feature) {
        mFeature = feature;
    }

    /**
     * Logs the exception and notifies the additional handler, if any, that an exception has occurred.
     *
     * @param e The exception that was thrown.
     */
    @Override
    public synchronized void handleException(final Exception e) {
        // The wrapped SsnapCoreException, not the raw exception, is what is kept, reported and
        // passed on. createSsnapException also logs the per-type counter.
        mLastHandledException = createSsnapException(e);
        logCrashWithoutCrashingApp(mLastHandledException);
        // Gets the raw exception because the check needs the original React Native exception
        // class.
        logJSNetworkError(e);
        // Null when no handler was ever set or the referent has been collected.
        final NativeModuleCallExceptionHandler additionalHandler =
                mAdditionalHandlerWeakReference != null ? mAdditionalHandlerWeakReference.get() : null;
        if (additionalHandler != null) {
            additionalHandler.handleException(mLastHandledException);
        }
    }

    protected void logJSNetworkError(final Exception e) {
        if (e instanceof JavascriptException || e instanceof JSException) {
            // Matches the indicator anywhere in the message, not only at its start.
            if (e.getMessage().contains(NETWORK_ERROR_INDICATOR)) {
                mMetricsHelper.logCounter(new SsnapMetricEvent.Builder(SsnapMetricName.JS_NETWORK_ERROR)
                        .feature(mFeature)
                        .featureName(mFeature.getFeatureName())
                        .exception(e)
                        .build());
            }
        }
    }

    /**
     * @return the most recent exception that was handled.
     */
    public Exception getLastHandledException() {
        return mLastHandledException;
    }

    /**
     * Reports a caught exception to the crash detection helper, with SSNAP crash details attached, without letting it
     * crash the app.
     *
     * @param t The throwable (exception or error) to log without causing a crash.
     */
    protected void logCrashWithoutCrashingApp(final Throwable t) {
        // Order matters: the feature name is set on the shared provider only while the report is
        // made. Resetting before caughtException would report without it.
        synchronized (ReactExceptionHandler.class) {
            SsnapRtlaCrashDetailsProvider.getInstance().setFeatureName(mFeature.getFeatureName());
            // A new collector for the current feature is appended on every handled exception.
            MShopCrashDetectionHelper.getInstance().appendCrashDetailsCollector(new SsnapCrashDetailsCollectable(mFeature));
            MShopCrashDetectionHelper.getInstance().caughtException(t);
            SsnapRtlaCrashDetailsProvider.getInstance().reset();
        }
    }

    SsnapCoreException createSsnapException(final Exception e) {
        // Either React Native JS exception class counts as JAVASCRIPT_EXCEPTION; everything else
        // counts as NATIVE_MODULE_EXCEPTION.
        final SsnapMetricName exceptionMetricName = (e instanceof JavascriptException || e instanceof JSException) ?
                SsnapMetricName.JAVASCRIPT_EXCEPTION : SsnapMetricName.NATIVE_MODULE_EXCEPTION;

        final SsnapCoreException ssnapCoreException = new SsnapCoreException(mFeature, e);
        mMetricsHelper.logCounter(new SsnapMetricEvent.Builder(exceptionMetricName)
                .feature(mFeature)
                .exception(e)
                .build());

        return ssnapCoreException;
    }
}
