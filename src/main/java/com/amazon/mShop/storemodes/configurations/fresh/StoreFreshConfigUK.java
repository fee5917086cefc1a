/*
 * Fills the inherited storeConfig map with the UK store-mode settings, one override per group:
 * store identity, mode-nav and modal colours, search bar, bottom bar and its two tabs, glow bar
 * and return bar. Each add method writes fixed values under keys that no other method here uses,
 * so the order of calls does not change the result. ingressUrlMatch and egressUrlMatch classify a
 * URL by substring tests, and ingressWeblabMatch compares an experiment treatment.
 */
package com.amazon.mShop.storemodes.configurations.fresh;

import com.amazon.mShop.storemodes.R;
import com.amazon.mShop.storemodes.configurations.StoreConfig;
import com.amazon.platform.extension.weblab.Weblabs;

import java.util.ArrayList;

public class StoreFreshConfigUK extends StoreConfig {



    @Override
    public void addStoreMetaData() {
        storeConfig.put("storeName","amazon_fresh");
        storeConfig.put("storeRefmarker","f");
        storeConfig.put("storeCartId","local-market-brands/QW1hem9uIEZyZXNo");
        // This URI contains both the almBrandId token and 6723205031, so ingressUrlMatch returns
        // true for the storefront itself.
        storeConfig.put("storeFrontPageUri","https://www.amazon.co.uk/alm/storefront?ie=UTF8&almBrandId=QW1hem9uIEZyZXNo&ref=lp_null_dri_1_6723205031");
        // A bare path, which is reused as the first StoreSearchBarInvisibleUrls entry.
        storeConfig.put("storeCartUrlPattern","/cart/fresh");
    }

    @Override
    public void addModeNavButtonMetaData() {
        // #77BC1F recurs in the modal bar and search icon keys below, while the bottom and glow
        // bars use #40910E. Changing a colour means editing every key that carries it.
        storeConfig.put("ModeNavBackgroundColor","#FFFFFF");
        storeConfig.put("ModeNavLogoImage","fresh");
        storeConfig.put("ModeNavLogoHighlightColor","#77BC1F");
        storeConfig.put("ModeNavCloseIconColor","#000000");
        storeConfig.put("ModeNavBackIconColor","#77BC1F");
        storeConfig.put("ModeNavSearchIconColor","#77BC1F");
    }

    @Override
    public void addModalModeNavMetaData() {
        storeConfig.put("ModalModeNavBackgroundColor","#FFFFFF");
        storeConfig.put("ModalModeNavButtonIconColor","#77BC1F");
        storeConfig.put("ModalModeNavTextColor","#77BC1F");

    }
    @Override
    public void addSearchBarMetaData() {

        storeConfig.put("SearchBarBackgroundColor","#FFFFFF");
        storeConfig.put("SearchBarIconColor","#77BC1F");
        storeConfig.put("SearchBarBorderImage","search_bg");
        storeConfig.put("StoreSearchBarVisibleByDefault",true);
        storeConfig.put("StoreSearchScopeDisplay","Search in Amazon Fresh");
        // An empty array rather than null. The two /alm paths in the invisible list are the same
        // ones listed under noBottomNavUrls.
        storeConfig.put("StoreSearchBarVisibleUrls",new String[0]);
        storeConfig.put("StoreSearchBarInvisibleUrls",new String[]{"/cart/fresh","/alm/byg","/alm/substitution"});
        storeConfig.put("StoreNoSearchUrls",new String[]{"@orderahead?almBrandId=QW1hem9uIEZyZXNo"});
        storeConfig.put("StoreSearchScopeCategoryName","Amazon Fresh");
        storeConfig.put("StoreSearchScope","amazonfresh");
        storeConfig.put("StoreScopeSearchUrl","/s?i=amazonfresh");
    }

    @Override
    public void addBottomNavBarMetaData() {
        storeConfig.put("bottomNavBackgroundColor","#FFFFFF");
        storeConfig.put("bottomNavIconColor","#40910E");
        storeConfig.put("noBottomNavUrls",new String[]{"/alm/byg","/alm/substitution"});
    }

    @Override
    public void addGlowBarMetaData(){
        storeConfig.put("glowBarBackgroundColor","#FFFFFF");
        storeConfig.put("glowBarIconColor","#40910E");
        storeConfig.put("glowBarTextColor","#40910E");
    }
    @Override
    public void addOneTapIngressBarMetadata(){
        storeConfig.put("StoreReIngressBarEnabled", true);
        storeConfig.put("StoreReIngressAccessibilityLabel", "Return to Amazon Fresh");
    }

    @Override
    public void addBottomNavBarItems() {
        final ArrayList bottomNavItems = new ArrayList();
        bottomNavItems.add(
                addBottomNavBarItem("Home",
                        "ic_tab_home",
                        "bottomNavDefaultButton",
                        "home",
                        "https://www.amazon.co.uk/alm/storefront?ie=UTF8&almBrandId=QW1hem9uIEZyZXNo&ref=lp_null_dri_1_6723205031"));
        bottomNavItems.add(
                addBottomNavBarItem("Basket",
                        "ic_tab_cart",
                        "bottomNavCartButton",
                        "tab_cart",
                        "https://www.amazon.co.uk/cart/fresh?almBrandId=QW1hem9uIEZyZXNo"));
        storeConfig.put("bottomNavItems", bottomNavItems);
    }


    @Override
    public boolean ingressUrlMatch(String url){
        if (url.contains("i=amazonfresh") ||
                url.contains("=i%3Aamazonfresh") ||
                url.contains("6723205031") ||
                url.contains("ref=ox_sc_mobile_fresh_expand") ||
                url.contains("fpw=fresh") ||
                url.contains("QW1hem9uIEZyZXNo") ||
                url.contains("/afx/nc/newaddress") ||
                url.contains("/afx/nc/chooseaddress") ||
                url.contains("afx/quickshop/viewall") ||
                url.contains("/afx/slotselection") ||
                url.contains("/afx/lists/grocerylists_m") ||
                url.equalsIgnoreCase("appx://fresh") ||
                (url.contains("/afx/lists/pastpurchases_m") && !url.contains(
                        "almBrandId")) ||
                (url.contains("afx/cartconflicts/resolve/substitute/mobile") && url.contains(
                        "QW1hem9uIEZyZXNo")) ||
                (url.contains("isFresh=1") && url.contains("brandId=QW1hem9uIEZyZXNo"))) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean ingressWeblabMatch(){

        // The literal is the receiver of equals, so a null treatment gives false; only exactly T1
        // returns true.
        return "T1".equals(Weblabs.getWeblab(R.id.F3_NAVX_STOREMODE_ANDROID_FRESH).triggerAndGetTreatment());

    }

    @Override
    public boolean egressUrlMatch(String url){
        // The /gp/aw/c/ and /gp/aw/c? forms need a slash or a query right after /gp/aw/c. That is
        // why /gp/aw/contact-us/ misses them and has its own clause.
        if (url.contains("/gp/cart/view.html") ||
                url.contains("/gp/aw/c/") ||
                url.contains("/gp/aw/c?") ||
                url.contains("ref=afx_dp_prime_egress") ||
                url.contains("ref=afx_dp_ingress") ||
                url.contains("/gp/aw/contact-us/") ||
                url.contains("/gp/help/customer/contact-us/")) {
            return true;
        } else {
            return false;
        }

    }

}
