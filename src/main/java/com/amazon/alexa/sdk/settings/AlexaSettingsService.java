package com.amazon.alexa.sdk.settings;

import android.content.Context;

import com.amazon.alexa.sdk.settings.primitives.ClientInformation;

/**
 * Internal interface to access Alexa settings.
 */
public interface AlexaSettingsService {

    /**
     * Gives settings the context to use.
     *
     * @param contextProvider The callback to query the app for the context whenever settings needs one.
     * @param canOverride     If true it will always set the mContextProvider. If false it will only set if it is null;
     */
    void setProvider(ApplicationContextProvider contextProvider, boolean canOverride);

    /**
     * Configure Alexa settings.
     *
     * @param localizationProvider The localization provider
     * @param canOverride          If true it will always set the mLocalizationProvider If false it will only set if it
     *                             is null;
     */
    void setProvider(LocalizationProvider localizationProvider, boolean canOverride);

    /**
     * Configure Alexa settings.
     *
     * @param accessTokenProvider The access token provider used to get access tokens from the host
     * @param canOverride         If true it will always set the mAccessTokenProvider If false it will only set if it is
     *                            null;
     */
    void setProvider(AccessTokenProvider accessTokenProvider,
            boolean canOverride);

    /**
     * Set the AlexaConfigProvider object if the client is providing one.
     *
     * @param alexaConfigProvider The configProvider object if provided by the client
     */
    void setProvider(AlexaConfigProvider alexaConfigProvider);

    /**
     * Gets the AlexaConfigProvider object.
     *
     * @return the AlexaConfigProvider object which the client provided, or null if none is set
     */
    AlexaConfigProvider getAlexaConfigProvider();

    /**
     * Returns the current context.
     *
     * @return the current context, or throws an IllegalStateException if none was provided through setProvider.
     */
    Context getContext();

    /**
     * Returns the Marketplace ID of the customer.
     *
     * @return the marketplace ID of the customer, or throws an IllegalStateException if none was provided through
     * setProvider.
     */
    String getMarketplace();

    /**
     * Returns the current access token.
     *
     * @return Returns the access token, or throws an IllegalStateException if an AccessTokenProvider was
     * not provided through setProvider.
     */
    String getAccessToken();

    /**
     * Set the client information provider for the settings object.
     *
     * @param clientInformationProvider The client information provider to set
     * @param canOverride               Boolean to specify if there is an existing provider to override. Generally
     *                                  false.
     */
    void setProvider(ClientInformationProvider clientInformationProvider,
            boolean canOverride);

    /**
     * Returns the client information.
     *
     * @return the client information, or throws an IllegalStateException if an ClientInformationProvider was not
     * provided through setProvider.
     */
    ClientInformation getClientInformation();

    /**
     * Set the Alexa settings modifier object for the settings object.
     *
     * @param alexaSettingsModifier The AlexaSettingsModifier object to set.
     */
    void setAlexaSettingsModifier(AlexaSettingsModifier alexaSettingsModifier);

    /**
     * Returns the alexa settings modifier object.
     *
     * @return Returns the AlexaSettingsModifier object if there was one provided through
     * setAlexaSettingsModifier, otherwise returns null.
     */
    AlexaSettingsModifier getAlexaSettingsModifier();
}
