/*
 * Base type for the player-info templates: it keeps the background image URL and turns the
 * templateType string into a TemplateType enum when Jackson binds the object.
 */
package com.amazon.alexa.sdk.primitives.alexaclient.directives.playerinfo;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.google.common.base.MoreObjects;

public class PlayerInfoTemplate {

    private static final String MAIN_ART_TEMPLATE_NAME = "MainArtTemplate";
    private static final String WEATHER_CARD_TEMPLATE_NAME = "WeatherCardTemplate";
    private static final String STANDARD_ART_TEMPLATE_NAME = "StandardCardTemplate";

    @JsonProperty("backgroundImageUrl")
    private String mBackgroundImageURL;

    /**
     * Remains null when templateType is absent or null in the JSON, because the setter only
     * assigns a value for non-null input.
     */
    private TemplateType mTemplateType;

    public TemplateType getTemplateType() {
        return mTemplateType;
    }

    public String getBackgroundImageURL() {
        return mBackgroundImageURL;
    }


    /**
     * Any non-null string other than the three known names maps to UNKNOWN. In practice
     * PlayerInfoPayload only converts known names, so UNKNOWN appears only when this class is
     * bound some other way.
     */
    @JsonSetter("templateType")
    private void setArtSourceType(String templateType) {
        if (templateType != null) {
            switch (templateType) {
                case MAIN_ART_TEMPLATE_NAME:
                    mTemplateType = TemplateType.MAIN_ART;
                    break;
                case STANDARD_ART_TEMPLATE_NAME:
                    mTemplateType = TemplateType.STANDARD_CARD;
                    break;
                case WEATHER_CARD_TEMPLATE_NAME:
                    mTemplateType = TemplateType.WEATHER_CARD;
                    break;

                default:
                    mTemplateType = TemplateType.UNKNOWN;
            }
        }
    }

    @Override
    public String toString() {
        // Prints only the template type; the background URL is left out.
        return MoreObjects.toStringHelper(this).add("templateType", mTemplateType).toString();
    }

    public enum TemplateType {
        MAIN_ART, STANDARD_CARD, WEATHER_CARD, UNKNOWN
    }
}
