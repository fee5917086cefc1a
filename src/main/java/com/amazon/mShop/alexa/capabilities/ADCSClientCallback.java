/*
 * Receives the outcome of a capability publish request and records a metric for each outcome. On a
 * true result it writes the factory's current envelope version, capability list and legacy flags
 * to the store, so later comparisons in ADCSService find nothing changed.
 */
package com.amazon.mShop.alexa.capabilities;

import com.amazon.alexa.sdk.metrics.primitives.EventMetric;
import com.amazon.alexa.sdk.primitives.capabilitiesclient.CapabilityClient;
import com.amazon.mShop.alexa.capabilities.interfaces.CapabilityStore;
import com.amazon.mShop.alexa.metrics.MShopMetricsRecorder;

public class ADCSClientCallback implements CapabilityClient.ResultCallback<Boolean> {
    private final CapabilityStore mCapabilityStore;
    private final CapabilityFactory mCapabilityFactory;
    private final MShopMetricsRecorder mMetricsRecorder;

    public ADCSClientCallback(CapabilityStore capabilityStore, CapabilityFactory capabilityFactory, MShopMetricsRecorder metricsRecorder) {
        this.mCapabilityStore = capabilityStore;
        this.mCapabilityFactory = capabilityFactory;
        this.mMetricsRecorder = metricsRecorder;
    }

    public void onResult(Boolean isRegistered) {
        // Only a true result persists the snapshot; a null Boolean would throw a
        // NullPointerException when unboxed here.
        if (isRegistered.booleanValue()) {
            try {
                // The factory is queried again at callback time rather than reusing the published
                // request, so what is stored is whatever the factory returns now.
                this.mCapabilityStore.storeCapabilities(this.mCapabilityFactory.getEnvelopeVersion(), this.mCapabilityFactory.getDefaultCapabilities(), this.mCapabilityFactory.getLegacyFlags());
                this.mMetricsRecorder.record(new EventMetric("CapabilityRegistration_Successful"));
            } catch (CapabilityStore.CapabilityStoreException e) {
                this.mMetricsRecorder.record(new EventMetric("LocalCapabilityPersistence_Failed"));
            }
        } else {
            this.mMetricsRecorder.record(new EventMetric("CapabilityRegistration_Failed"));
        }
    }

    /**
     * Records the same metric name as a false result, so the two cases cannot be told apart in
     * metrics.
     */
    public void onFailure() {
        this.mMetricsRecorder.record(new EventMetric("CapabilityRegistration_Failed"));
    }
}
