package com.amazon.alexa.sdk.primitives.alexaclient.directives.playerinfo;

import com.amazon.alexa.sdk.utils.ObjectMapperUtils;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;

import java.util.Map;

/**
 * PlayerInfoMiniArt is the base class of the MiniArt object within PlayerInfo Payload.
 * Sub classes are created based on ArtType (URL, ICON, BANNER):
 * IconMiniArt - to hold class which has an icon image ID.
 * UrlMiniArt - to hold class which has an url for the image.
 * BannerMiniArt - to hold setting declared as ArtType "BannerArtSource".
 */

public class PlayerInfoMiniArt {

    /**
     * These tags are shared by the JSON setter and by setArtSource, so both map the same strings
     * to the same types.
     */
    private static final String ART_TYPE_TAG = "artType";
    private static final String ART_SOURCE_URL = "UrlArtSource";
    private static final String ART_SOURCE_ICON = "IconArtSource";
    private static final String ART_SOURCE_BANNER = "BannerArtSource";

    @JsonProperty("altText")
    private String mAltText;

    /**
     * This stays UNKNOWN when artType is absent or null.
     */
    private ArtSourceType mArtSourceType = ArtSourceType.UNKNOWN;

    /**
     * Enum holding which art type exist in PlayerInfoMiniArt object.
     * - UNKNOWN is the default type.
     * - URL is mapped from "UrlArtSource".
     * - ICON is mapped from "IconArtSource".
     * - BANNER is mapped from "BannerArtSource".
     *
     */
    public enum ArtSourceType {
        UNKNOWN, /* Default type */
        URL, /* "UrlArtSource" */
        ICON, /* "IconArtSource" */
        BANNER /* "BannerArtSource" */
    }

    /**
     * Gets the alt text of the MiniArt object.
     *
     * @return alt text of the MiniArt object.
     */
    public String getAltText() {
        return mAltText;
    }

    /**
     * Get ArtSource type.
     * @return ArtSourceType found within the PlayerInfoPayload object.
     */
    public ArtSourceType getArtSourceType() {
        return mArtSourceType;
    }

    /**
     * This public overload sets the enum directly. The private String overload is the one Jackson
     * uses.
     */
    public void setArtSourceType(ArtSourceType artSourceType) {
        this.mArtSourceType = artSourceType;
    }

    /**
     * mArtSourceType is used to deserialize the type of art which should be displayed
     * (URL, ICON or BANNER) within MiniArt object of PlayerInfo Payload.
     *
     * @param artType - type of art - a string can be "UrlArtSource" which mapped to ArtSourceType.URL
     *              "IconArtSource" which mapped to ArtSourceType.ICON
     *              or "BannerArtSource" which mapped to ArtSourceType.BANNER
     */
    @JsonSetter(ART_TYPE_TAG)
    private void setArtSourceType(String artType) {
        if (artType == null) {
            return;
        }
        ArtSourceType result;
        // Matching is case-sensitive, and any unrecognized string gives UNKNOWN.
        switch (artType) {
            case ART_SOURCE_BANNER:
                result = ArtSourceType.BANNER;
                break;
            case ART_SOURCE_ICON:
                result = ArtSourceType.ICON;
                break;
            case ART_SOURCE_URL:
                result = ArtSourceType.URL;
                break;
            default:
                result = ArtSourceType.UNKNOWN;
                break;
        }

        mArtSourceType = result;
    }

    /**
     * Sets art source type of the payload.
     *
     * @param item item to provide parameters for setting the source type.
     * @return sub class of PlayerInfoMiniArt
     */
    protected static PlayerInfoMiniArt setArtSource(Map<String, Object> item) {
        // Picks the subclass from artType and converts the whole map into it, including altText
        // and artType.
        if (item == null) {
            return null;
        }

        ObjectMapper mapper = ObjectMapperUtils.getObjectMapper();
        // For a missing or unrecognized artType this plain instance is returned unconverted, so
        // its altText is null and its type is UNKNOWN.
        PlayerInfoMiniArt miniArt = new PlayerInfoMiniArt();
        Object artTypeValue = item.get(ART_TYPE_TAG);
        // toString lets a non-string artType value be compared as text.
        String artType = artTypeValue != null ? artTypeValue.toString() : null;
        if (artType != null) {
            switch (artType) {
                case ART_SOURCE_URL:
                    // convertValue throws IllegalArgumentException when the map cannot be
                    // converted into the chosen subclass.
                    miniArt = mapper.convertValue(item, UrlMiniArt.class);
                    break;

                case ART_SOURCE_ICON:
                    miniArt = mapper.convertValue(item, IconMiniArt.class);
                    break;

                case ART_SOURCE_BANNER:
                    miniArt = mapper.convertValue(item, BannerMiniArt.class);
                    break;

                default:
                    break;
            }
        }
        return miniArt;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("altText", mAltText)
                .add("artSourceType", mArtSourceType)
                .toString();
    }
}
