/*
 * Hindi-language variant of the India food store config: it inherits every other setting and URL
 * test and replaces only the bottom-nav tab list, rebuilding all three items with translated
 * labels.
 */
package com.amazon.mShop.storemodes.configurations.primefood;

import java.util.ArrayList;

public class StorePrimefoodConfigINhiIN extends StorePrimefoodConfigIN {

    @Override
    public void addBottomNavBarItems() {
        // Icons, styles, tab ids and URLs match the parent's list item for item. Because the whole
        // list is replaced without calling super, a tab added or changed in the parent must be
        // copied here too.
        ArrayList bottomNavItems = new ArrayList<>();
        bottomNavItems.add(addBottomNavBarItem("होम",
                                               "ic_tab_home",
                                               "bottomNavDefaultButton",
                                               "home",
                                               "https://www.amazon.in/primefood"));
        bottomNavItems.add(addBottomNavBarItem("आपके ऑर्डर",
                                               "amazonfood_yo",
                                               "bottomNavDefaultButton",
                                               "tab_yo",
                                               "https://www.amazon.in/primefood/your-orders"));
        bottomNavItems.add(addBottomNavBarItem("कार्ट",
                                               "amazonfood_cart",
                                               "bottomNavDefaultButton",
                                               "tab_cart",
                                               "https://www.amazon.in/primefood/cartDetails"));

        storeConfig.put("bottomNavItems", bottomNavItems);
    }
}
