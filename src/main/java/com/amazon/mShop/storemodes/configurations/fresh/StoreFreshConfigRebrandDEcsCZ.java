/*
 * Czech-labelled variant of the German configuration: it keeps all its URL rules, colors and
 * search settings and overrides only the three methods carrying labels.
 */
package com.amazon.mShop.storemodes.configurations.fresh;

import java.util.ArrayList;

public class StoreFreshConfigRebrandDEcsCZ extends StoreFreshConfigRebrandDE {

    @Override
    public void addBottomNavBarItems() {
        ArrayList bottomNavBarItems = new ArrayList<>();

        // Same tab URLs and icon names as the parent; the literal non-ASCII Košík needs compiling
        // with the file's saved encoding.
        bottomNavBarItems.add(addBottomNavBarItem(
                "Domov",
                "ic_tab_home",
                "bottomNavDefaultButton",
                "home",
                "https://www.amazon.de/alm/storefront?almBrandId=QW1hem9uIEZyZXNo"));
        bottomNavBarItems.add(addBottomNavBarItem(
                "Košík",
                "ic_tab_cart",
                "bottomNavCartButton",
                "tab_cart",
                "https://www.amazon.de/cart/fresh?almBrandId=QW1hem9uIEZyZXNo"));

        storeConfig.put("bottomNavItems", bottomNavBarItems);
    }

    @Override
    public void addOneTapIngressBarMetadata() {
        storeConfig.put("StoreReIngressBarEnabled", true);
        storeConfig.put("StoreReIngressAccessibilityLabel", "Vrátit se do Amazon Fresh");
    }

    @Override
    public void addSearchBarMetaData() {
        // The parent runs first so every search key is written, then the Czech text follows under
        // the same key.
        super.addSearchBarMetaData();
        storeConfig.put("StoreSearchScopeDisplay", "Vyhledat na webu Amazon Fresh");
    }
}
