/*
 * Localizes the India Fresh configuration into Hindi: it rebuilds the bottom nav items with Hindi
 * titles, sets a Hindi re-ingress accessibility label, and replaces the search scope text,
 * inheriting everything else from StoreFreshConfigIN.
 */
package com.amazon.mShop.storemodes.configurations.fresh;

import java.util.ArrayList;

public class StoreFreshConfigINhiIN extends StoreFreshConfigIN {
    @Override
    public void addBottomNavBarItems() {
        // super is not called, so the parent's English list is never built here.
        ArrayList items = new ArrayList<>();

        items.add(addBottomNavBarItem("होम", "ic_tab_home", "bottomNavDefaultButton", "home", "https://www.amazon.in/fresh"));
        items.add(addBottomNavBarItem("कार्ट", "ic_tab_cart", "bottomNavCartButton", "tab_cart", "https://www.amazon.in/cart/localmarket?almBrandId=ctnow"));

        storeConfig.put("bottomNavItems", items);
    }

    @Override
    public void addOneTapIngressBarMetadata() {
        storeConfig.put("StoreReIngressBarEnabled", true);
        storeConfig.put("StoreReIngressAccessibilityLabel", "Amazon Fresh को वापस भेजें");
    }

    @Override
    public void addSearchBarMetaData() {
        super.addSearchBarMetaData();
        storeConfig.put("StoreSearchScopeDisplay", "Amazon Fresh में खोजें");
    }
}
