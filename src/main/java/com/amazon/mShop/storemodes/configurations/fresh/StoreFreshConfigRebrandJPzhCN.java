/*
 * Chinese-language subclass of StoreFreshConfigRebrandJP that replaces the tab labels, the
 * return-bar accessibility label and the search caption, and inherits all other JP settings.
 */
package com.amazon.mShop.storemodes.configurations.fresh;

import java.util.ArrayList;

public class StoreFreshConfigRebrandJPzhCN extends StoreFreshConfigRebrandJP {


    @Override
    public void addBottomNavBarItems() {
        // The URLs are the same as in the English JP variant, with the almBrandId query on home
        // and none on cart; only the labels change.
        final ArrayList bottomNavItems = new ArrayList();
        bottomNavItems.add(
                addBottomNavBarItem(
                        "首页",
                        "ic_tab_home",
                        "bottomNavDefaultButton",
                        "home",
                        "https://www.amazon.co.jp/alm/storefront?almBrandId=QW1hem9uIEZyZXNo"));
        bottomNavItems.add(
                addBottomNavBarItem(
                        "购物车",
                        "ic_tab_cart",
                        "bottomNavCartButton",
                        "tab_cart",
                        "https://www.amazon.co.jp/cart/fresh"));
        storeConfig.put("bottomNavItems", bottomNavItems);
    }

    @Override
    public void addOneTapIngressBarMetadata() {
        storeConfig.put("StoreReIngressBarEnabled", true);
        storeConfig.put("StoreReIngressAccessibilityLabel", "返回亚马逊生鲜");
    }

    @Override
    public void addSearchBarMetaData() {
        // The parent fills its search-bar keys before this caption is put, so the caption written
        // here comes last.
        super.addSearchBarMetaData();
        storeConfig.put("StoreSearchScopeDisplay", "在 Amazon Fresh 中搜索");
    }

}
