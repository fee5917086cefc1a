/*
 * Configures a separate welcome mode for the luxury store that switches off search, the glow bar
 * and bottom navigation through flags rather than supplying their data. The status bar, search
 * bar, sub-nav and bottom nav item hooks keep their empty defaults, so their keys stay absent and
 * getValue returns null for them. Entry requires a URL containing "lux/welcome", with the same
 * "T1" treatment check as the main store. The exit test matches the store's front page URL.
 */
package com.amazon.mShop.storemodes.configurations.bond;

import com.amazon.mShop.storemodes.R;
import com.amazon.mShop.storemodes.configurations.StoreConfig;
import com.amazon.platform.extension.weblab.Weblabs;

public class StoreBondWelcomeConfigUS extends StoreConfig {

    public StoreBondWelcomeConfigUS() {
        super();
    }

    @Override
    public void addStoreMetaData() {
        // No storeCartId or storeCartUrlPattern is written, so those keys are null for this mode.
        storeConfig.put("storeName", "bondWelcome");
        storeConfig.put("storeRefmarker", "bw");
        storeConfig.put("storeFrontPageUri", "https://www.amazon.com/luxury/gateway");
        storeConfig.put("StoreSearchFunctionDisabled", true);
    }

    @Override
    public void addModeNavButtonMetaData() {
        storeConfig.put("ModeNavBackgroundColor", "#111111");
        storeConfig.put("ModeNavLogoImage", "bond");
        storeConfig.put("ModeNavLogoHighlightColor", "#111111");
        storeConfig.put("ModeNavCloseIconColor", "#A59069");
        storeConfig.put("ModeNavBackIconColor", "#111111");
    }

    @Override
    public void addModalModeNavMetaData() {
        storeConfig.put("ModalModeNavBackgroundColor", "#111111");
        storeConfig.put("ModalModeNavButtonIconColor", "#111111");
        storeConfig.put("ModalModeNavTextColor", "#111111");
    }

    @Override
    public void addOneTapIngressBarMetadata() {
        storeConfig.put("StoreReIngressBarEnabled", true);
        storeConfig.put("StoreReIngressAccessibilityLabel", "Return to Luxury Stores");
    }

    @Override
    public void addGlowBarMetaData() {
        storeConfig.put("glowBarIsDisabled", true);
    }

    @Override
    public void addBottomNavBarMetaData() {
        storeConfig.put("StoreBottomNavFunctionDisabled", true);
    }

    @Override
    public boolean ingressUrlMatch(String url) {
        return url.contains("lux/welcome");
    }

    @Override
    public boolean ingressWeblabMatch() {
        String treatment = Weblabs.getWeblab(R.id.BOND_CXI_BOTTOM_TAB_ANDROID).triggerAndGetTreatment();
        return "T1".equals(treatment);
    }

    @Override
    public boolean egressUrlMatch(String url) {
        // This is the same string as storeFrontPageUri, matched as a substring. The front page URL
        // followed by a query string still matches, but a URL without the scheme and host prefix
        // does not.
        return url.contains("https://www.amazon.com/luxury/gateway");
    }
}
