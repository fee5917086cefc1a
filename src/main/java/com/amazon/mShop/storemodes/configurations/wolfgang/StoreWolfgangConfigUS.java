/*
 * Configures the US pharmacy store mode with a teal colour scheme and scoped search. Flags in the
 * inherited storeConfig map switch off the glow bar, the sub-nav, the bottom-nav function and the
 * re-ingress bar. Ingress is recognised by a URL prefix on the production or integ host, plus a
 * weblab, looked up by string name, that must return "T1". Egress is flagged only by the cart view
 * path.
 */
package com.amazon.mShop.storemodes.configurations.wolfgang;

import com.amazon.mShop.storemodes.configurations.StoreConfig;
import com.amazon.platform.extension.weblab.Weblabs;

public class StoreWolfgangConfigUS extends StoreConfig {

    @Override
    public void addStoreMetaData() {
        storeConfig.put("storeName", "pharmacy");
        storeConfig.put("storeRefmarker", "ph");
        storeConfig.put("storeCartId", "ph_cart");
        storeConfig.put("storeFrontPageUri", "https://pharmacy.amazon.com");
        storeConfig.put("storeCartUrlPattern", "/cart/cartPage");
    }

    @Override
    public void addModeNavButtonMetaData() {
        storeConfig.put("ModeNavBackgroundColor", "#0C8281");
        storeConfig.put("ModeNavLogoImage", "wolfgang");
        storeConfig.put("ModeNavLogoHighlightColor", "#FFFFFF");
        storeConfig.put("ModeNavCloseIconColor", "#FFFFFF");
        storeConfig.put("ModeNavBackIconColor", "#FFFFFF");
        storeConfig.put("ModeNavSearchIconColor", "#FFFFFF");
    }

    @Override
    public void addModalModeNavMetaData() {
        storeConfig.put("ModalModeNavBackgroundColor", "#0C8281");
        storeConfig.put("ModalModeNavButtonIconColor", "#FFFFFF");
        storeConfig.put("ModalModeNavTextColor", "#FFFFFF");
    }

    @Override
    public void addSearchBarMetaData() {
        storeConfig.put("SearchBarBackgroundColor", "#FFFFFF");
        storeConfig.put("SearchBarIconColor", "#0C8281");
        storeConfig.put("SearchBarBorderImage", "search_bg");
        storeConfig.put("StoreSearchBarVisibleByDefault", true);
        storeConfig.put("StoreSearchScopeDisplay", "Search Amazon Pharmacy");
        storeConfig.put("StoreSearchScope", "amazon-pharmacy");
        // These paths go under StoreNoSearchUrls, the key the grocery config leaves empty; no
        // visible or invisible search URL lists are written here.
        final String[] searchinvisiblePaths = {"/signup", "/checkout", "/add-medication"};
        storeConfig.put("StoreNoSearchUrls", searchinvisiblePaths);
    }

    @Override
    public void addOneTapIngressBarMetadata() {
        storeConfig.put("StoreReIngressBarEnabled", false);
    }

    @Override
    public void addGlowBarMetaData() {
        storeConfig.put("glowBarIsDisabled", true);
    }

    @Override
    public void addSubNavBarMetaData() {
        // Of the configs in this package group, only this store overrides the sub-nav hook.
        storeConfig.put("subNavIsDisabled", true);
    }

    @Override
    public void addBottomNavBarMetaData() {
        // The bottom bar is turned off by this flag, and this class writes no bottom-nav colours
        // or items.
        storeConfig.put("StoreBottomNavFunctionDisabled", true);
    }

    @Override
    public boolean ingressUrlMatch(final String url) {
        // Prefix test, so the scheme and host must match at the very start. A URL with any path on
        // either host qualifies, while an http URL or one on a different subdomain does not. A
        // null url throws NullPointerException.
        return url.startsWith("https://pharmacy.amazon.com") || url.startsWith("https://pharmacy.integ.amazon.com");
    }

    @Override
    public boolean ingressWeblabMatch() {
        // The weblab is looked up by a string name instead of an R.id constant. Only "T1" enables
        // the mode, and a null treatment yields false.
        return "T1".equals(
                Weblabs.getWeblab("WOLFGANG_MSHOP_ANDROID_283273").triggerAndGetTreatment()
        );
    }

    @Override
    public boolean egressUrlMatch(final String url) {
        // A single substring test: only the cart view path counts as leaving, and every other URL
        // returns false.
        boolean isUserLeavingApp = url.contains("/gp/cart/view.html");
        return isUserLeavingApp;

    }
}
