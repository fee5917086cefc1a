/*
 * Supplies the India Fresh store-mode settings by overriding StoreConfig's hooks, each writing
 * keys into storeConfig: store identity and cart location, colors for the mode nav, modal nav,
 * search bar, bottom nav and glow bar, search scope and URL lists, and two bottom nav items. Three
 * predicates decide store membership: ingressUrlMatch and egressUrlMatch test a URL by substring,
 * and ingressWeblabMatch reports whether the weblab treatment is T1. Locale subclasses such as
 * StoreFreshConfigINhiIN override single hooks to swap labels and inherit the rest.
 */
package com.amazon.mShop.storemodes.configurations.fresh;

import com.amazon.mShop.storemodes.R;
import com.amazon.mShop.storemodes.configurations.StoreConfig;
import com.amazon.platform.extension.weblab.Weblabs;

import java.util.ArrayList;

public class StoreFreshConfigIN extends StoreConfig {
    @Override
    public void addStoreMetaData() {
        storeConfig.put("storeName", "amazon_fresh");
        storeConfig.put("storeRefmarker", "f");
        storeConfig.put("storeCartId", "local-market-brands/ctnow");
        storeConfig.put("storeFrontPageUri", "https://www.amazon.in/fresh");
        storeConfig.put("storeCartUrlPattern", "/cart/localmarket?almBrandId=ctnow");
    }

    @Override
    public void addModeNavButtonMetaData() {
        storeConfig.put("ModeNavBackgroundColor", "#FFFFFF");
        storeConfig.put("ModeNavLogoImage", "fresh_logo");
        storeConfig.put("ModeNavLogoHighlightColor", "#4D9C2D");
        storeConfig.put("ModeNavCloseIconColor", "#000000");
        storeConfig.put("ModeNavBackIconColor", "#4D9C2D");
        storeConfig.put("ModeNavSearchIconColor", "#4D9C2D");
    }

    @Override
    public void addModalModeNavMetaData() {
        storeConfig.put("ModalModeNavBackgroundColor", "#FFFFFF");
        storeConfig.put("ModalModeNavButtonIconColor", "#4D9C2D");
        storeConfig.put("ModalModeNavTextColor", "#4D9C2D");
    }

    @Override
    public void addSearchBarMetaData() {
        storeConfig.put("SearchBarBackgroundColor", "#FFFFFF");
        storeConfig.put("SearchBarIconColor", "#4D9C2D");
        storeConfig.put("SearchBarBorderImage", "search_bg");

        storeConfig.put("StoreSearchBarVisibleByDefault", true);

        // Subclasses replace this text by calling super first and writing the key again, as
        // StoreFreshConfigINhiIN does.
        storeConfig.put("StoreSearchScopeDisplay", "Search in Amazon Fresh");
        storeConfig.put("StoreSearchBarVisibleUrls", new String[]{});
        storeConfig.put("StoreSearchBarInvisibleUrls", new String[]{
                "art/localmarket?almBrandId=ctnow",
                "/alm/byg",
                "/alm/substitution"
        });
        storeConfig.put("StoreNoSearchUrls", new String[]{
                "@orderahead?almBrandId=ctnow"
        });
        storeConfig.put("StoreSearchScopeCategoryName", "Amazon Fresh");
        storeConfig.put("StoreSearchScope", "nowstore");
        storeConfig.put("StoreScopeSearchUrl", "/s?i=nowstore");
    }

    @Override
    public void addBottomNavBarMetaData() {
        storeConfig.put("bottomNavBackgroundColor", "#FFFFFF");
        storeConfig.put("bottomNavIconColor", "#4D9C2D");
        storeConfig.put("noBottomNavUrls", new String[]{
                "/alm/byg",
                "/alm/substitution"
        });
    }

    @Override
    public void addGlowBarMetaData() {
        storeConfig.put("glowBarBackgroundColor", "#FFFFFF");
        storeConfig.put("glowBarIconColor", "#40910E");
        storeConfig.put("glowBarTextColor", "#40910E");
    }

    @Override
    public void addOneTapIngressBarMetadata() {
        storeConfig.put("StoreReIngressBarEnabled", true);
        storeConfig.put("StoreReIngressAccessibilityLabel", "Return to Amazon Fresh");
    }

    @Override
    public void addBottomNavBarItems() {
        // Home comes first, then Cart; the Cart URL also satisfies ingressUrlMatch through its
        // almBrandId=ctnow parameter.
        ArrayList items = new ArrayList<>();

        items.add(addBottomNavBarItem("Home", "ic_tab_home", "bottomNavDefaultButton", "home", "https://www.amazon.in/fresh"));
        items.add(addBottomNavBarItem("Cart", "ic_tab_cart", "bottomNavCartButton", "tab_cart", "https://www.amazon.in/cart/localmarket?almBrandId=ctnow"));

        storeConfig.put("bottomNavItems", items);
    }

    @Override
    public boolean ingressUrlMatch(String url) {
        if (url.contains("16392737031")
                || url.contains("=i%3Aamazonfresh")
                || url.contains("=i%3Anowstore")
                || url.contains("ref=ox_sc_mobile_fresh_expand")
                || url.contains("fpw=fresh")
                || url.contains("QW1hem9uIEZyZXNo")
                || url.contains("/afx/slotselection")
                || url.contains("/afx/lists/grocerylists_m")
                || url.contains("/afx/lists/pastpurchases_m")
                || url.contains("afx/quickshop/viewall")
                || url.contains("/afx/nc/chooseaddress")
                || url.contains("/afx/nc/newaddress")
                || (url.contains("/cart/localmarket") && url.contains("almBrandId=ctnow"))
                || url.contains("i=nowstore")
                || url.contains("brandId=ctnow")
                || url.contains("almBrandId=ctnow")
                || url.equalsIgnoreCase("appx://fresh")
                || (url.contains("afx/cartconflicts/resolve/substitute/mobile") && url.contains("ctnow"))
                || (url.contains("isFresh=1") && url.contains("brandId=ctnow"))
                ) {
            return true;
        }

        return false;
    }

    @Override
    public boolean ingressWeblabMatch() {
        // The treatment is fetched on every call rather than kept in a field.
        String weblabTreatment = Weblabs.getWeblab(R.id.F3_NAVX_STOREMODE_ANDROID_FRESH).triggerAndGetTreatment();

        // Calling equals on the constant returns false for a null treatment as well as for any
        // value other than T1.
        return "T1".equals(weblabTreatment);
    }

    /**
     * Returns true for URLs that leave the Fresh store, matched by case-sensitive substring; a
     * null url throws NullPointerException.
     */
    @Override
    public boolean egressUrlMatch(String url) {
        // The /gp/aw/c/ and /gp/aw/c? tests need a slash or question mark right after the c, so
        // /gp/aw/contact-us/ matches neither and needs its own test.
        if (url.contains("/gp/cart/view.html")
                || url.contains("/gp/aw/c/")
                || url.contains("/gp/aw/c?")
                || url.contains("ref=afx_dp_prime_egress")
                || url.contains("ref=afx_dp_ingress")
                || url.contains("/gp/aw/contact-us/")
                || url.contains("/gp/help/customer/contact-us/")
        ) {
            return true;
        }

        return false;
    }

}
