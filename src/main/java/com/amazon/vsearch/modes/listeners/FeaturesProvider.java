/*
 * Declares the feature switches that modes code reads to decide which scanning, style, payment and
 * permission features are on. Most members return a boolean flag. Two return a String value, and
 * five void trigger methods are called apart from the queries.
 */
package com.amazon.vsearch.modes.listeners;

public interface FeaturesProvider {

    boolean isDeeplinkIntoModesEnabled();

    boolean isAmazonPayRecentsEnabled();

    boolean isAmazonPayQRCodeEnabled();

    boolean isMShopStylePermissionsEnabled();

    boolean isMShopGiftCardPermissionsEnabled();

    boolean isMShopCreditCardPermissionsEnabled();

    boolean isAuthScanEnabled();

    boolean isStyleForHomeEnabled();

    boolean isStyleSnapEnabled();

    boolean isKrakennGuidanceEnabled();

    boolean isCode128BarcodeEnabled();

    boolean isBarcodeROIEnabled();

    boolean isStyleFeedEnabled();

    boolean isStyleISSPromptINJPEnabled();

    boolean isStyleISSPromptEnabled();

    boolean isQRCodeEnabled();

    boolean isMobileBetaProgramEnabled();

    boolean isSinglePhotoAndroidV1Enabled();

    boolean isUploadPhotoModeEnabled();

    boolean isTransparencyWWEnabled();

    boolean isDisableIntentForScanningModesSupported();

    /**
     * Unlike the flags, this yields a String, so callers compare its value instead of testing it
     * as true or false.
     */
    String getStyleForHomeTreatment();

    boolean isSmilecodeRecEnabledInProductSearch();

    String getVisualSearchExperiment();

    /**
     * Each trigger method returns nothing, so triggering an experiment and reading its related
     * flag are separate calls.
     */
    void triggerVisualSearchExperiment();

    void triggerStyleISSPromptINJPExperiment();

    void triggerStyleFeedExperiment();

    void triggerMShopStylePermissionsExperiment();

    void triggerStyleForHome();

    boolean isAmazonPayScannerEnabled();
}
