package com.amazon.alexa.sdk.audio.audiodata;

import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;

import java.io.Serializable;

/**
 Provider Info contains metadata corresponding to the provider rendering the track.
 */
public class ProviderInfo implements Serializable {

    /** Type of Icon. */
    public enum ProviderIconType {
        AMAZON_MUSIC,
        HUNGAMA_MUSIC,
        AUDIBLE,
        KINDLE,
        SPORTS_UPDATE,
        UNKNOWN
    }

    /** Name of the Provider. */
    private final String mProviderName;

    /** Associated Icon for the Provider. */
    private final ProviderIconType mProviderIconType;


    /**
     * Constructor.
     *
     * @param providerName  Name of the track provider.
     * @param iconType      iconType associated with the tracks' provider.
     */
    public ProviderInfo(String providerName, ProviderIconType iconType) {
        // providerName may be null; only the icon type is enforced.
        this.mProviderName = providerName;
        // iconType is required and throws NullPointerException on null. Pass UNKNOWN when no other
        // constant applies.
        this.mProviderIconType = Preconditions.checkNotNull(iconType);
    }

    public String getProviderName() {
        return mProviderName;
    }

    public ProviderIconType getProviderIconType() {
        return mProviderIconType;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("mProviderName", mProviderName)
                .add("mProviderIconType", mProviderIconType)
                .toString();
    }
}
