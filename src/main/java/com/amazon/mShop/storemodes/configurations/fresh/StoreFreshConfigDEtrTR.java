/*
 * Supplies Turkish texts for the German Fresh store, rebuilding the Ev and Alışveriş Sepeti bottom
 * nav items and setting the re-ingress label and search scope display; other settings come from
 * StoreFreshConfigDE.
 */
package com.amazon.mShop.storemodes.configurations.fresh;

import java.util.ArrayList;

public class StoreFreshConfigDEtrTR extends StoreFreshConfigDE {
    @Override
    public void addBottomNavBarItems() {
        ArrayList items = new ArrayList<>();

        items.add(addBottomNavBarItem("Ev", "ic_tab_home", "bottomNavDefaultButton", "home", "https://www.amazon.de/amazonfresh"));
        items.add(addBottomNavBarItem("Alışveriş Sepeti", "ic_tab_cart", "bottomNavCartButton", "tab_cart", "https://www.amazon.de/cart/fresh?almBrandId=QW1hem9uIEZyZXNo"));

        storeConfig.put("bottomNavItems", items);
    }

    @Override
    public void addOneTapIngressBarMetadata() {
        storeConfig.put("StoreReIngressBarEnabled", true);
        storeConfig.put("StoreReIngressAccessibilityLabel", "Şuraya geri dön: Amazon Fresh");
    }

    @Override
    public void addSearchBarMetaData() {
        // Calling super first keeps the inherited search bar entries and makes the Turkish scope
        // text the last value put for that key.
        super.addSearchBarMetaData();
        storeConfig.put("StoreSearchScopeDisplay", "Amazon Fresh'te Arama");
    }
}
