/*
 * Gives the German Fresh configuration Dutch texts for the two bottom nav items, the re-ingress
 * accessibility label and the search scope display; icons, identifiers and amazon.de URLs match
 * the English variant.
 */
package com.amazon.mShop.storemodes.configurations.fresh;

import java.util.ArrayList;

public class StoreFreshConfigDEnlNL extends StoreFreshConfigDE {
    @Override
    public void addBottomNavBarItems() {
        ArrayList items = new ArrayList<>();

        items.add(addBottomNavBarItem("Huis", "ic_tab_home", "bottomNavDefaultButton", "home", "https://www.amazon.de/amazonfresh"));
        items.add(addBottomNavBarItem("Winkelwagen", "ic_tab_cart", "bottomNavCartButton", "tab_cart", "https://www.amazon.de/cart/fresh?almBrandId=QW1hem9uIEZyZXNo"));

        storeConfig.put("bottomNavItems", items);
    }

    @Override
    public void addOneTapIngressBarMetadata() {
        storeConfig.put("StoreReIngressBarEnabled", true);
        storeConfig.put("StoreReIngressAccessibilityLabel", "Terug naar Amazon Fresh");
    }

    @Override
    public void addSearchBarMetaData() {
        // The parent's search bar entries are written first, so the Dutch scope text is the last
        // value put for StoreSearchScopeDisplay.
        super.addSearchBarMetaData();
        storeConfig.put("StoreSearchScopeDisplay", "Zoeken in Amazon Fresh");
    }
}
