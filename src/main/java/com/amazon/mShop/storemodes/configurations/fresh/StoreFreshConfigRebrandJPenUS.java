/*
 * English variant of StoreFreshConfigRebrandJP that overrides the bottom tabs, the return-bar
 * label and the search caption with English text and inherits the rest.
 */
package com.amazon.mShop.storemodes.configurations.fresh;

import java.util.ArrayList;

public class StoreFreshConfigRebrandJPenUS extends StoreFreshConfigRebrandJP {


    @Override
    public void addBottomNavBarItems() {
        // The home URL keeps the almBrandId query, while the cart URL is the bare /cart/fresh path
        // on the .co.jp host with no query string.
        final ArrayList bottomNavItems = new ArrayList();
        bottomNavItems.add(
                addBottomNavBarItem(
                        "Home",
                        "ic_tab_home",
                        "bottomNavDefaultButton",
                        "home",
                        "https://www.amazon.co.jp/alm/storefront?almBrandId=QW1hem9uIEZyZXNo"));
        bottomNavItems.add(
                addBottomNavBarItem(
                        "Cart",
                        "ic_tab_cart",
                        "bottomNavCartButton",
                        "tab_cart",
                        "https://www.amazon.co.jp/cart/fresh"));
        storeConfig.put("bottomNavItems", bottomNavItems);
    }

    @Override
    public void addOneTapIngressBarMetadata() {
        storeConfig.put("StoreReIngressBarEnabled", true);
        storeConfig.put("StoreReIngressAccessibilityLabel", "Return to Amazon Fresh");
    }

    @Override
    public void addSearchBarMetaData() {
        // super runs first, so the English caption is the final write to StoreSearchScopeDisplay
        // and follows every parent search-bar entry.
        super.addSearchBarMetaData();
        storeConfig.put("StoreSearchScopeDisplay", "Search in Amazon Fresh");
    }

}
