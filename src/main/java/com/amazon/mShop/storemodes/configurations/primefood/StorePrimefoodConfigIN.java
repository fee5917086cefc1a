/*
 * Configures the India food store mode: each override of a StoreConfig hook writes fixed entries
 * into the inherited storeConfig map. These entries cover store identity, colours for the mode
 * nav, modal nav and bottom nav, the bottom-nav tabs, and flags that switch off search, the
 * re-ingress bar and the glow bar. Three predicates sit beside the data. ingressUrlMatch and
 * ingressWeblabMatch report whether a URL or the experiment treatment qualifies for the mode.
 * egressUrlMatch reports leaving only when the URL is exactly the site root.
 */
package com.amazon.mShop.storemodes.configurations.primefood;

import com.amazon.mShop.storemodes.R;
import com.amazon.mShop.storemodes.configurations.StoreConfig;
import com.amazon.platform.extension.weblab.Weblabs;

import java.util.ArrayList;

public class StorePrimefoodConfigIN extends StoreConfig {

    @Override
    public void addStoreMetaData() {
        storeConfig.put("storeName", "prime_food");
        storeConfig.put("storeRefmarker", "pf");       
        storeConfig.put("storeFrontPageUri", "https://www.amazon.in/primefood");
    }

    @Override
    public void addModeNavButtonMetaData() {
        // The same magenta background is repeated in the modal nav and bottom nav keys below, so
        // changing the brand colour means editing all three places.
        storeConfig.put("ModeNavBackgroundColor", "#A90067");
        storeConfig.put("ModeNavLogoImage", "amazonfood");
        storeConfig.put("ModeNavLogoHighlightColor", "#FFFFFF");
        storeConfig.put("ModeNavCloseIconColor", "#FFFFFF");
        storeConfig.put("ModeNavBackIconColor", "#FFFFFF");
    }

    @Override
    public void addModalModeNavMetaData() {
        storeConfig.put("ModalModeNavBackgroundColor", "#A90067");
        storeConfig.put("ModalModeNavButtonIconColor", "#FFFFFF");
        storeConfig.put("ModalModeNavTextColor", "#FFFFFF");
    }

    @Override
    public void addStatusBarMetaData() {
        storeConfig.put("StatusBarStyle", "light");
    }

    @Override
    public void addSearchBarMetaData() {
        // Search is switched off by a flag rather than styled, so no search-bar colour, scope or
        // URL-list keys are written for this store.
        storeConfig.put("StoreSearchFunctionDisabled", true);
    }

    @Override
    public void addOneTapIngressBarMetadata() {
        storeConfig.put("StoreReIngressBarEnabled", false);
    }

    @Override
    public void addBottomNavBarMetaData() {
        storeConfig.put("bottomNavBackgroundColor", "#A90067");
        storeConfig.put("bottomNavIconColor", "#FFFFFF");

        // Entries are path fragments rather than full URLs. The cart-details fragment here is also
        // the target of the Cart tab added in addBottomNavBarItems.
        storeConfig.put("noBottomNavUrls", new String[] {
            "primefood/onboarding",
            "primefood/cartDetails",
            "primefood/checkout",
            "primefood/order-summary",
            "/dppui/",
            "/d/",
            "/process-payment"
        });
    }

    @Override
    public void addBottomNavBarItems() {
        // The three items go in the order Home, Your orders, Cart. The hiIN subclass rebuilds this
        // same list with translated labels, so any change here must be mirrored there.
        ArrayList bottomNavItems = new ArrayList<>();
        // The last argument is the tab's URL; the Home tab reuses the storeFrontPageUri value
        // written in addStoreMetaData.
        bottomNavItems.add(addBottomNavBarItem("Home",
                                               "ic_tab_home",
                                               "bottomNavDefaultButton",
                                               "home",
                                               "https://www.amazon.in/primefood"));
        bottomNavItems.add(addBottomNavBarItem("Your orders",
                                               "amazonfood_yo",
                                               "bottomNavDefaultButton",
                                               "tab_yo",
                                               "https://www.amazon.in/primefood/your-orders"));
        bottomNavItems.add(addBottomNavBarItem("Cart",
                                               "amazonfood_cart",
                                               "bottomNavDefaultButton",
                                               "tab_cart",
                                               "https://www.amazon.in/primefood/cartDetails"));

        storeConfig.put("bottomNavItems", bottomNavItems);
    }

    @Override
    public void addGlowBarMetaData() {
        // disable glowbar for prime food
        storeConfig.put("glowBarIsDisabled", true);
    }

    @Override
    public boolean ingressUrlMatch(final String url) {
        // Plain substring test, so any URL containing the fragment anywhere qualifies, for example
        // the cart-details or your-orders tab URLs. A null url throws NullPointerException.
        return url.contains("/primefood");
    }

    @Override
    public boolean ingressWeblabMatch() {
        // The weblab is triggered on every call. Only the exact treatment "T1" returns true, and
        // calling equals on the literal keeps a null treatment from throwing.
        final String treatment = Weblabs.getWeblab(R.id.APPX_PRIME_FOOD_STOREMODE_IN_ANDROID).triggerAndGetTreatment();
        return "T1".equals(treatment);
    }
    
    @Override
    public boolean egressUrlMatch(final String url) {
        // Case-insensitive exact comparison against the site root, with and without a trailing
        // slash. The root followed by any path or query string, such as "?ref=x", returns false.
        boolean userPressedBackButton = url.equalsIgnoreCase("https://www.amazon.in/") || url.equalsIgnoreCase("https://www.amazon.in");
        return userPressedBackButton;
    }
}
