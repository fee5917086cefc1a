/*
 * Answers Alexa feature and availability questions by combining the login state, device
 * capabilities, the current marketplace id and app locale, a saved customer eligibility
 * preference, and weblab treatments. Weblabs are read two ways: by resource id through Weblabs in
 * isWeblabT1, which triggers and treats a missing weblab as off, and by name through the ShopKit
 * weblab service, with or without trigger. Nearly every weblab check is true only for the exact
 * treatment "T1". Each instance caches its OS-level and microphone result, and the constructor
 * fills a static map from web page to adaptive hints weblab that the hint checks read.
 */
package com.amazon.mShop.alexa.config;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.amazon.alexa.sdk.primitives.masnsclient.response.MASNSSupportedWebPage;
import com.amazon.alexa.sdk.utils.Logger;
import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.mShop.alexa.MShopAlexaService;
import com.amazon.mShop.alexa.R;
import com.amazon.mShop.alexa.common.ShopKitUtilsKt;
import com.amazon.mShop.alexa.onboarding.UserSharedPreferences;
import com.amazon.mShop.alexa.user.AlexaUserService;
import com.amazon.mShop.debug.DebugSettings;
import com.amazon.mbp.api.MBPService;
import com.amazon.platform.extension.weblab.NoSuchWeblabException;
import com.amazon.platform.extension.weblab.Weblabs;
import com.amazon.platform.service.ShopKitProvider;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableSet;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Config provides configuration properties for Alexa capabilities.
 *
 */
public class Config implements ConfigService {

    /**
     * Holds the saved customer eligibility status, which is consulted only when eligibility data
     * is available.
     */
    private final UserSharedPreferences mUserSharedPref;

    /**
     * Lowest accepted Build.VERSION.SDK_INT; devices below API level 21 fail
     * isSupportedConfiguration.
     */
    private static final int SUPPORTED_ANDROID_VERSION = 21;

    static final Locale HINDI_INDIA_LOCALE = new Locale("hi", "IN");

    static final Locale ENGLISH_GERMANY_LOCALE = new Locale("en", "DE");

    private static final String TAG = MShopAlexaService.class.getName();

    /**
     * Stored as language tags so that lookups compare strings; the tags hi-IN and en-DE make
     * isLocaleSupportedForWakeword return false.
     */
    private static final Set<String> LOCALES_WITH_WAKEWORD_UNSUPPORTED = ImmutableSet.of(
            HINDI_INDIA_LOCALE.toLanguageTag(),
            ENGLISH_GERMANY_LOCALE.toLanguageTag());

    private final Context mContext;

    private final AlexaUserService mAlexaUserService;

    /**
     * Null until the first isSupportedConfiguration call, after which it caches OS level and
     * microphone presence; the marketplace and locale part is not cached.
     */
    private Boolean mIsSupportedAndroidVersionAndHasMicrophone;

    /**
     * Map of web page to the adaptive hints weblab controlling it.
     */
    private static final Map<MASNSSupportedWebPage, Integer> AH_WEB_PAGE_WEBLAB_MAP = new HashMap<>();

