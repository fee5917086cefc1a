/*
 * JSON body for publishing capabilities, which Jackson writes under the names envelopeVersion,
 * capabilities and legacyFlags. The constructor stores the list and map as given, without copying,
 * and the getters return those same objects.
 */
package com.amazon.alexa.sdk.capabilities;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Map;

/**
 * The capabilities that the device publishes: the envelope version, the capabilities and the
 * legacy flags.
 */
public class CapabilityRequest {

    @JsonProperty("envelopeVersion")
    private final String mEnvelopeVersion;

    @JsonProperty("capabilities")
    private final List<Capability> mCapabilities;

    @JsonProperty("legacyFlags")
    private final Map<String, Object> mLegacyFlags;

    public CapabilityRequest(String envelopeVersion, List<Capability> capabilities, Map<String, Object> legacyFlags) {
        mEnvelopeVersion = envelopeVersion;
        mCapabilities = capabilities;
        mLegacyFlags = legacyFlags;
    }

    public String getEnvelopeVersion() {
        return mEnvelopeVersion;
    }

    public List<Capability> getCapabilities() {
        return mCapabilities;
    }

    public Map<String, Object> getLegacyFlags() {
        return mLegacyFlags;
    }
}
