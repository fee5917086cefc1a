package com.amazon.mShop.alexa.config;

import com.amazon.alexa.sdk.primitives.masnsclient.response.MASNSSupportedWebPage;
import com.amazon.internationalization.service.localizationconfiguration.Marketplace;

import java.util.Locale;

/**
 * Config interface that provides configuration properties for Alexa capabilities.
 *
 */
public interface ConfigService {

    /* Check if user is able to use Alexa (dynamic logged in state + static configuration). Should be used to check before trying to launch Alexa modals. */
    boolean isAlexaAvailable();

    /**
     * Check to determine whether or not to perform Alexa related invocations on background thread or not.
     *
     * @param enableAlexaRelatedInvocationsKillSwitch Flag passed from the caller denoting kill switch.
     * @param shouldExecuteOnceInBackground Whether the background thread weblab is triggered when its treatment is read.
     * @return true if Alexa related invocations should run on a background thread.
     */
    boolean shouldExecuteAlexaRelatedInvocationsOnBackgroundThread(final boolean enableAlexaRelatedInvocationsKillSwitch, final boolean shouldExecuteOnceInBackground);

    /* Check if celebrity voice is available for the user. */
    boolean isCelebrityVoiceAvailable();

    /* Check if it is allowed to ingress alexa from action bar. */
    boolean isActionBarIngressAlexa();

    /* Check if it is allowed to ingress mic from action bar. */
    boolean isActionBarIngressMic();

    /* Check if it is allowed to ingress mic from the search bar. */
    boolean isSearchBarIngressMic();

    /** Returns true when we are in T1 of the Stop directive queuing weblab */
    public boolean isQueuedStopDirectiveWeblabEnabled();

    /** Returns true when we are in T1 of the product knowledge context weblab */
    public boolean isProductKnowledgeContextWeblabEnabled();

    /** Returns true when we are in T1 of the downchannel on foreground weblab */
    public boolean isDownChannelOnForegroundWeblabEnabled();

    /** Returns true when we are in T1 of the publish capabilities weblab **/
    public boolean isPublishCapabilityWeblabEnabled();

    /* Check whether the experience is supported on the specific device, does not consider current experience enabled or customer eligibility */
    boolean isSupportedConfiguration();

    /* Check if the configuration allows for showing shopping capabilities. */
    boolean isShoppingSupportedConfiguration();

    /**
     * Returns true if wakeword weblab is T1 and the wakeword deprecation weblab is not T2
     */
    public boolean isWakewordWeblabEnabled();

    /**
     * Checks if AEC weblab is enabled
     * @return true if AEC weblab is T1, false otherwise
     */
    public boolean isAECWeblabEnabled();

    /**
     * Checks if EarCon Weblab Enabled
     *
     * @return true if ear-con weblab is T1, false otherwise
     * */
    public boolean isEarconWeblabEnabled();

    /**
     * Checks if SSNAP ALEXA Onboarding is enabled
     *
     * @return true if SSNAP ALEXA Onboarding weblab is T1, false otherwise
     * */
    boolean isSsnapAlexaOnboardingEnabled();

    /**
     * Check if Alexa can be launched for the marketplace of the user given certain
     * configuration fields.
     *
     * @return A boolean representing whether or not an Alexa experience should be launched
     * for the current marketplace of the user.
     */
    public boolean isAlexaExperienceEnabled();

    /**
     * Check if Alexa can be launched for the marketplace of the user given certain
     * configuration fields.
     *
     * @param marketplace        The current marketplace.
     * @param currentAppLanguage The Locale of the current selected app language.
     * @return A boolean representing whether or not an Alexa experience should be launched
     * for the current marketplace of the user.
     */
    public boolean isMarketplaceAndLocaleSupported(Marketplace marketplace, Locale currentAppLanguage);

    /**
     * Get if Alexa Invocation reporting is allowed for the user
     *
     * @return A boolean representing whether or not an Alexa Invocation should be reported from the app
     */
    public boolean isAlexaInvocationReportingAllowed();

