package com.amazon.mShop.installReferrer;

import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.mShop.metrics.MetricsDcmWrapper;
import com.amazon.mShop.platform.Platform;
import com.amazon.platform.extension.ExecutableFactory;
import com.amazon.platform.extension.RegistryFactory;
import com.android.installreferrer.api.ReferrerDetails;

/**
 * Broadcasts the received install referrer to the rest of the app.
 *
 * <p>Listeners are invoked later through the platform rather than directly.</p>
 *
 */
class InstallReferrerBroadcaster {
    private static final String TAG = InstallReferrerBroadcaster.class.getSimpleName();
    private final ExecutableFactory<InstallReferrerListener> registeredListeners;
    private final MetricsDcmWrapper metrics;
    private final Platform platform;

    InstallReferrerBroadcaster() {
        registeredListeners = new ExecutableFactory<>("com.amazon.mShop.android.install-referrer.events", "class");
        metrics = MetricsDcmWrapper.getInstance();
        platform = Platform.Factory.getInstance();
    }

    /**
     * Notify listeners in the platform registry that install referrer data is received.
     *
     * <p>Each invocation will execute the listeners only once.</p>
     *
     * @param referrerDetails referrer details retrieved by the
     *              {@link com.android.installreferrer.api.InstallReferrerClient}
     */
    void notifyInstallReferrerReceived(final ReferrerDetails referrerDetails) {
        // The read of the referrer and every listener call run later through the platform queue.
        // This method returns before any listener runs, and exceptions from them never reach the
        // caller.
        invokeLater(() -> {
            try {
                String referrerUrl = referrerDetails.getInstallReferrer();

                // The registry is queried on each notification, so the listener set is whatever is
                // registered when the deferred task runs.
                for (InstallReferrerListener listener : registeredListeners.getExecutables(RegistryFactory.getRegistry())) {
                    // Each listener has its own try. A failing listener only adds a counter named
                    // after its class, and the remaining listeners still run.
                    try {
                        listener.onInstallReferrerReceived(referrerUrl);
                    } catch (Exception e) {
                        logDCMErrorMetric("listenerCallException." + listener.getClass().getSimpleName());
                    }
                }
            } catch (Exception e) {
                // Covers getInstallReferrer and the registry lookup; a failure there skips every
                // listener.
                logDCMErrorMetric("listenerRetrievalException");
            }
        });
    }

    private void invokeLater(Runnable runnable) {
        platform.invokeLater(runnable);
    }

    private void logDCMErrorMetric(String counterName) {
        MetricEvent metricEvent = metrics.createMetricEvent(TAG);
        metricEvent.addCounter(counterName, 1.0);
        metrics.logMetricEvent(metricEvent);
    }
}