    public Config(final Context context, final AlexaUserService alexaUserService, final UserSharedPreferences userSharedPreferences) {
        mContext = Preconditions.checkNotNull(context);
        mAlexaUserService = Preconditions.checkNotNull(alexaUserService);
        mUserSharedPref = Preconditions.checkNotNull(userSharedPreferences);
        // The map is static, so every Config constructed writes the same single OTHER entry; until
        // one is constructed the map is empty, and the all and any hint checks then return true
        // and false respectively.
        AH_WEB_PAGE_WEBLAB_MAP.put(MASNSSupportedWebPage.OTHER,
                R.id.MSHOP_ANDROID_ALEXA_ADAPTIVE_HINTS_FOR_OTHER_WEB_PAGE);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isAlexaAvailable() {
        final boolean isLoggedIn = mAlexaUserService.isLoggedIn();
        // Login is checked first and && short-circuits, so for a logged-out user none of the later
        // checks run and no weblab inside them is triggered; customer eligibility is checked last.
        return isLoggedIn && isSupportedConfiguration() && isAlexaExperienceEnabled() && isCustomerEligibleForAlexa();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean shouldExecuteAlexaRelatedInvocationsOnBackgroundThread(final boolean enableAlexaRelatedInvocationsKillSwitch, final boolean shouldExecuteOnceInBackground) {
        // The kill-switch flag gates the weblab read: with false, the background-thread weblab is
        // neither read nor triggered.
        if(!enableAlexaRelatedInvocationsKillSwitch) {
            return false;
        }
        // The second flag chooses whether reading the treatment also triggers the weblab.
        return isExecuteA4ASDKInitializationOnBackgroundThreadEnabled(shouldExecuteOnceInBackground);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isCelebrityVoiceAvailable() {
        // True only for a logged-in user in one specific marketplace id.
        return mAlexaUserService.isLoggedIn()
                && "A21TJRUUN4KGV".equals(ShopKitUtilsKt.marketplaceId());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isActionBarIngressAlexa() {
        return "ATVPDKIKX0DER".equals(ShopKitUtilsKt.marketplaceId());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isActionBarIngressMic() {
        return "A21TJRUUN4KGV".equals(ShopKitUtilsKt.marketplaceId());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isSearchBarIngressMic() {
        final String marketplaceId = ShopKitUtilsKt.marketplaceId();
        // Four marketplace ids allow the search bar mic; any other id returns false.
        switch (marketplaceId) {
            case "ATVPDKIKX0DER":
            case "A21TJRUUN4KGV":
            case "A1PA6795UKMFR9":
            case "A1F83G8C2ARO7P":
                return true;
            default:
                return false;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isQueuedStopDirectiveWeblabEnabled() {
        return isWeblabT1(R.id.MSHOP_ANDROID_ALEXA_QUEUED_STOP_DIRECTIVE_FIX_WEBLAB);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isProductKnowledgeContextWeblabEnabled() {
        return isWeblabT1(R.id.MSHOP_ANDROID_ALEXA_PRODUCT_KNOWLEDGE_CONTEXT);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isDownChannelOnForegroundWeblabEnabled() {
        return isWeblabT1(R.id.MSHOP_ANDROID_ALEXA_DOWNCHANNEL_ONFOREGROUND_A3SDK);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isPublishCapabilityWeblabEnabled() {
        return isWeblabT1(R.id.MSHOP_ANDROID_ALEXA_PUBLISH_CAPABILITIES_VOX_MIGRATION);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isSupportedConfiguration() {

        //cached, since this depends only on the device configuration
        if (mIsSupportedAndroidVersionAndHasMicrophone == null) {
            // The && skips the PackageManager microphone query on devices below API level 21.
            mIsSupportedAndroidVersionAndHasMicrophone = isSupportedAndroidVersion() && hasMicrophone();
        }

        // Marketplace and app locale are re-read on every call, so a change of marketplace or
        // language takes effect without clearing the cached flag.
        return mIsSupportedAndroidVersionAndHasMicrophone && isMarketplaceAndLocaleSupported(ShopKitUtilsKt.localization().getCurrentMarketplace(), ShopKitUtilsKt.localization().getCurrentApplicationLocale());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isShoppingSupportedConfiguration() {
        // Any one of beta program, debug build or the one allowed marketplace is enough, and
        // evaluation stops at the first true.
        return isInBeta() || isInDebug() || isInitializeShoppingAllowed();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isWakewordWeblabEnabled() {
        // Because of &&, the deprecation weblab is read and triggered only when the launch weblab
        // is T1; a deprecation treatment of T1 still leaves wakeword enabled, and only T2 disables
        // it.
        return isWeblabT1(R.id.MSHOP_ALEXA_ANDROID_WAKEWORD_LAUNCH_PROD) && !isAlexaWakewordDeprecationWeblabT2();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isAECWeblabEnabled() {
        return this.isWeblabT1(R.id.MSHOP_ANDROID_ALEXA_ACOUSTIC_ECHO_CANCELLATION);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isEarconWeblabEnabled() {
        return this.isWeblabT1(R.id.MSHOP_ANDROID_ALEXA_START_LISTENING_EARCON);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isSsnapAlexaOnboardingEnabled() {
        return this.isWeblabT1(R.id.MSHOP_ALEXA_ANDROID_SSNAP_EULA);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isAlexaExperienceEnabled() {

        boolean alexaExperienceEnabled = false;
        final String currentMarketplaceAndLocale = ShopKitUtilsKt.marketplaceId();

        // Three marketplace ids skip the main gate weblab, so that weblab is triggered only for
        // users in other marketplaces.
        if (currentMarketplaceAndLocale.equals("ATVPDKIKX0DER")) {
            // always enabled for this marketplace
            alexaExperienceEnabled = true;
        } else if (currentMarketplaceAndLocale.equals("A21TJRUUN4KGV")) {
            // always enabled for this marketplace
            alexaExperienceEnabled = true;
        } else if (currentMarketplaceAndLocale.equals("A1F83G8C2ARO7P")) {
            // always enabled for this marketplace
            alexaExperienceEnabled = true;
        } else if (this.isWeblabT1(R.id.MSHOP_ALEXA_ANDROID_EXPERIENCE_MAIN_GATE)) {
            // For all other marketplaces, the experience is gated by the main gate weblab
            alexaExperienceEnabled = true;
        }

        return alexaExperienceEnabled;
    }

    /**
     * For the Alexa experience, we will only support marketplaces and locales listed below.
     *
     * @param marketplace        The current marketplace.
     * @param currentAppLanguage The Locale of the current selected app language.
     * @return A boolean representing if a user in the given marketplace and language should
     * see an Alexa experience.
     */
    @Override
    public boolean isMarketplaceAndLocaleSupported(final Marketplace marketplace, final Locale currentAppLanguage) {
        // Each supported marketplace requires the app locale to equal its primary locale; one id
        // also accepts Hindi India, so with app locale hi-IN that marketplace passes even when its
        // primary locale differs. Unknown ids fall to the default and return false.
        final String id = marketplace.getObfuscatedId();
        switch (id) {
            case "ATVPDKIKX0DER":
                return marketplace.getPrimaryLocale().equals(currentAppLanguage);
            case "A21TJRUUN4KGV":
                return marketplace.getPrimaryLocale().equals(currentAppLanguage) || HINDI_INDIA_LOCALE.equals(currentAppLanguage);
            case "A1PA6795UKMFR9":
                return marketplace.getPrimaryLocale().equals(currentAppLanguage);
            case "A1F83G8C2ARO7P":
                return marketplace.getPrimaryLocale().equals(currentAppLanguage);
            default:
                break;
        }

        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isAlexaInvocationReportingAllowed() {
        //Add all the marketplaces as per requirement here
        switch (ShopKitUtilsKt.marketplaceId()){
            case "ATVPDKIKX0DER":
            case "A21TJRUUN4KGV":
                return true;
            default:
                return false;
        }
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isLocaleSupportedForWakeword(final Locale currentLocale) {
        // Compares by language tag, so Locale en-DE yields false while en-US yields true.
        return !LOCALES_WITH_WAKEWORD_UNSUPPORTED.contains(currentLocale.toLanguageTag());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isCloudConfigBasedAlexaSettingsEnabled() {
        //kill switch for rolling out T1 config
        return this.isWeblabT1(R.id.MSHOP_ANDROID_ALEXA_SETTINGS_FROM_CLOUD_CONFIG);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isRecordHintImpressionsEnabled() {
        return this.isWeblabT1(R.id.MSHOP_ANDROID_ALEXA_ADAPTIVE_HINTS_RECORD_IMPRESSIONS);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isAdaptiveHintsWeblabEnabledForWebPage(final MASNSSupportedWebPage supportedWebPage) {

        // After construction the map holds only OTHER, so this branch is taken for OTHER and looks
        // up its weblab id.
        if (AH_WEB_PAGE_WEBLAB_MAP.containsKey(supportedWebPage)) {
            return this.isWeblabT1(AH_WEB_PAGE_WEBLAB_MAP.get(supportedWebPage));
        }

        //default mapping of MASNSSupportedWebPage.DEFAULT
        //for DEFAULT web page, assumption is no adaptive hints to be shown
        if (MASNSSupportedWebPage.DEFAULT.equals(supportedWebPage)) {
            // DEFAULT triggers no weblab and always returns false.
            return false;
        }

        //if a web page is not handled in the static map, consider it for the mapping of "OTHER" web page
        return this.isWeblabT1(AH_WEB_PAGE_WEBLAB_MAP.get(MASNSSupportedWebPage.OTHER));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isAdaptiveHintsForAllWebPageEnabled() {
        // Stops at the first weblab id that is not T1, so later ids are not triggered.
        return AH_WEB_PAGE_WEBLAB_MAP.values().stream().allMatch(this::isWeblabT1);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isAdaptiveHintsForAnyWebPageEnabled() {
        // Stops at the first id that is T1, so ids after it are not triggered.
        return AH_WEB_PAGE_WEBLAB_MAP.values().stream().anyMatch(this::isWeblabT1);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isLiveTranscriptionWeblabEnabled() {
        return this.isWeblabT1(R.id.MSHOP_ANDROID_ALEXA_LIVE_TRANSCRIPTION);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isATCFabIsEnabled() {
        try {
            // Unlike isWeblabT1, this reads the treatment without triggering and counts every
            // treatment except C as enabled, so T1 and T2 both give true; a missing weblab gives
            // false.
            return !"C".equals(Weblabs.getWeblab(R.id.APPX_CONTEXTUAL_ACTIONS_FAB_MARGIN_ANDROID).getTreatment());
        } catch (NoSuchWeblabException ex) {
            return false;
        }
    }

    @Override
    public boolean isInvokeAlexaOnOnboardingEnabled() {
        return "T1".equals(
                ShopKitUtilsKt.weblabService()
                        .getTreatmentWithTrigger("MSHOP_ANDROID_INVOKE_ALEXA_ON_ONBOARDING_GATING_685383", "C"));
    }

    @Override
    public boolean isProminentListeningBarWeblabEnabled() {
        try {
            // Any exception while reading the treatment is caught and treated as not enabled.
            return "T1".equals(
                    ShopKitUtilsKt.weblabService()
                            .getTreatmentWithTrigger("MSHOP_ANDROID_ALEXA_PROMINENT_LISTENING_BAR_578192", "C"));
        } catch (Exception ex){
            return false;
        }
    }

    @Override
    public boolean isAdaptiveLSHintsForOnboardedUsersWeblabEnabled() {
        return this.isWeblabT1(R.id.MSHOP_ALEXA_SMART_LS_HINTS_FOR_ONBOARDED_USERS_ONLY);
    }

    /**
     * Triggers the weblab each time it reads the treatment; only the exact string T1 counts, and
     * an unknown weblab id yields false instead of throwing.
     */
    public boolean isWeblabT1(final int weblabId) {
        try {
            return "T1".equals(
                    Weblabs.getWeblab(weblabId).triggerAndGetTreatment());
        } catch (NoSuchWeblabException ex) {
            return false;
        }
    }

    boolean isInDebug() {
        // Any exception while reading the debug flag is logged, and the method falls back to
        // false.
        try {
            return DebugSettings.DEBUG_ENABLED;
        } catch (Exception ex) {
            Logger.e(TAG, "Error reading debug state, assuming release", ex);
        }

        return false;
    }

    boolean isInBeta() {
        try {
            // Returns false when no MBP service is registered; an exception from the service is
            // logged and also yields false.
            final MBPService mbp = ShopKitProvider.getServiceOrNull(MBPService.class);
            return mbp != null && mbp.isBetaProgramSupported();
        } catch (Exception ex) {
            Logger.e(TAG, "Error getting MBP status, assuming release", ex);
        }

        return false;
    }

    private boolean hasMicrophone() {
        // Queried at most once per instance, through the cached flag in isSupportedConfiguration.
        return mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_MICROPHONE);
    }

    public static boolean isSupportedAndroidVersion() {
        // Being static, callers can use it without a Config instance.
        return Build.VERSION.SDK_INT >= SUPPORTED_ANDROID_VERSION;
    }

    private boolean isInitializeShoppingAllowed() {
        // Same marketplace id as the celebrity voice check; the shopping configuration accepts it
        // even outside beta and debug.
        return "A21TJRUUN4KGV".equals(ShopKitUtilsKt.marketplaceId());
    }

    boolean isCustomerEligibleForAlexa() {

        //If customer eligibility status is not available, return true (availability decided by other params)
        if(!this.isCustomerEligibilityAvailable(/*No Trigger*/ false)) {
            // Passing false reads the eligibility weblab without triggering, so this check inside
            // isAlexaAvailable never triggers it.
            return true;
        }

        // Reached only in the one marketplace with the eligibility weblab at T1; the saved
        // preference then decides on its own.
        return mUserSharedPref.getCustomerEligibilityStatusPreference();
    }

    @Override
    public boolean isCustomerEligibilityAvailable(final boolean withTrigger) {
        // The marketplace check runs first, so for any other marketplace the eligibility weblab is
        // neither read nor triggered.
        return "ATVPDKIKX0DER".equals(ShopKitUtilsKt.marketplaceId())
                && this.isAlexaCustomerEligibilityStatusWeblabEnabled(withTrigger);
    }

    @Override
    public boolean isAlexaBottomSheetPrewarmingWeblabEnabled() {
        // Reads through the app-start cache with trigger; only T1 enables, so a returned T2 leaves
        // prewarming off.
        return "T1".equals(ShopKitUtilsKt.weblabService()
                .getTreatmentAndCacheForAppStartWithTrigger("MSHOP_ALEXA_ANDROID_PREWARMING_BOTTOMSHEET_580346", "T2"));
    }

    @Override
    public boolean isAlexaBottomSheetPrewarmingDuringOnbWeblabEnabled() {
        return "T1".equals(ShopKitUtilsKt.weblabService()
                .getTreatmentWithTrigger("MSHOP_ALEXA_ANDROID_PREWARMING_BOTTOMSHEET_P1_DURING_ONBOARDING_591522", "C"));
    }

    @Override
    public boolean isVisualResponsesPrewarmingWeblabEnabled() {
        return "T1".equals(ShopKitUtilsKt.weblabService()
                .getTreatmentWithTrigger("MSHOP_ANDROID_ALEXA_VR_PRE_WARM_605507", "C"));
    }

    @Override public boolean isExecuteA4ASDKInitializationOnBackgroundThreadEnabled(final boolean triggerAndGetTreatment) {
        final String weblabTreatment;
        // The flag picks a triggered or untriggered read of the same app-start cached weblab;
        // either way, only T1 returns true.
        if(triggerAndGetTreatment) {
            weblabTreatment = ShopKitUtilsKt.weblabService()
                    .getTreatmentAndCacheForAppStartWithTrigger("MSHOP_ALEXA_ANDROID_A4A_EXECUTE_INIT_ON_BACKGROUND_THREAD_685687", "T2");
        } else {
            weblabTreatment = ShopKitUtilsKt.weblabService()
                    .getTreatmentAndCacheForAppStartWithoutTrigger("MSHOP_ALEXA_ANDROID_A4A_EXECUTE_INIT_ON_BACKGROUND_THREAD_685687", "T2");
        }
        return "T1".equals(weblabTreatment);
    }

    @Override
    public boolean isLaunchAlexaOnGatewayCardTapWeblabEnabled() {
        return this.isWeblabT1(R.id.MSHOP_ANDROID_ALEXA_OPEN_LS_GATEWAY_CARD_TAP);
    }

    boolean isAlexaCustomerEligibilityStatusWeblabEnabled(final boolean triggerAndGetTreatment) {
        final String weblabTreatment;
        // Same pattern as the background-thread check, applied to the eligibility weblab;
        // isCustomerEligibleForAlexa passes false, so it reads without trigger.
        if(triggerAndGetTreatment) {
            weblabTreatment = ShopKitUtilsKt.weblabService()
                    .getTreatmentAndCacheForAppStartWithTrigger("MSHOP_ANDROID_ALEXA_CUSTOMER_ELIGIBILITY_STATUS_484678", "C");
        } else {
            weblabTreatment = ShopKitUtilsKt.weblabService()
                    .getTreatmentAndCacheForAppStartWithoutTrigger("MSHOP_ANDROID_ALEXA_CUSTOMER_ELIGIBILITY_STATUS_484678", "C");
        }
        return "T1".equals(weblabTreatment);
    }

    @Override
    public boolean isAlexaResponseReportingWeblabEnabled() {
        return "T1".equals(ShopKitUtilsKt.weblabService()
                .getTreatmentWithTrigger("MSHOP_ALEXA_ANDROID_NEXUS_RESPONSE_REPORTING_668690", "C"));
    }

    @Override
    public boolean isASRModelSwitchingEnabled() {
        return this.isWeblabT1(R.id.MSHOP_ALEXA_ANDROID_NILE_ASR_SWITCH);
    }

    @Override
    public boolean isAlexaWakewordDeprecationWeblabT1() {
        // Reads the same deprecation weblab as the T2 and enabled checks, and each call triggers
        // it separately.
        return "T1".equals(ShopKitUtilsKt.weblabService()
                .getTreatmentWithTrigger("MSHOP_ANDROID_ALEXA_WAKEWORD_DEPRECATION_726294", "C"));
    }
    @Override
    public boolean isAlexaWakewordDeprecationWeblabT2() {
        return "T2".equals(ShopKitUtilsKt.weblabService()
                .getTreatmentWithTrigger("MSHOP_ANDROID_ALEXA_WAKEWORD_DEPRECATION_726294", "C"));
    }

    @Override
    public boolean isAlexaWakewordDeprecationWeblabEnabled() {
       String weblabTreatment = ShopKitUtilsKt.weblabService()
                    .getTreatmentWithTrigger("MSHOP_ANDROID_ALEXA_WAKEWORD_DEPRECATION_726294", "C");
       // Reads the treatment once and accepts T1 or T2, so it is true whenever either of the two
       // single-treatment checks above would be.
       return "T1".equals(weblabTreatment) || "T2".equals(weblabTreatment);
    }

}
