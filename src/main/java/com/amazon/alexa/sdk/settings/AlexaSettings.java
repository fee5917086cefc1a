package com.amazon.alexa.sdk.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.amazon.alexa.sdk.settings.primitives.ClientInformation;
import com.google.common.base.Optional;

/**
 * Implementation of settings for the Alexa Client SDK.
 */
public final class AlexaSettings implements AlexaSettingsService {

    /**
     * Global instance of the singleton.
     */
    public static final AlexaSettings INSTANCE = new AlexaSettings();

    static final String ALEXA_SETTINGS_NAME = "AlexaSettings";

    static final String SETTINGS_EXPIRY_TIME_PREFERENCE_NAME = "AlexaSettingsKey_SettingsExpiry";

    /**
     * Zero counts as expired, because any current time in milliseconds is greater.
     */
    static final long DEFAULT_SETTINGS_EXPIRY_TIME = 0L;

    static final String SETTINGS_PRYON_DETECTION_SENSITIVITY_THRESHOLD_NAME =
            "AlexaSettingsKey_DetectionSensitivityThreshold";

    /**
     * Returned when there is no context or no stored value.
     */
    static final int DEFAULT_DETECTION_SENSITIVITY = 250;

    private ApplicationContextProvider mContextProvider;

    private LocalizationProvider mLocalizationProvider;

    private AccessTokenProvider mAccessTokenProvider;

    private ClientInformationProvider mClientInformationProvider;

