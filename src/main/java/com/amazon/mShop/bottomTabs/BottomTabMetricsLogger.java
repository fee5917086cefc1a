package com.amazon.mShop.bottomTabs;

import android.content.Context;
import android.content.SharedPreferences;

import com.amazon.core.services.context.ContextService;
import com.amazon.mShop.chrome.R;
import com.amazon.mShop.gno.LogMetricsUtil;
import com.amazon.mShop.startup.latency.AppStartWeblab;
import com.amazon.mShop.util.Util;
import com.amazon.platform.extension.weblab.Weblabs;
import com.amazon.platform.service.ShopKitProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * Logger class for all bottom tab related metrics.
 */
public class BottomTabMetricsLogger {
    private static String REF_CXI_ENABLED = "cxie";
    private static String REF_CXI_DISABLED = "cxid";
    private static String REF_CXI_FLIP = "cxif";
    private static String REF_CXI_NO_FLIP = "cxinf";
    private static String REF_TRIGGER = "cxitr";
    private static String REF_NOT_TRIGGER = "cxintr";
    private static String REF_TRIGGER_MISMATCH = "cxitrm";
    private static String REF_USER_SIGN_IN = "cxisi";
    private static String REF_USER_SIGN_OUT = "cxiso";
    private static String REF_MARKETPLACE_CHANGE = "cximk";
    private static String REF_CXI_CUSTOMER_TREATMENT_MATCH = "cxima_c";
    private static String REF_CXI_CUSTOMER_TREATMENT_MISMATCH = "cxinma_c";
    private static String REF_CXI_CUSTOMER_APP_START_WEBLABS = "cxiasw_c";
    private static String REF_CXI_SESSION_TREATMENT_MATCH = "cxima_s";
    private static String REF_CXI_SESSION_TREATMENT_MISMATCH = "cxinma_s";
    private static String REF_CXI_SESSION_APP_START_WEBLABS = "cxiasw_s";
    private static String REF_UX_DISAGREEMENT = "cxidis";
    private static String REF_APP_START_WEBLAB_UPDATE_ERROR_USER_MISMATCH = "asw_um";
    private static String REF_APP_START_WEBLAB_UPDATE_ERROR_MARKETPLACE_MISMATCH = "asw_mm";
    private static String REF_APP_START_WEBLAB_UPDATE_ERROR_INVALID_MARKETPLACE = "asw_im";
    private static String REF_APP_START_WEBLAB_UPDATE_ERROR_WEBLAB_FAILED = "asw_wf";

    private static String LOG_UX_FLIP_PREFIX = "cxi.";
    public static String STORE_NAME = "com.amazon.mshop.appx.BottomTab";

    private static Map<String, Boolean> sExperienceMap = new HashMap<String, Boolean>();

    private enum CXIDisabledReasons {
        USER_NOT_SIGNED_IN("so"),
        APPSTART_CACHE_NOT_T2("not_t2"),
        DEPEDENCY_WEBLAB_C("dep_c");

        private String mReason;

        CXIDisabledReasons(String reason) {
            mReason = reason;
        }

        public String getReason() {
            return mReason;
        }
    }

    /**
     * Enum representing various scenarios in which CXI flip need to be logged.
     */
    public enum Scenarios {
        /**
         * Each value becomes the last segment of a ref marker, so changing one changes the metric
         * name.
         */
        APP_START("as"),
        USER_SIGN_IN("si"),
        USER_SIGN_OUT("so"),
        MARKETPLACE_CHANGE("mk");

        private String mRefmarker;

        Scenarios(String refmarker) {
            mRefmarker = refmarker;
        }

        public String getValue() {
            return mRefmarker;
        }
    }

    /**
     * Logs the UX experience we ended up with in a scenario. That includes whether or not
     * the customer started session in CXI. Also the associated treatments.
     * @param scenario the scenario for which UX experience is being logged
     * @param isEnabled Whether CXI was enabled or disabled
     */
    public static void logBottomBarAppearanceMetrics(final Scenarios scenario, final boolean isEnabled) {
        LogMetricsUtil logger = LogMetricsUtil.getInstance();
        if (isEnabled) {
            logger.logRefMarker(REF_CXI_ENABLED + "_" + scenario.getValue());
        } else {
            BottomTabMetricsLogger.logCXINotEnabledCases(scenario);
        }
        // These three calls run whether CXI is enabled or not, after the enabled or disabled
        // marker.
        BottomTabMetricsLogger.logAppStartWeblabtreatments(scenario);
        BottomTabMetricsLogger.logTreatmentMismatches(scenario);
        logUXDisagreement(isEnabled, scenario);
    }

