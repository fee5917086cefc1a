/*
 * Spanish-language subclass of StoreFreshConfigUS that changes only the two tab labels, the
 * return-bar accessibility label and the search caption; colours, store values and match rules are
 * inherited.
 */
package com.amazon.mShop.storemodes.configurations.fresh;

import java.util.ArrayList;

public class StoreFreshConfigUSesUS extends StoreFreshConfigUS {


    @Override
    public void addBottomNavBarItems() {
        // Both URLs repeat the parent's tab URLs exactly; only the labels differ.
        final ArrayList bottomNavItems = new ArrayList();
        bottomNavItems.add(
                addBottomNavBarItem("Inicio",
                        "ic_tab_home",
                        "bottomNavDefaultButton",
                        "home",
                        "https://www.amazon.com/amazonfresh"));
        bottomNavItems.add(
                addBottomNavBarItem("Carrito",
                        "ic_tab_cart",
                        "bottomNavCartButton",
                        "tab_cart",
                        "https://www.amazon.com/cart/fresh?almBrandId=QW1hem9uIEZyZXNo&ref=fresh_mob_ios_cc_ca"));
        storeConfig.put("bottomNavItems", bottomNavItems);
    }

    @Override
    public void addOneTapIngressBarMetadata(){
        storeConfig.put("StoreReIngressBarEnabled", true);
        storeConfig.put("StoreReIngressAccessibilityLabel", "Volver a Amazon Fresh");
    }
    @Override
    public void addSearchBarMetaData() {
        // super writes every US search-bar key first, and this put then writes the Spanish caption
        // after the parent's English one under StoreSearchScopeDisplay.
        super.addSearchBarMetaData();
        storeConfig.put("StoreSearchScopeDisplay", "Buscar en Amazon Fresh");
    }
}
