/*
 * Answers the FeaturesProvider questions about which scanning and search modes are on. Each answer
 * comes from a marketplace boolean resource, the app's beta flag, a weblab treatment or a fixed
 * value. Weblab checks take two forms: some only read a treatment and leave recording to a
 * matching trigger method, while others read and trigger in one call. isAmazonPayScannerEnabled
 * and isAmazonPayRecentsEnabled also copy their weblab's name and treatment into a static map.
 * Static getters expose that map, and getWeblabsAsStringForMetrics flattens it into one metrics
 * string.
 */
package com.amazon.vsearch.weblab;

import com.amazon.core.services.applicationinformation.ApplicationInformation;
import com.amazon.mShop.util.ActivityUtils;
import com.amazon.platform.extension.weblab.Weblabs;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.marketplaceresources.MarketplaceResources;
import com.amazon.vsearch.R;
import com.amazon.vsearch.config.VSearchApp;
import com.amazon.vsearch.modes.listeners.FeaturesProvider;
import com.amazon.weblab.mobile.IMobileWeblab;

import java.util.HashMap;
import java.util.Map;

public class ModesWeblabHelper implements FeaturesProvider {

    private static final String TAG = ModesWeblabHelper.class.getSimpleName();
    /**
     * Static, so every instance and the static getters share one map per group. Keys are weblab
     * names and values are treatment assignments, and a second put for the same name overwrites
     * the first.
     */
    private static Map<String, String> mWeblabsMarketing = new HashMap<String, String>();
    private static Map<String, String> mWeblabsCameraSearch = new HashMap<String, String>();
    /**
     * Filled through putInLowMuMap by isAmazonPayScannerEnabled and isAmazonPayRecentsEnabled each
     * time either check runs.
     */
    private static Map<String, String> mWeblabsLowMu = new HashMap<String, String>();
    private static Map<String, String> mWeblabsFez = new HashMap<String, String>();

    /**
     * Stores the weblab's current treatment assignment under its name, so a repeated call for the
     * same weblab replaces the earlier entry instead of adding one.
     */
    private void putInMarketingMap(IMobileWeblab weblab) {
        final String name = weblab.getName();
        final String treatment = weblab.getTreatmentAssignment();

        mWeblabsMarketing.put(name, treatment);
    }

    private void putInCameraSearchMap(IMobileWeblab weblab) {
        final String name = weblab.getName();
        final String treatment = weblab.getTreatmentAssignment();

        mWeblabsCameraSearch.put(name, treatment);
    }

    private void putInLowMuMap(IMobileWeblab weblab) {
        final String name = weblab.getName();
        final String treatment = weblab.getTreatmentAssignment();

        mWeblabsLowMu.put(name, treatment);
    }

    private void putInFezMap(IMobileWeblab weblab) {
        final String name = weblab.getName();
        final String treatment = weblab.getTreatmentAssignment();

        mWeblabsFez.put(name, treatment);
    }

    /**
     * Return all Marketing weblabs as map of weblab and treatment assignment.
     */
    public static Map<String, String> getMarketingWeblabs() {
        // Returns the static map itself rather than a copy, so callers see later puts, and any
        // change a caller makes reaches every other reader.
        return mWeblabsMarketing;
    }

    /**
     * Return all Camera Search weblabs as map of weblab and treatment assignment.
     */
    public static Map<String, String> getCameraSearchWeblabs() {
        return mWeblabsCameraSearch;
    }

    /**
     * Return all LowMu weblabs as map of weblab and treatment assignment
     */
    public static Map<String, String> getLowMuWeblabs() { return mWeblabsLowMu; }

    public static Map<String, String> getFezWeblabs() { return mWeblabsFez; }

    /**
     * Given a map of weblab and treatment assignment, return an underscore separated
     * string for easier readability - e.g. WEBLAB1-T1_WEBLAB2-C
     */
    public static String getWeblabsAsStringForMetrics(Map<String, String> weblabs) {
        // Each entry becomes key, dash, value, underscore. For example {W1=T1, W2=C} builds
        // "W1-T1_W2-C_", then the trailing underscore is cut. Pair order follows HashMap
        // iteration, which is not guaranteed.
        final StringBuilder result = new StringBuilder();

        for (final Map.Entry<String, String> entry : weblabs.entrySet()) {
            result.append(entry.getKey());
            result.append("-");
            result.append(entry.getValue());
            result.append("_");
        }

        // Delete the extra underscore at the end
        // before returning
        if (result.length() > 0) {
            // Cutting one character turns "W1-T1_W2-C_" into "W1-T1_W2-C".
            return result.substring(0, result.length() - 1);
        }

        // Reached only for an empty map, where the loop appended nothing.
        return "";
    }

