package com.amazon.retailsearch.experiment;

import com.amazon.retailsearch.android.api.init.RetailSearchInitializer;

/**
 * Utility class to reduce boilerplate code for experiment feature state.
 */
@Deprecated
public class FeatureStateUtil {
    /**
     * Control is the fallback value that both helpers return when no real treatment can be
     * produced.
     */
    public static final String TREATMENT_CONTROL = "C";
    /**
     * Treatment labels for callers to compare with the returned string. This class never produces
     * them itself.
     */
    public static final String T1 = "T1";
    public static final String T2 = "T2";
    public static final String T3 = "T3";
    public static final String T4 = "T4";
    public static final String T5 = "T5";
    public static final String T6 = "T6";
    public static final String T7 = "T7";
    public static final String T8 = "T8";
    public static final String T9 = "T9";
    public static final String T10 = "T10";
    public static final String T11 = "T11";
    public static final String T12 = "T12";
    public static final String T13 = "T13";
    public static final String T14 = "T14";
    public static final String T15 = "T15";

    /**
     * Holds only static members, so it is never instantiated.
     */
    private FeatureStateUtil() {
    }

    /**
     * Each getter below passes one fixed SearchFeature to getWeblabTreatmentAndTrigger and returns
     * its result unchanged.
     */
    public static String getConsumableWeblab() {
        return getWeblabTreatmentAndTrigger(SearchFeature.SX_MSHOP_ANDROID_CONSUMABLE_PRODUCT_VIEW);
    }

    public static String getConsumablesViewInFreshStoreWeblab() {
        return getWeblabTreatmentAndTrigger(SearchFeature.FSD_SEARCH_CONSUMABLES_VIEW_IN_FRESH_STORE);
    }

    public static String getAdaptiveSearchWeblab() {
        return getWeblabTreatmentAndTrigger(SearchFeature.SX_MSHOP_ANDROID_ADAPTIVE_SEARCH);
    }

    public static String getAdaptiveNetworkImageResolutionWeblab() {
        return getWeblabTreatmentAndTrigger(SearchFeature.SX_MSHOP_ANDROID_ADAPTIVE_NW_IMG_RES);
    }

    public static String getAdaptiveSearchImageQualityWeblab() {
        return getWeblabTreatmentAndTrigger(SearchFeature.SX_MSHOP_ANDROID_SEARCH_IMG_QUALITY);
    }

    public static String getKindleUnlimitedPricingWeblab() {
        return getWeblabTreatmentAndTrigger(SearchFeature.SX_MSHOP_ANDROID_KU_PRICING);
    }

    public static String getEnableSortFilterAsButtonsWeblab() {
        return getWeblabTreatmentAndTrigger(SearchFeature.SX_MSHOP_ANDROID_SEARCH_SORT_AND_FILTER_AS_BUTTONS);
    }

    public static String getRefinementPrefetchingWeblab() {
        return getWeblabTreatmentAndTrigger(SearchFeature.SX_MSHOP_ANDROID_REFINEMENT_PREFETCHING);
    }

    public static String getDDMWeblab() {
        return getWeblabTreatmentAndTrigger(SearchFeature.SX_MSHOP_ANDROID_DDM);
    }

    public static String getSRDSClearAllLinkWeblab() {
        return getWeblabTreatmentAndTrigger(SearchFeature.SX_ANDROID_SRDS_CLEAR_ALL);
    }

    public static String getConsumablesPromoMessageWeblab() {
        return getWeblabTreatmentAndTrigger(SearchFeature.SX_CONSUMABLE_PROMO_MESSAGE);
    }

    public static String getInlineImpulseWeblab() {
        return getWeblabTreatmentAndTrigger(SearchFeature.SX_MSHOP_ANDROID_INLINE_IMPULSE);
    }

    public static String getEnableCashbackBadgeWeblab() {
        return getWeblabTreatmentAndTrigger(SearchFeature.SX_MSHOP_ANDROID_SEARCH_CASHBACK_BADGE);
    }

    public static String getLocationUXBottomSheetIngressOnPhoneWeblab() {
        return getWeblabTreatmentAndTrigger(SearchFeature.SX_LOC_UX_BOTTOM_SHEET);
    }

    public static String getLocationUXBottomSheetIngressOnTabletWeblab() {
        return getWeblabTreatmentAndTrigger(SearchFeature.SX_LOC_UX_BOTTOM_SHEET_TABLET);
    }

    public static String getEnableNewSortFilterAsButtonsWeblab() {
        return getWeblabTreatmentAndTrigger(SearchFeature.SX_MSHOP_ANDROID_SEARCH_NEW_SORT_AND_FILTER_BUTTONS);
    }

    /**
     * Returns the weblab treatment without posting a trigger, falling back to control on failure.
     */
    private static String getWeblabTreatmentNoTrigger(String featureId) {
        String treatment;
        try {
            // Any exception along this chain, including a NullPointerException from a missing
            // initializer, settings or client, turns into control. Callers therefore always get a
            // non-exception result here.
            treatment = RetailSearchInitializer.getInstance().getSettings().getWeblabClient().getTreatment(featureId);
        } catch (Exception e) {
            treatment = TREATMENT_CONTROL;
        }
        return treatment;
    }

    private static String getWeblabTreatmentAndTrigger(SearchFeature feature) {
        // A null feature returns control and reaches no feature code; any other feature supplies
        // its own treatment through getTreatmentAndTrigger.
        return feature == null ? TREATMENT_CONTROL : feature.getTreatmentAndTrigger();
    }

    private static void postFeatureTrigger(String featureName) {
        try {
            // Failures are swallowed, so posting a trigger never throws to the caller and gives no
            // sign that it failed.
            RetailSearchInitializer.getInstance().getSettings().getWeblabClient().postFeatureTrigger(featureName);
        } catch (Exception e) {
        }
    }
}
