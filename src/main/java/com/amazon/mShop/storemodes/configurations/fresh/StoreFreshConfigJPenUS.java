/*
 * Gives the Japan Fresh configuration English texts: Home and Cart bottom nav items, the
 * re-ingress accessibility label, and the search scope display, which is written after
 * StoreFreshConfigJP's search bar entries.
 */
package com.amazon.mShop.storemodes.configurations.fresh;

import java.util.ArrayList;

public class StoreFreshConfigJPenUS extends StoreFreshConfigJP {
    @Override
    public void addBottomNavBarItems() {
        ArrayList items = new ArrayList<>();

        items.add(addBottomNavBarItem("Home", "ic_tab_home", "bottomNavDefaultButton", "home", "https://www.amazon.co.jp/amazonfresh"));
        items.add(addBottomNavBarItem("Cart", "ic_tab_cart", "bottomNavCartButton", "tab_cart", "https://www.amazon.co.jp/cart/fresh?almBrandId=QW1hem9uIEZyZXNo"));


        storeConfig.put("bottomNavItems", items);
    }


    @Override
    public void addOneTapIngressBarMetadata() {
        storeConfig.put("StoreReIngressBarEnabled", true);
        storeConfig.put("StoreReIngressAccessibilityLabel", "Return to Amazon Fresh");
    }

    @Override
    public void addSearchBarMetaData() {
        // super runs first, so the English StoreSearchScopeDisplay written next is the last value
        // put for that key.
        super.addSearchBarMetaData();
        storeConfig.put("StoreSearchScopeDisplay", "Search in Amazon Fresh");
    }

}
