/*
 * Holds a provider's name and logo, either bound by Jackson or built directly through the
 * two-argument constructor, as SportsUpdateMetadataDecorator does with an icon. The logo has no
 * fixed class: the "logo" map goes to PlayerInfoMiniArt.setArtSource, which builds the art object
 * from it.
 */
package com.amazon.alexa.sdk.primitives.alexaclient.directives.playerinfo;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.google.common.base.MoreObjects;

import java.util.Map;

/**
 * The content provider of the item being played: its name and its logo.
 */
public class PlayerInfoProvider {

    @JsonProperty("name")
    private String mProviderName;

    /**
     * Not annotated, so Jackson fills it only through setProviderLogo below.
     */
    private PlayerInfoMiniArt mProviderLogo;

    public PlayerInfoProvider() {
    }

    public PlayerInfoProvider(String providerName, PlayerInfoMiniArt providerLogo) {
        mProviderName = providerName;
        mProviderLogo = providerLogo;
    }

    public String getProviderName() {
        return mProviderName;
    }

    public PlayerInfoMiniArt getProviderLogo() {
        return mProviderLogo;
    }

    @JsonSetter("logo")
    private void setProviderLogo(Map<String, Object> logoMap) {
        // A JSON null skips the conversion and leaves the logo null, which is what a bound
        // provider starts with.
        if (logoMap == null) {
            return;
        }
        mProviderLogo = PlayerInfoMiniArt.setArtSource(logoMap);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this).add("name", mProviderName).add("logo", mProviderLogo).toString();
    }
}
