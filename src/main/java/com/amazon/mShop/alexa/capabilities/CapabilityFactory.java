/*
 * Builds the capability description the app publishes: a fixed envelope version, a list of
 * interface capabilities, and a map of legacy feature flags. The list always holds four base
 * interfaces and gains one entry for each of two weblab checks that is enabled. The flags include
 * the device's screen width, and the app-view capability carries properties converted from an
 * application config object. ADCSService compares these values with the stored ones, so any change
 * here triggers a republish when publishing is enabled.
 */
package com.amazon.mShop.alexa.capabilities;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.amazon.alexa.sdk.capabilities.Capability;
import com.amazon.alexa.sdk.settings.AlexaSettingsService;
import com.amazon.mShop.alexa.capability.AppViewCapabilityConfigurationProvider;
import com.amazon.mShop.alexa.capability.AppViewCapabilityFeatureChecker;
import com.amazon.mShop.alexa.capability.primitive.ApplicationConfig;
import com.amazon.alexa.sdk.utils.ObjectMapperUtils;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CapabilityFactory {
    /**
     * Compared with the stored version, so changing this constant forces a republish.
     */
    private static final String ENVELOPE_VERSION = "20160207";
    private static final String DEFAULT_TYPE = "AlexaInterface";
    protected static final String APP_VIEW_CONTROLLER_NAMESPACE = "Alexa.AppViewController";
    protected static final String APP_VIEW_CONTROLLER_VERSION = "1.0";
    private static final int DEFAULT_SCREEN_WIDTH = 1080;
    private final AlexaSettingsService mAlexaSettings;
    private final CapabilityWeblabHandler mCapabilityWeblabHandler;
    private final AppViewCapabilityConfigurationProvider mAppConfigProvider;
    private final AppViewCapabilityFeatureChecker mAppViewCapabilityFeatureChecker;

    public CapabilityFactory(AlexaSettingsService alexaSettings, CapabilityWeblabHandler capabilityWeblabHandler, AppViewCapabilityConfigurationProvider appViewCapabilityConfigurationProvider, AppViewCapabilityFeatureChecker appViewCapabilityFeatureChecker) {
        this.mAlexaSettings = alexaSettings;
        this.mCapabilityWeblabHandler = capabilityWeblabHandler;
        this.mAppConfigProvider = appViewCapabilityConfigurationProvider;
        this.mAppViewCapabilityFeatureChecker = appViewCapabilityFeatureChecker;
    }

    List<Capability> getDefaultCapabilities() {
        // Wrapped in a new ArrayList because Arrays.asList is fixed-size and the adds below would
        // throw UnsupportedOperationException; the result holds 4, 5 or 6 entries.
        List<Capability> defaultCapabilities = new ArrayList<>(Arrays.asList(getCapability("TemplateRuntime", "0.1"), getCapability("Alexa.Skill.Connections", "1.0"), getCapability("SpeechRecognizer.LivePreview", "1.0"), getCapability("Alexa.Input.Text", "1.0")));

        // Extra entries go after the base four, SpeechSynthesizer before the app-view one; since
        // comparison is order-sensitive, this order must stay stable.
        if (this.mCapabilityWeblabHandler.isSpeechSynthesizerCapabilityWeblabEnabled()) {
            defaultCapabilities.add(getCapability("SpeechSynthesizer", "1.3"));
        }

        if (this.mAppViewCapabilityFeatureChecker.isAppViewControllerCapabilitiesWeblabEnabled()) {
            defaultCapabilities.add(getAppViewCapability());
        }
        return defaultCapabilities;
    }

    Map<String, Object> getLegacyFlags() {
        // A new anonymous HashMap subclass is built on each call; its initializer block fills it
        // and keeps a reference to the enclosing factory for the screen width.
        return new HashMap<String, Object>() {
            {
                put("SUPPORTS_HOME_AUTOMATION", true);
                put("SUPPORTS_TTS_SPEECHMARKS", false);
                put("SPEECH_SYNTH_SUPPORTS_TTS_URLS", false);
                put("AUDIO_PLAYER_SUPPORTS_TTS_URLS", false);
                put("SUPPORTS_DATAMART_NAMESPACE", "mShop");
                put("SUPPORTS_LYRICS_IN_CARD", false);
                put("SUPPORTS_SCRUBBING", true);
                put("SUPPORTS_KEYS_IN_HEADER", false);
                put("SUPPORTS_TARGET_PLATFORM", "TABLET");
                put("SUPPORTS_MIXING_BEHAVIOR_FOR_AUDIO_PLAYER", false);
                put("VOICE_PROFILE_SWITCHING_DISABLED", true);
                put("SUPPORTS_ARBITRATION", true);
                put("SUPPORTS_BLUETOOTH_SETTINGS_ON_DEVICE", false);
                put("SUPPORTS_SECURE_LOCKSCREEN", false);
                // Stored as a string, for example "1440" on a display 1440 pixels wide, so a
                // different width from the saved one counts as a change.
                put("SCREEN_WIDTH", CapabilityFactory.this.getScreenWidth());
            }
        };
    }

    private String getScreenWidth() {
        DisplayMetrics displayMetrics;
        Resources resources = mAlexaSettings.getContext().getResources();

        int screenWidth = DEFAULT_SCREEN_WIDTH;

        // Falls back to the 1080 default when either resources or display metrics are null, giving
        // "1080".
        if (resources != null && (displayMetrics = resources.getDisplayMetrics()) != null) {
            screenWidth = displayMetrics.widthPixels;
        }
        return Integer.toString(screenWidth);
    }

    private Capability getAppViewCapability() {
        ApplicationConfig config = mAppConfigProvider.applicationConfig();
        // Jackson's convertValue turns the config object's properties into a name-to-value map,
        // which becomes the capability's configuration.
        Map<String, Object> properties = ObjectMapperUtils.getObjectMapper().convertValue(config,
                new TypeReference<Map<String, Object>>() {
                });
        // The only capability built with the four-argument constructor; the others carry no
        // properties.
        return new Capability(DEFAULT_TYPE, APP_VIEW_CONTROLLER_NAMESPACE, APP_VIEW_CONTROLLER_VERSION, properties);
    }

    private Capability getCapability(String namespace, String version) {
        return new Capability(DEFAULT_TYPE, namespace, version);
    }

    public String getEnvelopeVersion() {
        return ENVELOPE_VERSION;
    }
}
