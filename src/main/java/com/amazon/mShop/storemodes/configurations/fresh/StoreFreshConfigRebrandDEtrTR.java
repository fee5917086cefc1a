/*
 * Turkish variant of StoreFreshConfigRebrandDE that supplies its own tab labels, return-bar label
 * and search caption; all other store settings come from the parent.
 */
package com.amazon.mShop.storemodes.configurations.fresh;

import java.util.ArrayList;

public class StoreFreshConfigRebrandDEtrTR extends StoreFreshConfigRebrandDE {


    @Override
    public void addBottomNavBarItems() {
        // The list is rebuilt and put under bottomNavItems each time the method runs, with the
        // home item at index 0 and the cart item at index 1.
        final ArrayList bottomNavItems = new ArrayList();
        bottomNavItems.add(
                addBottomNavBarItem(
                        "Ev",
                        "ic_tab_home",
                        "bottomNavDefaultButton",
                        "home",
                        "https://www.amazon.de/alm/storefront?almBrandId=QW1hem9uIEZyZXNo"));
        bottomNavItems.add(
                addBottomNavBarItem(
                        "Alışveriş Sepeti",
                        "ic_tab_cart",
                        "bottomNavCartButton",
                        "tab_cart",
                        "https://www.amazon.de/cart/fresh?almBrandId=QW1hem9uIEZyZXNo"));
        storeConfig.put("bottomNavItems", bottomNavItems);
    }

    @Override
    public void addOneTapIngressBarMetadata() {
        storeConfig.put("StoreReIngressBarEnabled", true);
        storeConfig.put("StoreReIngressAccessibilityLabel", "Şuraya geri dön: Amazon Fresh");
    }

    @Override
    public void addSearchBarMetaData() {
        // This put follows super, so the Turkish caption is written after the parent's search-bar
        // values.
        super.addSearchBarMetaData();
        storeConfig.put("StoreSearchScopeDisplay", "Amazon Fresh'te Arama");
    }

}