    // Use the following methods to implement weblab related checks
    private static boolean isFeatureT1Enabled(String treatment) {
        // Exact, case-sensitive match, so "t1" gives false. The treatment must be non-null because
        // equals is called on it.
        return treatment.equals("T1");
    }

    private static boolean isFeatureT2Enabled(String treatment) {
        return treatment.equals("T2");
    }

    private static boolean isFeatureT3Enabled(String treatment) {
        return treatment.equals("T3");
    }

    private MarketplaceResources getMarketplaceResources() {
        return ShopKitProvider.getService(MarketplaceResources.class);
    }

    @Override
    public boolean isCode128BarcodeEnabled() {
        // Decided only by a resource read through the MarketplaceResources service. No weblab is
        // consulted.
        return getMarketplaceResources().getBoolean("com.amazon.vsearch:bool/config_hasCode128");
    }

    @Override
    public boolean isQRCodeEnabled() {
        return getMarketplaceResources().getBoolean("com.amazon.vsearch:bool/config_hasQRCode");
    }

    @Override
    public boolean isAuthScanEnabled() {
        // Evaluation stops early when ActivityUtils reports auth scan on for the app context.
        // Otherwise the answer falls back to isTransparencyWWEnabled, which can be true only
        // outside international stores.
        return ActivityUtils.isAuthScanEnabled(VSearchApp.getInstance().getContext()) || isTransparencyWWEnabled();
    }

    @Override
    public boolean isUploadPhotoModeEnabled() {
        return getMarketplaceResources().getBoolean("com.amazon.vsearch:bool/config_upload_photo_mode_enabled");
    }

    @Override
    public boolean isKrakennGuidanceEnabled() {
        return getMarketplaceResources().getBoolean("com.amazon.vsearch:bool/weblab_a9vs_android_guidance");
    }

    @Override
    public boolean isSmilecodeRecEnabledInProductSearch() {
        return getMarketplaceResources().getBoolean("com.amazon.vsearch:bool/config_enable_smilecode_in_product_search");
    }

    @Override
    public boolean isBarcodeROIEnabled() {
        return false;
    }

    @Override
    public boolean isMobileBetaProgramEnabled() {
        // Follows whether the installed app reports itself as a beta version.
        return ShopKitProvider.getService(ApplicationInformation.class).isBetaVersion();
    }

    @Override
    public boolean isAmazonPayScannerEnabled() {
        // The weblab is stored in the low-MU map before its treatment is read through
        // getTreatmentAndRecordTrigger. Only T1 enables the scanner.
        final  IMobileWeblab weblab = Weblabs.getWeblab(R.id.SCAN_AND_PAY_ANDOID_SCANNER).getWeblab();
        putInLowMuMap(weblab);
        return isFeatureT1Enabled(weblab.getTreatmentAndRecordTrigger().getTreatment());
    }

    @Override
    public boolean isAmazonPayQRCodeEnabled() {
        return getMarketplaceResources().getBoolean("com.amazon.vsearch:bool/config_scan_pay_qr_code_enabled");
    }

    @Override
    public boolean isAmazonPayRecentsEnabled() {
        final IMobileWeblab weblab = Weblabs.getWeblab(R.id.SCAN_AND_PAY_RECENTS_ANDROID).getWeblab();
        putInLowMuMap(weblab);
        return isFeatureT1Enabled(weblab.getTreatmentAndRecordTrigger().getTreatment());
    }

    @Override
    public boolean isStyleSnapEnabled() {
        // The && stops at the first false, so in an international store the resource is never
        // read.
        return !VSearchApp.isInternationalStore()
                && getMarketplaceResources().getBoolean("com.amazon.vsearch:bool/config_style_mode_enabled");
    }

    @Override
    public boolean isStyleISSPromptEnabled() {
        // Always false in an international store. Otherwise it is true when the ISS resource is
        // set, and the JP prompt weblab is checked only when the resource is false.
        return !VSearchApp.isInternationalStore()
                && (getMarketplaceResources().getBoolean("com.amazon.vsearch:bool/config_iss_enabled") || isStyleISSPromptINJPEnabled());
    }

