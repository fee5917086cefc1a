/*
 * Configures the US grocery store mode by filling the inherited storeConfig map with a
 * brand-scoped cart id, storefront and cart URLs, white-and-green colour keys, a scoped search
 * setup, re-ingress bar settings and a two-tab bottom bar. The almBrandId token recurs in the
 * storefront, the cart pattern, the search-hidden URLs, the tab URLs and the ingress tests, so
 * changing it means editing every occurrence. ingressUrlMatch recognises store URLs through a
 * chain of substring tests, and ingressWeblabMatch gates the mode on treatment "T1".
 * egressUrlMatch flags cart, contact and help pages as leaving.
 */
package com.amazon.mShop.storemodes.configurations.wfm;

import com.amazon.mShop.storemodes.R;
import com.amazon.mShop.storemodes.configurations.StoreConfig;
import com.amazon.platform.extension.weblab.Weblabs;

import java.util.ArrayList;

public class StoreWFMConfigUS extends StoreConfig {

    @Override
    public void addStoreMetaData() {
        storeConfig.put("storeName", "whole_foods_market");
        storeConfig.put("storeRefmarker", "w");
        storeConfig.put("storeCartId", "local-market-brands/VUZHIFdob2xlIEZvb2Rz");
        storeConfig.put("storeFrontPageUri", "https://www.amazon.com/wholefoodsapp/prime-code?almBrandId=VUZHIFdob2xlIEZvb2Rz&wfmAutoShowQRCode=false");
        // This cart pattern is repeated verbatim as the first StoreSearchBarInvisibleUrls entry in
        // addSearchBarMetaData.
        storeConfig.put("storeCartUrlPattern", "/cart/localmarket?almBrandId=VUZHIFdob2xlIEZvb2Rz");
    }

    @Override
    public void addModeNavButtonMetaData() {
        storeConfig.put("ModeNavBackgroundColor", "#FFFFFF");
        storeConfig.put("ModeNavLogoImage", "wfm");
        storeConfig.put("ModeNavLogoHighlightColor", "#00743D");
        storeConfig.put("ModeNavCloseIconColor", "#000000");
        storeConfig.put("ModeNavBackIconColor", "#00743D");
        storeConfig.put("ModeNavSearchIconColor", "#00743D");
        // The no-bottom-bar list is written inside the mode-nav hook rather than in
        // addBottomNavBarMetaData, so overriding this method without calling super would also drop
        // it.
        final String[] noBnBUrls = {"/alm/byg", "/alm/substitution"};
        storeConfig.put("noBottomNavUrls", noBnBUrls);
    }

    @Override
    public void addModalModeNavMetaData() {
        storeConfig.put("ModalModeNavBackgroundColor", "#FFFFFF");
        storeConfig.put("ModalModeNavButtonIconColor", "#00743D");
        storeConfig.put("ModalModeNavTextColor", "#00743D");
    }

    @Override
    public void addSearchBarMetaData() {
        storeConfig.put("SearchBarBackgroundColor", "#FFFFFF");
        storeConfig.put("SearchBarIconColor", "#00743D");
        storeConfig.put("SearchBarBorderImage", "search_bg");
        storeConfig.put("StoreSearchBarVisibleByDefault", true);
        storeConfig.put("StoreSearchScopeDisplay", "Search in Whole Foods Market");
        // Empty arrays still write their keys, so these keys hold zero-length arrays rather than
        // being absent.
        final String[] searchVisibleUrls = {};
        storeConfig.put("StoreSearchBarVisibleUrls", searchVisibleUrls);
        // The two /alm paths repeat the noBottomNavUrls entries; keep both lists in step when
        // adding such a page.
        final String[] searchInvisibleUrls = {"/cart/localmarket?almBrandId=VUZHIFdob2xlIEZvb2Rz", "/alm/byg", "/alm/substitution"};
        storeConfig.put("StoreSearchBarInvisibleUrls", searchInvisibleUrls);
        final String[] searchInvisiblePaths = {};
        storeConfig.put("StoreNoSearchUrls", searchInvisiblePaths);
        storeConfig.put("StoreSearchScopeCategoryName", "Whole Foods");
        storeConfig.put("StoreSearchScope", "wholefoods");
        storeConfig.put("StoreScopeSearchUrl", "/s?i=wholefoods");
    }

