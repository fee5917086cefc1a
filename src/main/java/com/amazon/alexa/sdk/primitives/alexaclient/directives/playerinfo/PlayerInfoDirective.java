package com.amazon.alexa.sdk.primitives.alexaclient.directives.playerinfo;

import com.amazon.alexa.sdk.audio.audiodata.AudioPlayerMetadata;
import com.amazon.alexa.sdk.audio.audiodata.AudioPlayerMetadata.ControlType;
import com.amazon.alexa.sdk.audio.audiodata.ProviderInfo;
import com.amazon.alexa.sdk.audio.audiodata.ProviderInfo.ProviderIconType;
import com.amazon.alexa.sdk.audio.audiodata.TrackInfo;
import com.amazon.alexa.sdk.orchestration.preprocessor.SportsUpdateMetadataDecorator;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.Directive;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.DirectiveDialogHeader;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.playerinfo.PlayerInfoMiniArt.ArtSourceType;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.playerinfo.PlayerInfoTemplate.TemplateType;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.playerinfo.PlayerInfoTransportLayout.TransportLayoutType;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.MoreObjects;

/**
 * PlayerInfoDirective holds a PlayerInfo header and payload and builds the playback metadata from them.
 * The payload includes:
 * - TemplateType
 * - InformationText
 * - MiniArt
 * - Transport layout
 */
public class PlayerInfoDirective implements Directive {

    @JsonProperty("header")
    private DirectiveDialogHeader mHeader;

    @JsonProperty("payload")
    private PlayerInfoPayload mPayload;

    /**
     * This is built on the first successful getAudioMetadata call and returned unchanged
     * afterwards, so later payload changes are not reflected. A null result is not cached.
     */
    private AudioPlayerMetadata mMetadata = null;
    private static final String PROVIDER_ICON_ID_AUDIBLE = "apricot";
    private static final String PROVIDER_ICON_ID_KINDLE = "ebotts";
    private static final String PROVIDER_ICON_ID_AMAZON_MUSIC = "amazon-music";
    private static final String HUNGAMA_MUSIC = "Hungama Music";
    private static final String SPORTS_UPDATE_KEY = "Domain:Application:Sports";

    /**
     * Gets playerInfo payload.
     *
     * @return playerInfo payload.
     */
    public PlayerInfoPayload getPayload() {
        return mPayload;
    }

    public DirectiveDialogHeader getHeader() {
        return mHeader;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("header", mHeader)
                .add("payload", mPayload)
                .toString();
    }

    /**
     * Gets Audio Metadata from @PlayerInfoPayload.
     *
     * @return AudioPlayerMetadata
     */
    public AudioPlayerMetadata getAudioMetadata() {
        // Returning early here also keeps the sports decoration from running a second time.
        if (mMetadata != null) {
            return mMetadata;
        }

        if (mPayload == null) {
            return null;
        }

        String audioItemId = mPayload.getAudioItemId();
        // Without an audio item id there is no metadata, and nothing is cached, so the next call
        // checks again.
        if (audioItemId == null) {
            return null;
        }

        // special case to check sports update metadata and populate the non-existing fields
        if (audioItemId.contains(SPORTS_UPDATE_KEY)) {
            SportsUpdateMetadataDecorator.decoratePlayerInfoPayload(mPayload);
        }

        // Get the payload provider
        PlayerInfoProvider payloadProvider = mPayload.getProvider();
        // A missing provider becomes an empty one so getProviderInfo never receives null.
        if (payloadProvider == null) {
            payloadProvider = new PlayerInfoProvider();
        }

        // Create trackInfo
        TrackInfo trackInfo = getTrackInfo();
        // When the title is missing, the metadata still gets an empty TrackInfo rather than null.
        if (trackInfo ==  null) {
            trackInfo = new TrackInfo();
        }

        // Create ProviderInfo
        ProviderInfo providerInfo = getProviderInfo(payloadProvider);

        // Create Audio Player Metadata Info
        ControlType controlType = getControlType(mPayload.getTransportLayout());
        // This is the only assignment to the cache.
        mMetadata = new AudioPlayerMetadata(audioItemId, trackInfo, providerInfo, controlType);

        return mMetadata;
    }

    /**
     * Create Provider info from PlayerInfoProvider.
     *
     * @param provider player info provider
     * @return Provider Info
     */
    private ProviderInfo getProviderInfo(PlayerInfoProvider provider) {
        // The icon is resolved from the logo first. The provider name is consulted only as a
        // fallback.
        String providerName = provider.getProviderName();
        ProviderIconType providerIconType = getProviderIconType(provider.getProviderLogo(), providerName);
        ProviderInfo providerInfo = new ProviderInfo(providerName, providerIconType);
        return providerInfo;
    }

