/*
 * Spanish-language variant of the US grocery store config. It inherits the URL tests, colours and
 * store metadata and overrides only the user-facing strings: the bottom tab labels, the re-ingress
 * label and the search-scope text.
 */
package com.amazon.mShop.storemodes.configurations.wfm;

import java.util.ArrayList;

public class StoreWFMConfigUSesUS extends StoreWFMConfigUS {

    @Override
    public void addBottomNavBarItems() {
        // Same icons, styles, ids and URLs as the parent's two tabs; only the labels change, so
        // edits to the parent's tabs must be repeated here.
        ArrayList bottomNavItems = new ArrayList<>();
        bottomNavItems.add(addBottomNavBarItem("Inicio",
                                               "ic_tab_home",
                                               "bottomNavDefaultButton",
                                               "home",
                                               "https://www.amazon.com/wholefoodsapp/prime-code?almBrandId=VUZHIFdob2xlIEZvb2Rz&wfmAutoShowQRCode=false"));
        bottomNavItems.add(addBottomNavBarItem("Carrito",
                                               "ic_tab_cart",
                                               "bottomNavCartButton",
                                               "tab_cart",
                                               "https://www.amazon.com/cart/localmarket?almBrandId=VUZHIFdob2xlIEZvb2Rz&ref=wf_mob_ios_cc_ca"));

        storeConfig.put("bottomNavItems", bottomNavItems);
    }

    @Override
    public void addOneTapIngressBarMetadata() {
        // Re-declares the enabled flag because this override replaces the parent method instead of
        // calling super.
        storeConfig.put("StoreReIngressBarEnabled", true);
        storeConfig.put("StoreReIngressAccessibilityLabel", "Volver a Whole Foods Market");
    }

    @Override
    public void addSearchBarMetaData() {
        // super must run first. It writes the English scope text, which the next put then
        // overwrites; reversing the order would leave the English text in place.
        super.addSearchBarMetaData();
        storeConfig.put("StoreSearchScopeDisplay", "Buscar en Whole Foods Market");
    }

}
