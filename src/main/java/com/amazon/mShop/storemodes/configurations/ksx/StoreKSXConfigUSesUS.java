/*
 * Reuses the US ksx configuration in full, except for the tab labels and the text of the re-entry
 * bar's accessibility label.
 */
package com.amazon.mShop.storemodes.configurations.ksx;

import com.amazon.mShop.storemodes.configurations.StoreConfigConstants;

import java.util.ArrayList;

public class StoreKSXConfigUSesUS extends StoreKSXConfigUS {
    @Override
    public void addBottomNavBarItems() {
        // The list is rebuilt without calling super and replaces the parent's. Only each item's
        // first argument differs, so icons, kinds, keys and targets must be kept in step with the
        // parent by hand.
        ArrayList<Object> bottomNavBarItemsList = new ArrayList<>();
        bottomNavBarItemsList.add(addBottomNavBarItem("Hogar", "ic_tab_home", "bottomNavDefaultButton", "home", "https://www.amazon.com/ksx/dummy1"));
        bottomNavBarItemsList.add(addBottomNavBarItem("Men\u00fa", "ic_tab_me", "bottomNavDefaultButton", "menu", "https://www.amazon.com/ksx/dummy2"));
        storeConfig.put("bottomNavItems", bottomNavBarItemsList);
    }

    @Override
    public void addOneTapIngressBarMetadata() {
        // This overrides without calling super, so the enabled flag and the two-reason list are
        // restated here, and a later change to the parent's list does not reach this class.
        storeConfig.put("StoreReIngressBarEnabled", true);

        ArrayList<StoreConfigConstants.StoreModesEgressReasonConfigType> reInressBarReasonList = new ArrayList<>();
        reInressBarReasonList.add(StoreConfigConstants.StoreModesEgressReasonConfigType.StoreModesEgressReasonOther);
        reInressBarReasonList.add(StoreConfigConstants.StoreModesEgressReasonConfigType.StoreModesEgressReasonTappedOnCloseButton);

        storeConfig.put("StoreReasonsToShowReIngressBar", reInressBarReasonList);
        storeConfig.put("StoreReIngressAccessibilityLabel", "Regresar en KSX");
    }
}
