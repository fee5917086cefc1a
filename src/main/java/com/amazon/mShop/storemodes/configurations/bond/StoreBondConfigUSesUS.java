/*
 * Spanish-language variant of the luxury store: it inherits every hook and predicate and replaces
 * only the visible text. Its implicit constructor runs the parent chain, whose hook calls dispatch
 * to these overrides, so storeConfig ends up holding the Spanish values.
 */
package com.amazon.mShop.storemodes.configurations.bond;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StoreBondConfigUSesUS extends StoreBondConfigUS {

    @Override
    public void addBottomNavBarItems() {
        // Same three entries and cart-counter numbers as the parent, with translated titles. The
        // parent's version of this hook never runs, so this list is the only one stored.
        List<Map<String, String>> bottomNavItems = new ArrayList<>();
        bottomNavItems.add(addBottomNavBarItem("Hogar", "ic_tab_home", "bottomNavDefaultButton",
                "home", "https://www.amazon.com/luxury/gateway"));
        bottomNavItems.add(addBottomNavBarItem("Diseñadores", "ic_designers", "bottomNavDefaultButton",
                "dsgnr", "https://www.amazon.com/luxury/designers"));
        bottomNavItems.add(addBottomNavBarItem("Bolsa", "ic_bond_bag_empty", "bottomNavCartButton", "cart",
                "https://www.amazon.com/cart/luxury","true", "#FFFFFF","ic_bond_bag_empty",
                "ic_bond_bag_full", "0", "-3","11","9", "9", "11", "10"));
        storeConfig.put("bottomNavItems", bottomNavItems);
    }

    @Override
    public void addSearchBarMetaData() {
        // The parent runs first so that every search key exists; this method then overwrites the
        // two text keys. Putting them before the super call would let the parent's English values
        // win.
        super.addSearchBarMetaData();
        storeConfig.put("StoreSearchScopeDisplay", "Buscar en Tiendas de Lujo");
        storeConfig.put("StoreSearchScopeCategoryName", "Tiendas de Lujo");
    }

    @Override
    public void addOneTapIngressBarMetadata() {
        // There is no super call, so both keys must be written here.
        storeConfig.put("StoreReIngressBarEnabled", true);
        storeConfig.put("StoreReIngressAccessibilityLabel", "Volver a Tiendas de Lujo");
    }

    @Override
    public void addSubNavBarItems() {
        List<Map<String, String>> subNavItems = new ArrayList<Map<String, String>>();
        subNavItems.add(addSubNavBarItem("bond-sub-nav-new-arrivals", "bond-sub-nav-new-arrivals", "Lo último", "https://www.amazon.com/s?i=luxury&rh=n:18981045011&s=date-desc-rank"));
        subNavItems.add(addSubNavBarItem("bond-sub-nav-women", "bond-sub-nav-women", "Mujer", "https://www.amazon.com/s?rh=n:20722800011&i=luxury"));
        subNavItems.add(addSubNavBarItem("bond-sub-nav-men", "bond-sub-nav-men", "Hombre", "https://www.amazon.com/s?rh=n:20722933011&i=luxury"));
        subNavItems.add(addSubNavBarItem("bond-sub-nav-beauty", "bond-sub-nav-beauty", "Belleza", "https://www.amazon.com/s?rh=n:20657941011&i=luxury"));
        storeConfig.put("subNavItems", subNavItems);
    }
}