    @Override
    public boolean isStyleISSPromptINJPEnabled() {
        // Unlike the T1 checks, any treatment except "C" counts as enabled, T2 and T3 included.
        // Because the literal comes first, a null treatment also gives true instead of throwing.
        return !"C".equals(Weblabs.getWeblab(R.id.A9VS_ANDROID_STYLE_ISSINJP_PROMPT).getTreatment());
    }

    @Override
    public void triggerStyleISSPromptINJPExperiment() {
        // Separate from isStyleISSPromptINJPEnabled, which only calls getTreatment, so the caller
        // decides when trigger runs.
        Weblabs.getWeblab(R.id.A9VS_ANDROID_STYLE_ISSINJP_PROMPT).trigger();
    }

    @Override
    public boolean isMShopStylePermissionsEnabled() {
        return isFeatureT1Enabled(Weblabs.getWeblab(R.id.A9VS_IOS_STYLE_PERMISSIONS).getTreatment());
    }

    @Override
    public void triggerMShopStylePermissionsExperiment() {
        Weblabs.getWeblab(R.id.A9VS_IOS_STYLE_PERMISSIONS).trigger();
    }

    @Override
    public boolean isMShopCreditCardPermissionsEnabled() {
        // triggerAndGetTreatment runs on every check, so each call also triggers the weblab,
        // unlike the style checks, which have separate trigger methods.
        return isFeatureT1Enabled(Weblabs.getWeblab(R.id.A9VS_CREDITCARD_PERMISSIONS).triggerAndGetTreatment());
    }

    @Override
    public boolean isMShopGiftCardPermissionsEnabled() {
        return isFeatureT1Enabled(Weblabs.getWeblab(R.id.A9VS_GIFTCARD_PERMISSIONS).triggerAndGetTreatment());
    }

    @Override
    public boolean isStyleFeedEnabled() {
        return isFeatureT1Enabled(Weblabs.getWeblab(R.id.A9VS_ANDROID_STYLEFEED).getTreatment());
    }

    @Override
    public void triggerStyleFeedExperiment() {
        Weblabs.getWeblab(R.id.A9VS_ANDROID_STYLEFEED).trigger();
    }

    @Override
    public String getVisualSearchExperiment() {
        // Returns the raw treatment string instead of a boolean, so the caller decides what each
        // value means.
        return Weblabs.getWeblab(R.id.VISUAL_SEARCH).getTreatment();
    }

    @Override
    public void triggerVisualSearchExperiment() {
        Weblabs.getWeblab(R.id.VISUAL_SEARCH).trigger();
    }

    @Override
    public boolean isStyleForHomeEnabled() {
        // Three conditions are checked in order: not an international store, style feed in T1,
        // then the home weblab in T1. The home weblab is read only when both earlier conditions
        // hold.
        return !VSearchApp.isInternationalStore()
                && isStyleFeedEnabled()
                && isFeatureT1Enabled(Weblabs.getWeblab(R.id.A9VS_ANDROID_STYLE_HOME).getTreatment());
    }

    @Override
    public void triggerStyleForHome() {
        Weblabs.getWeblab(R.id.A9VS_ANDROID_STYLE_HOME).trigger();
    }

    @Override
    public String getStyleForHomeTreatment() {
        // Reads the same weblab as isStyleForHomeEnabled but skips the store and style feed
        // conditions.
        return Weblabs.getWeblab(R.id.A9VS_ANDROID_STYLE_HOME).getTreatment();
    }

    @Override
    public boolean isTransparencyWWEnabled() {
        // In an international store this returns false without reading the weblab.
        return !VSearchApp.isInternationalStore()
                && isFeatureT1Enabled(Weblabs.getWeblab(R.id.A9VS_ANDROID_TRANSPARENCY_WW).getTreatment());
    }

    @Override
    public boolean isDeeplinkIntoModesEnabled() {
        return true;
    }

    @Override
    public boolean isSinglePhotoAndroidV1Enabled() {
        // Triggers the weblab on every call, and only T1 enables single photo mode.
        return isFeatureT1Enabled(Weblabs.getWeblab(R.id.A9VS_CS_SINGLE_PHOTO_ANDROID_V1).triggerAndGetTreatment());
    }

    public void recordTriggerDeeplinkIntoModesEnabled() {
    }

    @Override
    public boolean isDisableIntentForScanningModesSupported() {
        return false;
    }

}
