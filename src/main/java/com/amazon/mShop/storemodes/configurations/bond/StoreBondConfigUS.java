/*
 * Supplies a luxury store configuration by overriding the StoreConfig hooks, which the inherited
 * constructor calls in order to fill storeConfig with identity, colors, search scope, and bottom
 * and sub navigation entries. The status bar hook is left empty, so no keys come from it. Beyond
 * that data, it defines three predicates: an entry test on URL fragments with a veto list, a
 * treatment check, and an exit test on URL fragments. Both URL tests use plain substring
 * containment, so a fragment counts at any position in the URL.
 */
package com.amazon.mShop.storemodes.configurations.bond;

import com.amazon.mShop.storemodes.R;
import com.amazon.mShop.storemodes.configurations.StoreConfig;
import com.amazon.platform.extension.weblab.Weblabs;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StoreBondConfigUS extends StoreConfig {

    public StoreBondConfigUS() {
        super();
    }

    @Override
    public void addStoreMetaData() {
        storeConfig.put("storeName", "bond");
        storeConfig.put("storeRefmarker", "b");
        storeConfig.put("storeCartId", "luxury");
        storeConfig.put("storeFrontPageUri", "https://www.amazon.com/luxury/gateway");
        storeConfig.put("storeCartUrlPattern", "/cart/luxury");
    }

    @Override
    public void addModeNavButtonMetaData() {
        storeConfig.put("ModeNavBackgroundColor", "#FFFFFF");
        storeConfig.put("ModeNavLogoImage", "bond");
        storeConfig.put("ModeNavLogoHighlightColor", "#A59069");
        storeConfig.put("ModeNavCloseIconColor", "#A59069");
        storeConfig.put("ModeNavBackIconColor", "#A59069");
        storeConfig.put("ModeNavSearchIconColor", "#A59069");
    }

    @Override
    public void addModalModeNavMetaData() {
        storeConfig.put("ModalModeNavBackgroundColor", "#FFFFFF");
        storeConfig.put("ModalModeNavButtonIconColor", "#A59069");
        storeConfig.put("ModalModeNavTextColor", "#A59069");
    }

    @Override
    public void addSearchBarMetaData() {
        storeConfig.put("SearchBarBackgroundColor", "#FFFFFF");
        storeConfig.put("SearchBarIconColor", "#A59069");
        storeConfig.put("SearchBarBorderImage", "bond_search_bg");
        // Stored as a Boolean object, so a caller of getValue must assign it to Boolean; assigning
        // it to String fails the unchecked cast.
        storeConfig.put("StoreSearchBarVisibleByDefault", false);
        storeConfig.put("StoreSearchScopeDisplay", "Search in Luxury Stores");
        // Only this list has entries. The invisible and no-search lists are stored as empty arrays
        // rather than left out, so getValue returns an array for them instead of null.
        storeConfig.put("StoreSearchBarVisibleUrls", new String[] {
                "luxury/search-explorer", "/stores/luxury/page/4FDEE40E-D8E6-48BE-BDA5-18408E1C6BBB"});

        storeConfig.put("StoreSearchBarInvisibleUrls", new String[] {});

        storeConfig.put("StoreNoSearchUrls", new String[] {});

        storeConfig.put("StoreSearchPageUri", "https://www.amazon.com/luxury/search-explorer");
        storeConfig.put("StoreSearchScopeCategoryName", "Luxury Stores");
        storeConfig.put("StoreSearchScope", "luxury");
        storeConfig.put("StoreScopeSearchUrl", "/s?i=luxury");
    }

    @Override
    public void addBottomNavBarMetaData() {
        storeConfig.put("bottomNavBackgroundColor", "#FFFFFF");
        storeConfig.put("bottomNavIconColor", "#A59069");
    }

    @Override
    public void addOneTapIngressBarMetadata() {
        storeConfig.put("StoreReIngressBarEnabled", true);
        storeConfig.put("StoreReIngressAccessibilityLabel", "Return to Luxury Stores");
    }

    @Override
    public void addGlowBarMetaData() {
        storeConfig.put("glowBarBackgroundColor", "#FFFFFF");
        storeConfig.put("glowBarTextColor", "#A59069");
        storeConfig.put("glowBarIconColor", "#A59069");
    }

    @Override
    public void addBottomNavBarItems() {
        List<Map<String, String>> bottomNavItems = new ArrayList<>();
        bottomNavItems.add(addBottomNavBarItem("Home", "ic_tab_home", "bottomNavDefaultButton",
                "home", "https://www.amazon.com/luxury/gateway"));
        bottomNavItems.add(addBottomNavBarItem("Designers", "ic_designers", "bottomNavDefaultButton",
                "dsgnr", "https://www.amazon.com/luxury/designers"));
        // The cart entry uses the sixteen-argument overload. Tracing the numbers: "0" and "-3"
        // become the 99-or-less and 99-plus X offsets; "11", "9" and "9" become the single-digit,
        // double-digit and 99-plus Y offsets; "11" and "10" become the single- and double-digit
        // font sizes. "true" fills bottomNavCustomCartCounter, and the empty-bag image is also the
        // entry's default image.
        bottomNavItems.add(addBottomNavBarItem("Bag", "ic_bond_bag_empty", "bottomNavCartButton", "cart",
                "https://www.amazon.com/cart/luxury","true", "#FFFFFF","ic_bond_bag_empty",
                "ic_bond_bag_full", "0", "-3","11","9", "9", "11", "10"));
        storeConfig.put("bottomNavItems", bottomNavItems);
    }

    @Override
    public void addSubNavBarMetaData() {
        storeConfig.put("subNavBarBackgroundColor", "#FFFFFF");
        storeConfig.put("subNavTextColor", "#A59069");
        storeConfig.put("subNavVisibleUrls", new String[] {
                "luxurystores",
                "/stores/luxurystores/page/B6BC6264-7221-424B-9191-DAE2BCF963A2",
                "/luxury/gateway"
        });
    }

    @Override
    public void addSubNavBarItems() {
        List<Map<String, String>> subNavItems = new ArrayList<Map<String, String>>();
        // Each entry passes the same string as both ref marker and id.
        subNavItems.add(addSubNavBarItem("bond-sub-nav-new-arrivals", "bond-sub-nav-new-arrivals", "New Arrivals", "https://www.amazon.com/s?i=luxury&rh=n:18981045011&s=date-desc-rank"));
        subNavItems.add(addSubNavBarItem("bond-sub-nav-women", "bond-sub-nav-women", "Women", "https://www.amazon.com/s?rh=n:20722800011&i=luxury"));
        subNavItems.add(addSubNavBarItem("bond-sub-nav-men", "bond-sub-nav-men", "Men", "https://www.amazon.com/s?rh=n:20722933011&i=luxury"));
        subNavItems.add(addSubNavBarItem("bond-sub-nav-beauty", "bond-sub-nav-beauty", "Beauty", "https://www.amazon.com/s?rh=n:20657941011&i=luxury"));
        storeConfig.put("subNavItems", subNavItems);
    }


    /**
     * Returns true when a listed fragment appears and no veto fragment does. url must be non-null,
     * because contains is called on it directly.
     */
    @Override
    public boolean ingressUrlMatch(String url) {
        boolean ingressUrlStopWordsCheck = (url.contains("stores/luxury/page") || url.contains("cart/luxury") || url.contains("lx_bd") ||
                url.contains("ref_=lx_bd") || url.contains("node=18981045011") || url.contains("pf_rd_i=18981045011") ||
                        url.contains("i=luxury") || url.contains("rh=i%3Aluxury") || url.contains("stores/luxurystores/page"));
        // The vetoes are needed because "i=luxury-beauty" contains "i=luxury". For
        // "/s?i=luxury-beauty" the first check is true and the veto is true, so the result is
        // false; "/s?i=luxury" yields true.
        boolean ingressUrlVetoesCheck = (url.contains("i=luxury-beauty") || url.contains("rh=i%3Aluxury-beauty"));
        return ingressUrlStopWordsCheck && !ingressUrlVetoesCheck;
    }

    /**
     * Calls triggerAndGetTreatment on every invocation and returns true only for the treatment
     * string "T1". Any other value, including null, gives false, since equals is called on the
     * literal.
     */
    @Override
    public boolean ingressWeblabMatch() {
        String treatment = Weblabs.getWeblab(R.id.BOND_CXI_BOTTOM_TAB_ANDROID).triggerAndGetTreatment();
        return "T1".equals(treatment);
    }

    /**
     * Returns true as soon as any one fragment appears; url must be non-null. "/gp/aw/c/" and
     * "/gp/aw/c?" together cover that path followed by either a slash or a query.
     */
    @Override
    public boolean egressUrlMatch(String url) {
        return (url.contains("/gp/cart/view.html") || url.contains("/gp/aw/c/") || url.contains("/gp/aw/c?")
                || url.contains("/lux/") || url.contains("/preferences/push-preference") || url.contains("/gp/aw/ya/") ||
                url.contains("exitLuxury=true") || url.contains("/gp/help/customer") || url.contains("/gp/aw/message"));
    }
}
