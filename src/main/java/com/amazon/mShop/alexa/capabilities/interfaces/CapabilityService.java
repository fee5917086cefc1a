package com.amazon.mShop.alexa.capabilities.interfaces;

/**
 * Tells Alexa what this app can do (its capabilities), when they have changed since they were last told.
 */
public interface CapabilityService {

    void publishCapabilities();
}
