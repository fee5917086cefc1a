package com.amazon.alexa.sdk.capabilities;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 *
 * A "Capability" is a set properties that represent a device's supported AVS capabilities.
 */
public class Capability {
    /**
     * The annotations make the JSON keys "interface", "type" and "version" rather than the
     * prefixed field names.
     */
    @JsonProperty("interface")
    private String mCapabilityInterface;
    @JsonProperty("type")
    private String mCapabilityType;
    @JsonProperty("version")
    private String mVersion;

    /**
     *
     * Creates a new instance of a {@link Capability}
     * @param type The type of this {@link Capability}
     * @param capabilityInterface The interface used to communicate this Capability
     * @param version The version of this capability.
     */
    public Capability(@JsonProperty("type") String type,
                      @JsonProperty("interface") String capabilityInterface,
                      @JsonProperty("version") String version) {
        mCapabilityType = type;
        mCapabilityInterface = capabilityInterface;
        mVersion = version;
    }

    /**
     * Getter for the Interface of the capability
     * @return the interface of the capability
     */
    public String getInterface() {
        return mCapabilityInterface;
    }

    /**
     * Getter for the type of the capability
     * @return the type of the capability
     */
    public String getType() {
        return mCapabilityType;
    }

    /**
     * Getter for the version of the capability
     * @return the version of the capability
     */
    public String getVersion() {
        return mVersion;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object object) {
        // instanceof also rejects null, so equals(null) returns false.
        if (!(object instanceof Capability)) {
            return false;
        }
        Capability capability = (Capability) object;
        return Objects.equals(capability.getInterface(), mCapabilityInterface)
                && Objects.equals(capability.getType(), mCapabilityType)
                && Objects.equals(capability.getVersion(), mVersion);
    }



    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        // Null fields are skipped, so an instance with all three fields null hashes to 17. Equal
        // instances have equal fields and therefore equal hashes, which keeps this consistent with
        // equals.
        int result = 17;

        if (mVersion != null) {
            // The field order here differs from equals, which is harmless because only the hash
            // value must match for equal objects.
            result = 33 * result + mVersion.hashCode();
        }
        if (mCapabilityType != null) {
            result = 33 * result + mCapabilityType.hashCode();
        }
        if (mCapabilityInterface != null) {
            result = 33 * result + mCapabilityInterface.hashCode();
        }
        return result;
    }


}
