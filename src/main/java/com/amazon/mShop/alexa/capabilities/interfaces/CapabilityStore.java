package com.amazon.mShop.alexa.capabilities.interfaces;

import com.amazon.alexa.sdk.capabilities.Capability;

import java.util.List;
import java.util.Map;

/**
 * Keeps the capabilities last published for this device, with their envelope version and legacy flags, so that
 * a change can be found and published again.
 */
public interface CapabilityStore {

    List<Capability> getCapabilities() throws CapabilityStoreException;

    String getEnvelopeVersion();

    Map<String, Object> getLegacyFlags() throws CapabilityStoreException;

    void storeCapabilities(String envelopeVersion, List<Capability> capabilities, Map<String, Object> legacyFlags)
            throws CapabilityStoreException;

    void resetCapabilities();

    /** The store could not read or write what it keeps. */
    class CapabilityStoreException extends Exception {

        public CapabilityStoreException(final String message) {
            super(message);
        }
    }
}
