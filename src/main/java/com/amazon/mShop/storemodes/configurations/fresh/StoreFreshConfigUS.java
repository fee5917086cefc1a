/*
 * Fills the inherited storeConfig map with the US store-mode settings, key by key, using the same
 * groups, colours and egress rules as StoreFreshConfigUK. The differences are the storefront and
 * cart values, the cart tab URL, and a longer ingress test that also accepts listed numeric ids.
 * Every add method writes fixed values to keys that no other method here writes, so call order
 * does not change the map. StoreFreshConfigUSesUS, however, calls addSearchBarMetaData before
 * writing its own caption.
 */
package com.amazon.mShop.storemodes.configurations.fresh;

import com.amazon.mShop.storemodes.R;
import com.amazon.mShop.storemodes.configurations.StoreConfig;
import com.amazon.platform.extension.weblab.Weblabs;

import java.util.ArrayList;

public class StoreFreshConfigUS extends StoreConfig {


    @Override
    public void addStoreMetaData() {
        storeConfig.put("storeName","amazon_fresh");
        storeConfig.put("storeRefmarker","f");
        storeConfig.put("storeCartId","local-market-brands/QW1hem9uIEZyZXNo");
        storeConfig.put("storeFrontPageUri","https://www.amazon.com/amazonfresh");
        // Unlike the UK class, the cart pattern includes the almBrandId query, and the same string
        // heads StoreSearchBarInvisibleUrls below.
        storeConfig.put("storeCartUrlPattern","/cart/fresh?almBrandId=QW1hem9uIEZyZXNo");
    }

    @Override
    public void addModeNavButtonMetaData() {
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
        // Empty array, not null. /alm/byg and /alm/substitution appear both in the invisible list
        // and in noBottomNavUrls.
        storeConfig.put("StoreSearchBarVisibleUrls",new String[0]);
        storeConfig.put("StoreSearchBarInvisibleUrls",new String[]{"/cart/fresh?almBrandId=QW1hem9uIEZyZXNo","/alm/byg","/alm/substitution"});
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
    public void addOneTapIngressBarMetadata(){
        storeConfig.put("StoreReIngressBarEnabled", true);
        storeConfig.put("StoreReIngressAccessibilityLabel", "Return to Amazon Fresh");
    }

    @Override
    public void addGlowBarMetaData(){
        storeConfig.put("glowBarBackgroundColor","#FFFFFF");
        storeConfig.put("glowBarIconColor","#40910E");
        storeConfig.put("glowBarTextColor","#40910E");
    }

    @Override
    public void addBottomNavBarItems() {
        // Home goes first and opens the same value as storeFrontPageUri. The cart item adds a ref
        // parameter after the almBrandId query, and StoreFreshConfigUSesUS repeats both URLs.
        final ArrayList bottomNavItems = new ArrayList();
        bottomNavItems.add(
                addBottomNavBarItem("Home",
                        "ic_tab_home",
                        "bottomNavDefaultButton",
                        "home",
                        "https://www.amazon.com/amazonfresh"));
        bottomNavItems.add(
                addBottomNavBarItem("Cart",
                        "ic_tab_cart",
                        "bottomNavCartButton",
                        "tab_cart",
                        "https://www.amazon.com/cart/fresh?almBrandId=QW1hem9uIEZyZXNo&ref=fresh_mob_ios_cc_ca"));
        storeConfig.put("bottomNavItems", bottomNavItems);
    }

    @Override
    public boolean ingressUrlMatch(String url){
        // This is the same substring test as StoreFreshConfigUK.ingressUrlMatch plus a list of
        // numeric ids. 10329849011 is matched anywhere in the URL, but every other id is accepted
        // only after node= or pf_rd_i=, and each is written as a pair of clauses. Because contains
        // is unanchored, node=6523344011 also matches inside node=65233440110. A new id written in
        // both forms keeps the pair pattern. A null url throws NullPointerException, and the
        // pastpurchases, substitute and isFresh clauses each combine two checks, as in the UK
        // class.
        if (url.contains("i=amazonfresh") ||
                url.contains("=i%3Aamazonfresh") ||
                url.contains("10329849011") ||
                url.contains("node=17506252011") ||
                url.contains("pf_rd_i=17506252011") ||
                url.contains("node=15401282011") ||
                url.contains("pf_rd_i=15401282011") ||
                url.contains("node=17021658011") ||
                url.contains("pf_rd_i=17021658011") ||
                url.contains("node=17289722011") ||
                url.contains("pf_rd_i=17289722011") ||
                url.contains("node=17271997011") ||
                url.contains("pf_rd_i=17271997011") ||
                url.contains("node=17039144011") ||
                url.contains("pf_rd_i=17039144011") ||
                url.contains("node=17041754011") ||
                url.contains("pf_rd_i=17041754011") ||
                url.contains("node=18507958011") ||
                url.contains("pf_rd_i=18507958011") ||
                url.contains("node=13904808011") ||
                url.contains("pf_rd_i=13904808011") ||
                url.contains("node=18269265011") ||
                url.contains("pf_rd_i=18269265011") ||
                url.contains("node=18745979011") ||
                url.contains("pf_rd_i=18745979011") ||
                url.contains("node=17018733011") ||
                url.contains("pf_rd_i=17018733011") ||
                url.contains("node=11607996011") ||
                url.contains("pf_rd_i=11607996011") ||
                url.contains("node=17426358011") ||
                url.contains("pf_rd_i=17426358011") ||
                url.contains("node=18642994011") ||
                url.contains("pf_rd_i=18642994011") ||
                url.contains("node=18107526011") ||
                url.contains("pf_rd_i=18107526011") ||
                url.contains("node=6523344011") ||
                url.contains("pf_rd_i=6523344011") ||
                url.contains("ref=ox_sc_mobile_fresh_expand") ||
                url.contains("fpw=fresh") ||
                url.contains("/afx/slotselection") ||
                url.contains("/afx/lists/grocerylists_m") ||
                url.contains("QW1hem9uIEZyZXNo") ||
                url.contains("afx/quickshop/viewall") ||
                url.contains("/afx/nc/chooseaddress") ||
                url.contains("/afx/nc/newaddress") ||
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

        // Reads the same weblab resource id as the UK class. It returns true only for the exact
        // treatment string T1; a null treatment gives false because the literal is the receiver.
        return "T1".equals(Weblabs.getWeblab(R.id.F3_NAVX_STOREMODE_ANDROID_FRESH).triggerAndGetTreatment());

    }

    @Override
    public boolean egressUrlMatch(String url){
        // Same clauses as the UK egress test. Example: a URL containing /gp/aw/c?ref=x hits the
        // /gp/aw/c? clause and returns true, /gp/aw/cart hits none, and a null url throws
        // NullPointerException.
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