    private AlexaSettingsModifier mAlexaSettingsModifier;

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized void setProvider(ApplicationContextProvider contextProvider, boolean canOverride) {
        // With canOverride false, the first provider set wins. With true, even null replaces it,
        // and the getter then throws again.
        if (canOverride || mContextProvider == null) {
            mContextProvider = contextProvider;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized void setProvider(LocalizationProvider localizationProvider, boolean canOverride) {
        if (canOverride || mLocalizationProvider == null) {
            mLocalizationProvider = localizationProvider;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized Context getContext() {
        // Throws rather than returning null, so callers can tell "not set up" from a provider
        // result.
        if (mContextProvider == null) {
            throw new IllegalStateException("ContextProvider has not been initialised.");
        }
        return mContextProvider.getApplicationContext();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized String getMarketplace() {
        if (mLocalizationProvider == null) {
            throw new IllegalStateException("LocalizationProvider has not been initialised.");
        }

        return mLocalizationProvider.getMarketplace();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized void setProvider(AccessTokenProvider accessTokenProvider, boolean canOverride) {
        if (canOverride || mAccessTokenProvider == null) {
            mAccessTokenProvider = accessTokenProvider;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setProvider(AlexaConfigProvider alexaConfigProvider) {
        // Unlike the other providers, this one is always replaced and is set without the lock.
        this.mAlexaConfigProvider = alexaConfigProvider;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public AlexaConfigProvider getAlexaConfigProvider() {
        return mAlexaConfigProvider;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized String getAccessToken() {
        if (mAccessTokenProvider == null) {
            throw new IllegalStateException("AccessTokenProvider has not been initialised.");
        }
        return mAccessTokenProvider.getCurrentAccessToken();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized void setProvider(ClientInformationProvider clientInformationProvider, boolean canOverride) {
        if (canOverride || mClientInformationProvider == null) {
            mClientInformationProvider = clientInformationProvider;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized ClientInformation getClientInformation() {
        if (mClientInformationProvider == null) {
            throw new IllegalStateException("ClientInformationProvider has not been initialised.");
        }
        return mClientInformationProvider.getClientInformation();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setAlexaSettingsModifier(AlexaSettingsModifier alexaSettingsModifier) {
        mAlexaSettingsModifier = alexaSettingsModifier;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public AlexaSettingsModifier getAlexaSettingsModifier() {
        return mAlexaSettingsModifier;
    }

    /**
     * Gets the time when settings expire
     *
     * @return next time when settings expire in milliseconds since 01/01/1970 UTC, by default this value is zero which
     * means all settings expired.
     */
    public Long getSettingsExpiryTime() {
        // Without a context, this gives 0, so settings always count as expired.
        Optional<SharedPreferences> settingsPreferences = getSettingsPreferences();
        if (settingsPreferences.isPresent()) {
            return settingsPreferences.get().getLong(SETTINGS_EXPIRY_TIME_PREFERENCE_NAME, DEFAULT_SETTINGS_EXPIRY_TIME);
        } else {
            return DEFAULT_SETTINGS_EXPIRY_TIME;
        }
    }

    /**
     * Sets the time when settings expire
     *
     * @param nextExpiryTime next time when settings expire in milliseconds since 01/01/1970 UTC.
     */
    public void setSettingsExpiryTime(Long nextExpiryTime) {
        // A null argument fails when putLong unboxes it, even when no context is present.
        Optional<SharedPreferences> settingsPreferences = getSettingsPreferences();
        if (settingsPreferences.isPresent()) {
            // apply() writes in the background. Without a context, the value is dropped and not
            // kept in memory.
            settingsPreferences.get().edit().putLong(SETTINGS_EXPIRY_TIME_PREFERENCE_NAME, nextExpiryTime).apply();
        }
    }

    /**
     * Gets the threshold value used to set the sensitivity of pryon detection.
     *
     * @return the pryon sensitivity threshold value, range of valid values is defined by pryon, by default this is 250
     */

    public Integer getPryonDetectionSensitivityThreshold() {
        Optional<SharedPreferences> settingsPreferences = getSettingsPreferences();
        if (settingsPreferences.isPresent()) {
            return settingsPreferences.get()
                    .getInt(SETTINGS_PRYON_DETECTION_SENSITIVITY_THRESHOLD_NAME, DEFAULT_DETECTION_SENSITIVITY);
        } else {
            return DEFAULT_DETECTION_SENSITIVITY;
        }
    }

    /**
     * Sets the pryon detection sensitivity threshold value.
     *
     * @param threshold the detection sensitivity threshold to set, valid values are defined by pryon.
     */
    public void setPryonDetectionSensitivityThreshold(Integer threshold) {
        // A null threshold fails when putInt unboxes it.
        Optional<SharedPreferences> settingsPreferences = getSettingsPreferences();
        if (settingsPreferences.isPresent()) {
            settingsPreferences.get().edit().putInt(SETTINGS_PRYON_DETECTION_SENSITIVITY_THRESHOLD_NAME, threshold)
                    .apply();
        }
    }

    /**
     * Gets the VADConfigProvider object from AlexaConfigProvider implementation after AlexaClientSDK Intialization
     *
     * @return VADConfigProvider Returns the VAD config provider object from AlexaConfigProvider or
     * returns the DefaultVADConfigProvider object if not provided by the client
     */
    public VADConfigProvider getVADConfigProvider() {
        // Read once into a local, so a concurrent setProvider cannot turn it null between the
        // check and the call.
        AlexaConfigProvider alexaConfigProvider = mAlexaConfigProvider;
        if (alexaConfigProvider != null) {
            return alexaConfigProvider.getVADConfigProvider();
        } else {
            // A new default instance on every call, with DefaultVADConfigProvider's fixed values.
            return new DefaultVADConfigProvider();
        }
    }

    /**
     * Gets the {@link SharedPreferences} for these settings or absent if there is no context.
     *
     * @return An {@link Optional} of {@link SharedPreferences} that is present if there is a context or absent if not.
     */
    private synchronized Optional<SharedPreferences> getSettingsPreferences() {
        // The preferences are looked up through the provider on every call, so a replaced context
        // provider takes effect at once.
        if (mContextProvider != null) {
            return Optional.of(mContextProvider.getApplicationContext()
                    .getSharedPreferences(ALEXA_SETTINGS_NAME, Context.MODE_PRIVATE));
        }
        return Optional.absent();
    }

    /**
     * VadConfigProvider attribute for an optional VADConfigProvider config
     */
    private AlexaConfigProvider mAlexaConfigProvider;

}
