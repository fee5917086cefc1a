package com.amazon.alexa.sdk.primitives.capabilitiesclient;

import com.amazon.alexa.sdk.capabilities.CapabilityRequest;

/**
 * Publishes the device's capabilities to the device capability service.
 */
public interface CapabilityClient {

    void publishCapabilities(CapabilityRequest capabilityRequest, ResultCallback<Boolean> callback);

    /**
     * Receives the result of a call, or its failure.
     */
    interface ResultCallback<T> {

        void onResult(T result);

        void onFailure();
    }
}
