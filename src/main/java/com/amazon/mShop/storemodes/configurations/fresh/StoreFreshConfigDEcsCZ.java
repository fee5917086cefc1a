/*
 * Czech-language variant of the German fresh store configuration: it keeps every inherited setting
 * and rule but replaces the tab labels, the re-ingress label and the search scope display text.
 */
package com.amazon.mShop.storemodes.configurations.fresh;

import java.util.ArrayList;

public class StoreFreshConfigDEcsCZ extends StoreFreshConfigDE {
    /**
     * Rebuilds the whole list with the parent's icons, ids and URLs and only the labels
     * translated.
     */
    @Override
    public void addBottomNavBarItems() {
        ArrayList bottomNavItems = new ArrayList<>();
        bottomNavItems.add(addBottomNavBarItem("Domov", "ic_tab_home", "bottomNavDefaultButton", "home", "https://www.amazon.de/amazonfresh"));
        bottomNavItems.add(addBottomNavBarItem("Košík", "ic_tab_cart", "bottomNavCartButton", "tab_cart", "https://www.amazon.de/cart/fresh?almBrandId=QW1hem9uIEZyZXNo"));
        storeConfig.put("bottomNavItems", bottomNavItems);
    }

    @Override
    public void addOneTapIngressBarMetadata() {
        storeConfig.put("StoreReIngressBarEnabled", true);
        storeConfig.put("StoreReIngressAccessibilityLabel", "Vrátit se do Amazon Fresh");
    }

    @Override
    public void addSearchBarMetaData() {
        // The inherited keys are written first, so this put is the last one made for
        // StoreSearchScopeDisplay.
        super.addSearchBarMetaData();
        storeConfig.put("StoreSearchScopeDisplay", "Vyhledat na webu Amazon Fresh");
    }
}
