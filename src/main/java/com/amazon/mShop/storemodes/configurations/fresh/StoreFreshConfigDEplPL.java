/*
 * Supplies Polish texts for the German Fresh store: Dom and Koszyk bottom nav items, the
 * re-ingress accessibility label, and a search scope display written after StoreFreshConfigDE's
 * own search bar entries.
 */
package com.amazon.mShop.storemodes.configurations.fresh;

import java.util.ArrayList;

public class StoreFreshConfigDEplPL extends StoreFreshConfigDE {
    @Override
    public void addBottomNavBarItems() {
        // Built without calling super, so the parent's bottom nav items are not added to this
        // list.
        ArrayList items = new ArrayList<>();

        items.add(addBottomNavBarItem("Dom", "ic_tab_home", "bottomNavDefaultButton", "home", "https://www.amazon.de/amazonfresh"));
        items.add(addBottomNavBarItem("Koszyk", "ic_tab_cart", "bottomNavCartButton", "tab_cart", "https://www.amazon.de/cart/fresh?almBrandId=QW1hem9uIEZyZXNo"));

        storeConfig.put("bottomNavItems", items);
    }

    @Override
    public void addOneTapIngressBarMetadata() {
        storeConfig.put("StoreReIngressBarEnabled", true);
        storeConfig.put("StoreReIngressAccessibilityLabel", "Powrót do Amazon Fresh");
    }

    @Override
    public void addSearchBarMetaData() {
        super.addSearchBarMetaData();
        storeConfig.put("StoreSearchScopeDisplay", "Szukaj w programie Amazon Fresh");
    }
}