    /**
     * Log for user sign in scenario
     */
    public static void logUserSignIn() {
        LogMetricsUtil logger = LogMetricsUtil.getInstance();
        logger.logRefMarker(REF_USER_SIGN_IN);
    }

    /**
     * Log for user sign out scenario
     */
    public static void logUserSignOut() {
        LogMetricsUtil logger = LogMetricsUtil.getInstance();
        logger.logRefMarker(REF_USER_SIGN_OUT);
    }

    /**
     * Log for change marketplace scenario
     */
    public static void logUserMarketplaceChange() {
        LogMetricsUtil logger = LogMetricsUtil.getInstance();
        logger.logRefMarker(REF_MARKETPLACE_CHANGE);
    }

    /**
     * Logs a trigger for the given component.
     * @param component The component name that triggered.
     */
    public static void logTrigger(final String component) {
        // A null component logs nothing rather than a marker ending in "null".
        if (component == null) {
            return;
        }
        LogMetricsUtil logger = LogMetricsUtil.getInstance();
        logger.logRefMarker(REF_TRIGGER + "_" + component);
    }

    /**
     * Logs that the given component did not trigger.
     * @param component The component name.
     */
    public static void logNotTrigger(final String component) {
        if (component == null) {
            return;
        }
        LogMetricsUtil logger = LogMetricsUtil.getInstance();
        logger.logRefMarker(REF_NOT_TRIGGER + "_" + component);
    }

    /**
     * Log whether a UX experience flipped for a given experience.
     * @param experienceName Name of the experience
     * @param treatment The treatment part of the stored key
     * @param newWeblabValue The latest weblab value
     * @param scenario The scenario in which the weblab value was fetched
     */
    public static void logUXFlip(final String experienceName, final String treatment, final boolean newWeblabValue,
            final Scenarios scenario) {
        if (Util.isEmpty(experienceName) || Util.isEmpty(treatment)) {
            return;
        }

        LogMetricsUtil logger  = LogMetricsUtil.getInstance();
        Context context = ShopKitProvider.getService(ContextService.class).getAppContext();
        // The file name is STORE_NAME, so renaming it drops every stored value and the next call
        // per key logs nothing.
        SharedPreferences sharedPreferences = context.getSharedPreferences(BottomTabMetricsLogger.STORE_NAME, Context.MODE_PRIVATE);

        String experienceLogKey = BottomTabMetricsLogger.getExperienceLogKey(experienceName, treatment);
        // The first call for a key only records the value, so a flip or no-flip marker needs at
        // least two calls with the same experience and treatment.
        if (sharedPreferences.contains(experienceLogKey)) {
            boolean oldWeblabValue = sharedPreferences.getBoolean(experienceLogKey, false);
            // Only a change from true to false counts as a flip. A change from false to true is
            // logged as "no flip".
            if (oldWeblabValue && !newWeblabValue) {
                logger.logRefMarker(REF_CXI_FLIP + "_" + scenario.getValue());
                // A flip also logs the customer shell and inner treatments cached at the last app
                // start, lowercased. For example, T2 and C in the APP_START scenario give
                // "cxif_t2_c_as".
                String shellTreatment = AppStartWeblab.getInstance().getTreatmentFetchedFromLastAppStart(
                        R.id.APPX_ANDROID_CXI_CUSTOMER_SHELL, "C").toLowerCase();
                String innerTreatment = AppStartWeblab.getInstance().getTreatmentFetchedFromLastAppStart(
                        R.id.APPX_ANDROID_CXI_CUSTOMER_INNER, "C").toLowerCase();
                logger.logRefMarker(REF_CXI_FLIP + "_" + shellTreatment + "_" + innerTreatment + "_"
                        + scenario.getValue());
            } else {
                logger.logRefMarker(REF_CXI_NO_FLIP + "_" + scenario.getValue());
            }
        }
        // The new value is stored on every call, including the first, so the next call compares
        // against it. apply() writes asynchronously.
        SharedPreferences.Editor sharedPreferenceEditor = sharedPreferences.edit();
        sharedPreferenceEditor.putBoolean(experienceLogKey,  newWeblabValue);
        sharedPreferenceEditor.apply();
    }