    @Override
    public void addBottomNavBarMetaData() {
        storeConfig.put("bottomNavBackgroundColor", "#FFFFFF");
        storeConfig.put("bottomNavIconColor", "#40910E");
    }

    @Override
    public void addGlowBarMetaData() {
        storeConfig.put("glowBarBackgroundColor", "#FFFFFF");
        storeConfig.put("glowBarIconColor", "#00743D");
        storeConfig.put("glowBarTextColor", "#00743D");
    }

    @Override
    public void addOneTapIngressBarMetadata() {
        storeConfig.put("StoreReIngressBarEnabled", true);
        storeConfig.put("StoreReIngressAccessibilityLabel", "Return to Whole Foods Market");
    }

    @Override
    public void addBottomNavBarItems() {
        // Two tabs: Home reuses the storeFrontPageUri value. Cart uses the cart-button style
        // instead of the default style, and its URL carries a ref parameter that the cart pattern
        // lacks. StoreWFMConfigUSesUS copies these items with Spanish labels.
        ArrayList bottomNavItems = new ArrayList<>();
        bottomNavItems.add(addBottomNavBarItem("Home",
                                               "ic_tab_home",
                                               "bottomNavDefaultButton",
                                               "home",
                                               "https://www.amazon.com/wholefoodsapp/prime-code?almBrandId=VUZHIFdob2xlIEZvb2Rz&wfmAutoShowQRCode=false"));
        bottomNavItems.add(addBottomNavBarItem("Cart",
                                               "ic_tab_cart",
                                               "bottomNavCartButton",
                                               "tab_cart",
                                               "https://www.amazon.com/cart/localmarket?almBrandId=VUZHIFdob2xlIEZvb2Rz&ref=wf_mob_ios_cc_ca"));

        storeConfig.put("bottomNavItems", bottomNavItems);
    }

    @Override
    public boolean ingressUrlMatch(final String url) {
        // Short-circuit OR of nine tests. The first five and the sixth match without conditions:
        // the brand token in either parameter form, the search scope parameter from
        // StoreScopeSearchUrl (plain or encoded), the bbn value, or an exact case-insensitive
        // match on the app-scheme URL. For example, a search URL containing "i=wholefoods&k=milk"
        // matches through the fourth test.
        return url.contains("almBrandId=VUZHIFdob2xlIEZvb2Rz") ||
               url.contains("=i%3Awholefoods") ||
               url.contains("brandId=VUZHIFdob2xlIEZvb2Rz") ||
               url.contains("i=wholefoods") ||
               url.contains("bbn=18473610011") ||
               url.equalsIgnoreCase("appx://wholefoods") ||
               (url.contains("wholefoodsapp/prime-code") && !url.contains("wfmStorefrontRedir=false")) ||
               (url.contains("afx/cartconflicts/resolve/substitute/mobile") && url.contains("VUZHIFdob2xlIEZvb2Rz")) ||
               (url.contains("isFresh=1") && url.contains("brandId=VUZHIFdob2xlIEZvb2Rz"));
    }

    @Override
    public boolean ingressWeblabMatch() {
        // Only "T1" returns true; calling equals on the literal keeps a null treatment from
        // throwing.
        return "T1".equals(
            Weblabs.getWeblab(R.id.F3_NAVX_STOREMODE_ANDROID_WFM).triggerAndGetTreatment()
        );
    }

    @Override
    public boolean egressUrlMatch(final String url) {
        // Any one substring is enough. Both "/gp/aw/c/" and "/gp/aw/c?" are listed so that path is
        // caught whether a slash or a query follows, while a URL ending in "/gp/aw/c" matches
        // neither.
        boolean isUserLeavingApp =
            url.contains("/gp/cart/view.html") ||
                url.contains("/gp/aw/c/") ||
                url.contains("/gp/aw/c?") ||
                url.contains("ref=afx_dp_prime_egress") ||
                url.contains("ref=afx_dp_ingress") ||
                url.contains("/gp/aw/contact-us/") ||
                url.contains("/gp/help/customer/contact-us/");
        return isUserLeavingApp;
    }
}
