/*
 * Holds the player-info directive payload that Jackson fills from JSON. Fields with a
 * @JsonProperty name are bound directly, while audioItemId/mediaId, miniArt, template and
 * transport go through custom setters. Template and transport arrive as raw maps, and a type tag
 * inside each map picks the concrete subclass that the shared ObjectMapper converts the map into.
 * If a tag is missing or unrecognised, that field stays null. Callers only read the result through
 * getters, apart from setProvider.
 */
package com.amazon.alexa.sdk.primitives.alexaclient.directives.playerinfo;

import com.amazon.alexa.sdk.utils.ObjectMapperUtils;
import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;

import java.util.Map;

public class PlayerInfoPayload {

    /**
     * One static mapper shared by every instance; here it is used only to convert the template and
     * transport maps into typed objects.
     */
    private static final ObjectMapper mObjectMapper = ObjectMapperUtils.getObjectMapper();


    /**
     * Written by both the audioItemId and mediaId setters, so when both keys appear, the one
     * Jackson meets last wins; JSON nulls are ignored and keep the earlier value.
     */
    private String mAudioItemId;
    private PlayerInfoMiniArt mMiniArt;
    @JsonProperty("miniInfoText")
    private PlayerInfoInformationText mMiniInformationText;
    @JsonProperty("progress")
    private PlayerInfoProgress mProgress;
    @JsonProperty("state")
    private PlayerState mPlayerState;
    @JsonProperty("volume")
    private PlayerInfoVolume mVolume;
    private PlayerInfoTemplate mTemplate;
    /**
     * Like mTemplate, this is set only by setTransport and stays null for an absent or unknown
     * layout type.
     */
    private PlayerInfoTransportLayout mTransportLayout;
    @JsonProperty("provider")
    private PlayerInfoProvider mProvider;
    @JsonProperty("infoText")
    private PlayerInfoInformationText mInformationText;

    /**
     * The raw map is handed to PlayerInfoMiniArt.setArtSource to build the art object; a JSON null
     * leaves mMiniArt unchanged. Jackson can call this setter even though it is private because of
     * the annotation.
     */
    @JsonSetter("miniArt")
    private void setMiniArt(Map<String, Object> miniArtMap) {
        if(miniArtMap == null) {
            return;
        }

        mMiniArt = PlayerInfoMiniArt.setArtSource(miniArtMap);
    }

    @JsonGetter("audioItemId")
    public String getAudioItemId() {
        return mAudioItemId;
    }

    @JsonSetter("audioItemId")
    public void setAudioItemId(String audioItemId) {
        if(audioItemId == null) {
            return;
        }

        mAudioItemId = audioItemId;
    }

    /**
     * Alias key for the same audio item id, so payloads using either name fill the same field.
     */
    @JsonSetter("mediaId")
    public void setMediaId(String mediaId) {
        if(mediaId == null) {
            return;
        }

        mAudioItemId = mediaId;
    }

    @JsonSetter("template")
    private void setTemplate(Map<String, Object> templateMap) {

        if(templateMap == null) {
            return;
        }

        setTemplateType(templateMap, mObjectMapper);
    }

    @JsonSetter("transport")
    private void setTransport(Map<String, Object> transportMap) {

        if(transportMap == null) {
            return;
        }

        setTransportLayout(transportMap, mObjectMapper);
    }

    private final static String TEMPLATE_TYPE_TAG = "templateType";
    private final static String MAIN_ART_TEMPLATE_NAME = "MainArtTemplate";
    private final static String WEATHER_CARD_TEMPLATE_NAME = "WeatherCardTemplate";
    private final static String STANDARD_ART_TEMPLATE_NAME = "StandardCardTemplate";