    /**
     * Maps the transport layout to the control type.
     *
     * @param layout TransportLayout
     * @return Control Type
     */
    private ControlType getControlType(PlayerInfoTransportLayout layout) {
        // A missing layout is treated as MUSIC.
        if (layout == null) {
            return ControlType.MUSIC;
        }

        TransportLayoutType type = layout.getTransportLayoutType();
        ControlType controlType;

        // Any type other than the two named here, including MUSIC, maps to MUSIC.
        switch (type) {
            case MUSIC_STATION:
                controlType = ControlType.MUSIC_STATION;
                break;
            case AUDIO_BOOKS:
                controlType = ControlType.AUDIO_BOOK;
                break;
            default:
                controlType = ControlType.MUSIC;
                break;
        }

        return controlType;
    }

    /**
     * @param logo PlayerInfo provider logo
     * @param providerName provider name.
     * @return provider icon type.
     */
    private ProviderIconType getProviderIconType(PlayerInfoMiniArt logo, String providerName) {
        // The icon id is consulted only for ICON art. URL, banner, unknown or missing logos stay
        // UNKNOWN unless the name fallback below matches.
        ProviderIconType providerIconType = ProviderIconType.UNKNOWN;
        ArtSourceType type = null;
        if (logo != null) {
            type = logo.getArtSourceType();
        }

        if (type == ArtSourceType.ICON) {
            // The cast depends on ICON art being an IconMiniArt, which setArtSource produces for
            // "IconArtSource".
            IconMiniArt iconMiniArt = (IconMiniArt)logo;
            providerIconType = getProviderIconType(iconMiniArt.getIconId());
        }

        // Fall back to the provider name for Hungama Music when no icon was found
        if (providerIconType == ProviderIconType.UNKNOWN &&
                providerName != null && providerName.equals(HUNGAMA_MUSIC)) {
            providerIconType = ProviderIconType.HUNGAMA_MUSIC;
        }
        return providerIconType;
    }

    private ProviderIconType getProviderIconType(String iconId) {
        if (iconId == null) {
            return ProviderIconType.UNKNOWN;
        }

        ProviderIconType providerIconType = null;

        // Matching is exact and case-sensitive. Any other id gives UNKNOWN.
        switch (iconId) {
            case PROVIDER_ICON_ID_AUDIBLE:
                providerIconType = ProviderIconType.AUDIBLE;
                break;

            case PROVIDER_ICON_ID_KINDLE:
                providerIconType = ProviderIconType.KINDLE;
                break;

            case PROVIDER_ICON_ID_AMAZON_MUSIC:
                providerIconType = ProviderIconType.AMAZON_MUSIC;
                break;

            case "sports-update":
                providerIconType = ProviderIconType.SPORTS_UPDATE;
                break;

            default:
                providerIconType = ProviderIconType.UNKNOWN;
                break;
        }
        return providerIconType;
    }

    /**
     * @return trackInfo.
     */
    private TrackInfo getTrackInfo() {
        // Returns null when the payload, the information text or the title is missing, and the
        // caller substitutes an empty TrackInfo. The subtexts may still be null.
        if (mPayload == null) {
            return null;
        }

        PlayerInfoInformationText infoText = mPayload.getInformationText();
        if (infoText == null) {
            return null;
        }

        String title =  infoText.getTitle();
        if (title == null) {
            return null;
        }

        // Prefer the art URL of the template, fall back to the mini art URL.
        PlayerInfoTemplate template = mPayload.getTemplate();
        // Template art takes priority. The mini art is used only when the template is absent, is
        // not MAIN_ART, or has no URL art.
        String artWorkURL = getArtWorkURL(template);
        if (artWorkURL == null) {
            artWorkURL = getArtWorkURL(mPayload.getMiniArt());
        }

        // The background image might not exist, in which case it is null.
        String backgroundURL = (template != null) ? template.getBackgroundImageURL() : null;

        TrackInfo trackInfo = new TrackInfo(title,
                                            infoText.getSubText1(),
                                            infoText.getSubText2(),
                                            artWorkURL,
                                            backgroundURL);
        return trackInfo;
    }

    /**
     * Get icon image url contained under PlayerInfoTemplate object.
     *
     * @return Image url from the art of a main art template if present. null otherwise.
     * @param template PlayerInfoTemplate object.
     */
    private String getArtWorkURL(PlayerInfoTemplate template) {
        if (template == null) {
            return null;
        }

        // Only MAIN_ART templates carry art, and the cast below relies on this check.
        if (template.getTemplateType() != TemplateType.MAIN_ART) {
            return null;
        }

        MainArtTemplate mainArt = (MainArtTemplate) template;

        // The template art goes through the mini-art path, so it yields a URL only when its type
        // is URL.
        return getArtWorkURL(mainArt.getArt());
    }

    /**
     * Get icon image url contained under PlayerInfoMiniArt object.
     *
     * @return Image url from the PlayerInfoMiniArt object if present. null otherwise.
     * @param miniArt PlayerInfoMiniArt object.
     */
    private String getArtWorkURL(PlayerInfoMiniArt miniArt) {
        if (miniArt == null) {
            return null;
        }

        // ICON and BANNER art have no URL, so they give null here.
        if (miniArt.getArtSourceType() != ArtSourceType.URL) {
            return null;
        }

        UrlMiniArt urlArt = (UrlMiniArt) miniArt;
        return urlArt.getUrl();
    }
}