    /**
     * Returns whether a locale is supported for wakeword or not
     *
     * @param locale Locale for which to check support status for
     * @return true for supported locales, false for locales for which wake word should not be enabled
     */
    boolean isLocaleSupportedForWakeword(Locale locale);

    /**
     * Config based killswitch for Alexa settings rolled out by weblab
     */
    boolean isCloudConfigBasedAlexaSettingsEnabled();

    /**
     *This method tells if we need to record AH impressions
     */
    boolean isRecordHintImpressionsEnabled();

    /**
     * To check adaptive hints have to be enabled for the given web page
     */
    boolean isAdaptiveHintsWeblabEnabledForWebPage(MASNSSupportedWebPage supportedWebPage);

    /**
     * True if adaptive hints weblab is T1 for all the web pages, false otherwise
     */
    boolean isAdaptiveHintsForAllWebPageEnabled();

    /**
     * True if adaptive hints weblab is T1 for any of the web pages, false otherwise
     */
    boolean isAdaptiveHintsForAnyWebPageEnabled();

    /**
     * to check live transcription weblab is enabled
     */
    boolean isLiveTranscriptionWeblabEnabled();

    /**
     * To check ATC FAB is enabled on the user's device
     */
    boolean isATCFabIsEnabled();

    /**
     * Returns weblab for invoke Alexa on onboarding
     * */
    boolean isInvokeAlexaOnOnboardingEnabled();

    /**
     * True only for treatment T1 of the prominent listening bar weblab. Any exception while
     * reading it gives false.
     */
    boolean isProminentListeningBarWeblabEnabled();

    /**
     * True only in the one marketplace the implementation checks, and when the eligibility weblab
     * is T1. triggerAndGetTreatment decides whether that read also triggers the weblab. When this
     * is false, isAlexaAvailable treats the user as eligible.
     */
    boolean isCustomerEligibilityAvailable(boolean triggerAndGetTreatment);

    /**
     * Checks if prewarming is enabled for opening bottomsheet on the Alexa home preparation
     */
    boolean isAlexaBottomSheetPrewarmingWeblabEnabled();

    /**
     * Checks if prewarming is enabled for opening bottomsheet on the Alexa home preparation done during onboarding
     */
    boolean isAlexaBottomSheetPrewarmingDuringOnbWeblabEnabled();

    /**
     * Checks if pre-warming is enabled for more backgrounding of visual responses
     */
    boolean isVisualResponsesPrewarmingWeblabEnabled();

    /**
     * True only for treatment T1. When triggerAndGetTreatment is true the read triggers the
     * weblab; otherwise it does not. A missing treatment falls back to T2, which counts as
     * disabled.
     */
    boolean isExecuteA4ASDKInitializationOnBackgroundThreadEnabled(final boolean triggerAndGetTreatment);

    /**
     * True only for treatment T1 of the gateway card tap weblab. An unknown weblab counts as
     * disabled.
     */
    boolean isLaunchAlexaOnGatewayCardTapWeblabEnabled();

    /**
     * True only for treatment T1 of the hints-for-onboarded-users weblab. An unknown weblab counts
     * as disabled.
     */
    boolean isAdaptiveLSHintsForOnboardedUsersWeblabEnabled();

    /**
     * To check if A4A nexus Response Reporting weblab is enabled
     */
    boolean isAlexaResponseReportingWeblabEnabled();

    /**
     * To check if asr model switching weblab is enabled
     */
    boolean isASRModelSwitchingEnabled();

    /**
     *
     * @return True if WakewordDeprecation is enabled for T1 treatment
     */
    boolean isAlexaWakewordDeprecationWeblabT1();

    /**
     *
     * @return True if WakewordDeprecation is enabled for T2 treatment
     */
    boolean isAlexaWakewordDeprecationWeblabT2();

    /**
     * True when the wakeword deprecation weblab is T1 or T2, decided from one read that also
     * triggers it. Control or any other treatment gives false.
     */
    boolean isAlexaWakewordDeprecationWeblabEnabled();
}