    /**
     * Log a metric if the result of isTabsEnabled does not match the value of isInCXiTreatment
     *
     * @param isInCXiTreatment the value we should expect isTabsEnabled to return
     */
    public static void logMismatchedTriggers(final boolean isInCXiTreatment) {
        // Logs only when the service's live answer differs from the expected treatment.
        if (ShopKitProvider.getService(BottomTabService.class).isTabsEnabled() != isInCXiTreatment) {
            LogMetricsUtil logger = LogMetricsUtil.getInstance();
            logger.logRefMarker(REF_TRIGGER_MISMATCH);
        }
    }

    /**
     * Logs errors encountered while trying to update app start weblabs
     * @param error The error code
     */
    public static void logAppStartWeblabErrors(final AppStartWeblab.CacheUpdateError error) {
        LogMetricsUtil logger = LogMetricsUtil.getInstance();
        // Switching on a null error throws NullPointerException. Values without a case log
        // nothing.
        switch (error) {
            case WEBLAB_SYNC_FAILED:
                logger.logRefMarker(REF_APP_START_WEBLAB_UPDATE_ERROR_WEBLAB_FAILED);
                break;
            case INVALID_MARKETPLACE:
                logger.logRefMarker(REF_APP_START_WEBLAB_UPDATE_ERROR_INVALID_MARKETPLACE);
                break;
            case MARKETPLACE_MISMATCH:
                logger.logRefMarker(REF_APP_START_WEBLAB_UPDATE_ERROR_MARKETPLACE_MISMATCH);
                break;
            case USER_MISMATCH:
                logger.logRefMarker(REF_APP_START_WEBLAB_UPDATE_ERROR_USER_MISMATCH);
                break;
        }
    }

    /**
     * Log the weblab treatments fetched from last app start, for both the session and
     * the customer weblabs.
     * @param scenario The scenario in which app start weblabs are logged
     */
    private static void logAppStartWeblabtreatments(final Scenarios scenario) {
        LogMetricsUtil logger = LogMetricsUtil.getInstance();
        // A weblab with nothing cached from the last app start falls back to "C", which logs as
        // "c". For example, session T2 and C in the sign-in scenario give "cxiasw_s_t2_c_si".
        String isShellT2 = AppStartWeblab.getInstance()
                .getTreatmentFetchedFromLastAppStart(R.id.APPX_ANDROID_CXI_SHELL, "C").toLowerCase();
        String isInnerT2 = AppStartWeblab.getInstance()
                .getTreatmentFetchedFromLastAppStart(R.id.APPX_ANDROID_CXI_INNER, "C").toLowerCase();
        String sessionTreatments = isShellT2 + "_" + isInnerT2;
        logger.logRefMarker(REF_CXI_SESSION_APP_START_WEBLABS + "_" + sessionTreatments + "_" + scenario.getValue());
        isShellT2  = AppStartWeblab.getInstance()
                .getTreatmentFetchedFromLastAppStart(R.id.APPX_ANDROID_CXI_CUSTOMER_SHELL, "C").toLowerCase();
        isInnerT2  = AppStartWeblab.getInstance()
                .getTreatmentFetchedFromLastAppStart(R.id.APPX_ANDROID_CXI_CUSTOMER_INNER, "C").toLowerCase();
        String customerTreatments = isShellT2 + "_" + isInnerT2;
        logger.logRefMarker(REF_CXI_CUSTOMER_APP_START_WEBLABS + "_" + customerTreatments + "_" + scenario.getValue());
    }

