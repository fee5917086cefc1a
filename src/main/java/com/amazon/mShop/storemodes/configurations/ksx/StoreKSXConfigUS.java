/*
 * Supplies the US configuration for the ksx store mode by overriding the StoreConfig hooks. The
 * add… methods each write fixed entries into the inherited storeConfig. The three match methods
 * decide at run time whether a URL or the experiment treatment enters or leaves the mode. No hook
 * reads what another wrote, and no two write the same key, so their relative order does not change
 * the result.
 */
package com.amazon.mShop.storemodes.configurations.ksx;

import com.amazon.mShop.storemodes.R;
import com.amazon.mShop.storemodes.configurations.StoreConfig;
import com.amazon.mShop.storemodes.configurations.StoreConfigConstants;
import com.amazon.platform.extension.weblab.Weblabs;

import java.util.ArrayList;

public class StoreKSXConfigUS extends StoreConfig {
    @Override
    public void addStoreMetaData() {
        storeConfig.put("storeName", "ksx");
        storeConfig.put("storeRefmarker", "ksx");
        storeConfig.put("storeFrontPageUri", "https://www.amazon.com/ksx/dummy1");
        // storeName and storeRefmarker hold the same string here. Search is switched off for this
        // store.
        storeConfig.put("StoreSearchFunctionDisabled", true);
    }

    @Override
    public void addModeNavButtonMetaData() {
        storeConfig.put("ModeNavBackgroundColor", "#FFFFFF");
        storeConfig.put("ModeNavLogoImage", "store_modes_default_logo");
        storeConfig.put("ModeNavLogoHighlightColor", "#616161");
        storeConfig.put("ModeNavCloseIconColor", "#616161");
        storeConfig.put("ModeNavBackIconColor", "#616161");
    }

    @Override
    public void addModalModeNavMetaData() {
        storeConfig.put("ModalModeNavBackgroundColor", "#FFFFFF");
        storeConfig.put("ModalModeNavButtonIconColor", "#616161");
        storeConfig.put("ModalModeNavTextColor", "#616161");
    }

    @Override
    public void addBottomNavBarMetaData() {
        storeConfig.put("bottomNavBackgroundColor", "#FFFFFF");
        storeConfig.put("bottomNavIconColor", "#616161");
    }

    @Override
    public void addOneTapIngressBarMetadata() {
        // The bar is enabled, and the list below names the two egress reasons under which it is
        // wanted.
        storeConfig.put("StoreReIngressBarEnabled", true);

        ArrayList<StoreConfigConstants.StoreModesEgressReasonConfigType> reInressBarReasonList = new ArrayList<>();
        reInressBarReasonList.add(StoreConfigConstants.StoreModesEgressReasonConfigType.StoreModesEgressReasonOther);
        reInressBarReasonList.add(StoreConfigConstants.StoreModesEgressReasonConfigType.StoreModesEgressReasonTappedOnCloseButton);

        storeConfig.put("StoreReasonsToShowReIngressBar", reInressBarReasonList);
        storeConfig.put("StoreReIngressAccessibilityLabel", "Return to KSX");
    }

    @Override
    public void addBottomNavBarItems() {
        // Two tabs are added in order. ArrayList keeps that order when it is stored under
        // bottomNavItems, and the Home target is the same path as storeFrontPageUri.
        ArrayList<Object> bottomNavBarItemsList = new ArrayList<>();
        bottomNavBarItemsList.add(addBottomNavBarItem("Home", "ic_tab_home", "bottomNavDefaultButton", "home", "https://www.amazon.com/ksx/dummy1"));
        bottomNavBarItemsList.add(addBottomNavBarItem("Menu", "ic_tab_me", "bottomNavDefaultButton", "menu", "https://www.amazon.com/ksx/dummy2"));
        storeConfig.put("bottomNavItems", bottomNavBarItemsList);
    }

    @Override
    public boolean ingressUrlMatch(String url) {
        // This is a plain case-sensitive substring test, so "ksx" anywhere in the path or query
        // matches, while "KSX" does not. A null url throws NullPointerException.
        return url.contains("ksx");
    }

    @Override
    public boolean ingressWeblabMatch() {
        // Calling equals on the literal means a null treatment gives false instead of throwing.
        // Any treatment other than exactly "T1" keeps the mode off.
        return "T1".equals(Weblabs.getWeblab(R.id.KSX_CXI_ANDROID).triggerAndGetTreatment());
    }

    @Override
    public boolean egressUrlMatch(String url) {
        // Any URL containing "/dp/" leaves the mode. A URL holding both "ksx" and "/dp/" satisfies
        // both this and ingressUrlMatch.
        return url.contains("/dp/");
    }
}