    /**
     * Reads the tag with toString, so a non-string tag is compared by its text. Example: a map
     * with templateType "WeatherCardTemplate" becomes a WeatherCardTemplate. That converted object
     * also runs PlayerInfoTemplate's own templateType setter on the same map, so these constants
     * must match the ones there. An unknown tag returns without touching mTemplate. Jackson's
     * convertValue throws IllegalArgumentException if the map cannot be bound to the chosen class.
     */
    private void setTemplateType(Map<String, Object> templateMap, ObjectMapper objectMapper) {
        //Get template type from template
        Object templateTypeValue = templateMap.get(TEMPLATE_TYPE_TAG);
        String templateType = templateTypeValue == null ? null : templateTypeValue.toString();
        if (templateType != null) {
            switch (templateType) {
                case MAIN_ART_TEMPLATE_NAME:
                    mTemplate = objectMapper.convertValue(templateMap, MainArtTemplate.class);
                    break;
                case STANDARD_ART_TEMPLATE_NAME:
                    mTemplate = objectMapper.convertValue(templateMap, StandardCardTemplate.class);
                    break;
                case WEATHER_CARD_TEMPLATE_NAME:
                    mTemplate = objectMapper.convertValue(templateMap, WeatherCardTemplate.class);
                    break;

                default:
                    return;
            }
        }
    }

    private final static String TRANSPORT_LAYOUT_TYPE_TAG = "layoutType";
    private final static String MUSIC_TRANSPORT_LAYOUT_NAME = "MusicTransportLayout";
    private final static String MUSIC_STATION_TRANSPORT_LAYOUT_NAME = "MusicStationTransportLayout";
    private final static String AUDIO_BOOK_TRANSPORT_LAYOUT_NAME = "AudioBookTransportLayout";

    /**
     * Works the same way as setTemplateType, keyed on layoutType. For example,
     * "AudioBookTransportLayout" is converted into AudioBooksTransportLayout, and any other value
     * leaves mTransportLayout unchanged.
     */
    private void setTransportLayout(Map<String, Object> transportLayoutMap, ObjectMapper objectMapper) {
        //Get layout type from transport
        Object layoutTypeValue = transportLayoutMap.get(TRANSPORT_LAYOUT_TYPE_TAG);
        String layoutType = layoutTypeValue == null ? null : layoutTypeValue.toString();
        if (layoutType != null) {
            switch (layoutType) {
                case MUSIC_TRANSPORT_LAYOUT_NAME:
                    mTransportLayout = objectMapper.convertValue(transportLayoutMap, MusicTransportLayout.class);
                    break;
                case MUSIC_STATION_TRANSPORT_LAYOUT_NAME:
                    mTransportLayout = objectMapper.convertValue(transportLayoutMap, MusicStationTransportLayout.class);
                    break;
                case AUDIO_BOOK_TRANSPORT_LAYOUT_NAME:
                    mTransportLayout = objectMapper.convertValue(transportLayoutMap, AudioBooksTransportLayout.class);
                    break;
                default:
                    return;
            }
        }
    }

    public PlayerState getPlayerState() {
        return mPlayerState;
    }

    public PlayerInfoInformationText getInformationText() {
        return mInformationText;
    }

    public PlayerInfoProvider getProvider() {
        return mProvider;
    }

    /**
     * The only public mutator besides the audio id setters, so callers can replace the provider
     * after parsing.
     */
    public void setProvider(PlayerInfoProvider newProvider) {
        this.mProvider = newProvider;
    }

    public PlayerInfoMiniArt getMiniArt() {
        return mMiniArt;
    }

    public PlayerInfoInformationText getMiniInformationText() {
        return mMiniInformationText;
    }

    public PlayerInfoProgress getProgress() {
        return mProgress;
    }

    public PlayerInfoVolume getVolume() {
        return mVolume;
    }

    public PlayerInfoTemplate getTemplate() {
        return mTemplate;
    }

    public PlayerInfoTransportLayout getTransportLayout() {
        return mTransportLayout;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this).add("audioItemId", mAudioItemId).add("playerState", mPlayerState).add("informationText", mInformationText).add("provider", mProvider).add("miniArt", mMiniArt).add("miniInformationText", mMiniInformationText).add("progress", mProgress).add("volume", mVolume).add("template", mTemplate).add("transportLayout", mTransportLayout).toString();
    }

    public enum PlayerState {
        IDLE,
        PLAYING,
        BUFFERING,
        PAUSED
    }
}