    /**
     * Logs whether the treatments fetched at last app start match the current treatments,
     * for both the session and the customer weblabs.
     * @param scenario Which scenario the treatments are compared for
     */
    private static void logTreatmentMismatches(final Scenarios scenario) {
        LogMetricsUtil logger = LogMetricsUtil.getInstance();
        String isShellT2 = AppStartWeblab.getInstance()
                .getTreatmentFetchedFromLastAppStart(R.id.APPX_ANDROID_CXI_SHELL, "C").toLowerCase();
        String isInnerT2 = AppStartWeblab.getInstance()
                .getTreatmentFetchedFromLastAppStart(R.id.APPX_ANDROID_CXI_INNER, "C").toLowerCase();
        String isShellT2Current = Weblabs.getWeblab(R.id.APPX_ANDROID_CXI_SHELL).getTreatment();
        String isInnerT2Current = Weblabs.getWeblab(R.id.APPX_ANDROID_CXI_INNER).getTreatment();
        // A match is logged only when both shell and inner agree, so one differing weblab logs the
        // mismatch marker.
        if (isShellT2.equalsIgnoreCase(isShellT2Current) && isInnerT2.equalsIgnoreCase(isInnerT2Current)) {
            logger.logRefMarker(REF_CXI_SESSION_TREATMENT_MATCH + "_" + scenario.getValue());
        } else {
            logger.logRefMarker(REF_CXI_SESSION_TREATMENT_MISMATCH + "_" + scenario.getValue());
        }

        // The customer weblabs repeat the session comparison and log with the "_c" markers instead
        // of "_s".
        isShellT2  = AppStartWeblab.getInstance()
                .getTreatmentFetchedFromLastAppStart(R.id.APPX_ANDROID_CXI_CUSTOMER_SHELL, "C").toLowerCase();
        isInnerT2  = AppStartWeblab.getInstance()
                .getTreatmentFetchedFromLastAppStart(R.id.APPX_ANDROID_CXI_CUSTOMER_INNER, "C").toLowerCase();
        isShellT2Current = Weblabs.getWeblab(R.id.APPX_ANDROID_CXI_CUSTOMER_SHELL).getTreatment();
        isInnerT2Current = Weblabs.getWeblab(R.id.APPX_ANDROID_CXI_CUSTOMER_INNER).getTreatment();
        if (isShellT2.equalsIgnoreCase(isShellT2Current) && isInnerT2.equalsIgnoreCase(isInnerT2Current)) {
            logger.logRefMarker(REF_CXI_CUSTOMER_TREATMENT_MATCH + "_" + scenario.getValue());
        } else {
            logger.logRefMarker(REF_CXI_CUSTOMER_TREATMENT_MISMATCH + "_" + scenario.getValue());
        }
    }

    /**
     * Log different cases for which CXI may be not enabled
     * @param scenario The scenario when CXI was not enabled
     */
    private static void logCXINotEnabledCases(final Scenarios scenario) {
        LogMetricsUtil logger = LogMetricsUtil.getInstance();
        // The generic disabled marker is always logged, then exactly one reason: signed out, or
        // otherwise the app start cache.
        logger.logRefMarker(REF_CXI_DISABLED + "_" + scenario.getValue());
        if (!BottomTabServiceImpl.isUserSignedIn()) {
            logger.logRefMarker(REF_CXI_DISABLED + "_" + CXIDisabledReasons.USER_NOT_SIGNED_IN.getReason() + "_"
                    + scenario.getValue());
        } else {
            logCXINotEnabledDueToWeblabTreatments(scenario);
        }
    }

    private static void logCXINotEnabledDueToWeblabTreatments(final Scenarios scenario) {
        LogMetricsUtil logger = LogMetricsUtil.getInstance();
        logger.logRefMarker(REF_CXI_DISABLED + "_" + CXIDisabledReasons.APPSTART_CACHE_NOT_T2.getReason() + "_"
                + scenario.getValue());
    }

    private static String getExperienceLogKey(final String experienceName, final String treatment) {
        // The key is "cxi." + experience + "." + treatment, so experience "shell" with treatment
        // "T2" gives "cxi.shell.T2".
        return BottomTabMetricsLogger.LOG_UX_FLIP_PREFIX + experienceName + "." + treatment;
    }

    private static void logUXDisagreement(final boolean isCXIEnabled, final Scenarios scenario) {
        String isShellT2  = AppStartWeblab.getInstance()
                .getTreatmentFetchedFromLastAppStart(R.id.APPX_ANDROID_CXI_CUSTOMER_SHELL, "C");
        String isInnerT2  = AppStartWeblab.getInstance()
                .getTreatmentFetchedFromLastAppStart(R.id.APPX_ANDROID_CXI_CUSTOMER_INNER, "C");

        // This compares exact, un-lowercased values. CXI is expected only when both customer
        // treatments are "T2"; when the actual state differs, a marker is logged.
        if ((isShellT2.equals("T2") && isInnerT2.equals("T2")) != isCXIEnabled) {
            LogMetricsUtil logger = LogMetricsUtil.getInstance();
            // The suffix is the enum constant's name, not getValue(), so APP_START gives
            // "cxidis_APP_START".
            logger.logRefMarker(BottomTabMetricsLogger.REF_UX_DISAGREEMENT + "_" + scenario);
        }
    }
}
