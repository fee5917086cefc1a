/*
 * Configures the India payments store mode. The add… hooks fill the inherited storeConfig with
 * colours, a five-tab bottom bar and a disabled re-entry bar. ingressUrlMatch, ingressWeblabMatch
 * and egressUrlMatch decide from a URL or a treatment whether navigation enters or leaves the
 * mode. The subclasses shown override only addBottomNavBarItems, so every other answer here is
 * shared with them.
 */
package com.amazon.mShop.storemodes.configurations.pay;

import com.amazon.mShop.storemodes.R;
import com.amazon.mShop.storemodes.configurations.StoreConfig;
import com.amazon.platform.extension.weblab.Weblabs;

import java.util.ArrayList;

public class StorePayConfigIN extends StoreConfig {
    @Override
    public void addStoreMetaData() {
        // Unlike the ksx store, the name and refmarker differ, and the glow bar is also disabled.
        // The front page path contains "/gp/sva/", which ingressUrlMatch accepts.
        this.storeConfig.put("storeName", "amazon_pay");
        this.storeConfig.put("storeRefmarker", "ap");
        this.storeConfig.put("storeFrontPageUri", "https://www.amazon.in/gp/sva/dashboard");
        this.storeConfig.put("glowBarIsDisabled", true);
        this.storeConfig.put("StoreSearchFunctionDisabled", true);
    }

    @Override
    public void addModeNavButtonMetaData() {
        this.storeConfig.put("ModeNavBackgroundColor","#004466");
        this.storeConfig.put("ModeNavLogoImage","pay");
        this.storeConfig.put("ModeNavLogoHighlightColor","#FFFFFF");
        this.storeConfig.put("ModeNavCloseIconColor","#FFFFFF");
        this.storeConfig.put("ModeNavBackIconColor","#FFFFFF");
    }

    @Override
    public void addModalModeNavMetaData() {
        this.storeConfig.put("ModalModeNavBackgroundColor","#004466");
        this.storeConfig.put("ModalModeNavButtonIconColor","#FFFFFF");
        this.storeConfig.put("ModalModeNavTextColor","#FFFFFF");
    }

    @Override
    public void addBottomNavBarMetaData() {
        this.storeConfig.put("bottomNavBackgroundColor","#FFFFFF");
        this.storeConfig.put("bottomNavIconColor","#004466");
    }

    @Override
    public void addOneTapIngressBarMetadata() {
        // Only the enabled flag is written. No reason list or accessibility label is stored,
        // unlike the ksx configuration.
        this.storeConfig.put("StoreReIngressBarEnabled", false);
    }

    @Override
    public void addBottomNavBarItems() {
        // The Home, Pay Now, Transactions and Rewards targets each contain one of the
        // ingressUrlMatch substrings: "/amazonpay", "/gp/pwain/", "/pay/history" and
        // "node=21102071031".
        ArrayList<Object> bottomNavBarItemsList = new ArrayList<>();
        bottomNavBarItemsList.add(addBottomNavBarItem("Home", "ic_tab_pay_home", "bottomNavDefaultButton", "home", "https://www.amazon.in/amazonpay/home"));
        bottomNavBarItemsList.add(addBottomNavBarItem("Account", "ic_tab_pay_account", "bottomNavDefaultButton", "account", "https://www.amazon.in/b?node=22143502031&ref_=apay_mobhome_Wallet"));
        bottomNavBarItemsList.add(addBottomNavBarItem("Pay Now", "ic_tab_pay_scan", "bottomNavDefaultButton", "pay", "https://www.amazon.in/gp/pwain/landing/ref=gwm_misc_3?ie=UTF8&ref_tag=gw1_snp"));
        bottomNavBarItemsList.add(addBottomNavBarItem("Transactions", "ic_tab_pay_transactions", "bottomNavDefaultButton", "th", "https://www.amazon.in/pay/history"));
        bottomNavBarItemsList.add(addBottomNavBarItem("Rewards", "ic_tab_pay_rewards", "bottomNavDefaultButton", "rewards", "https://www.amazon.in/b?node=21102071031"));
        storeConfig.put("bottomNavItems", bottomNavBarItemsList);
    }

    @Override
    public boolean ingressUrlMatch(String url) {
        // This is a case-sensitive OR of substring tests that stops at the first hit. "/amazonpay"
        // has no closing slash, so it also matches longer segments that start with it.
        // "node=207408360310" still contains "node=20740836031" and matches. A null url throws
        // NullPointerException.
        return (      url.contains("/gp/sva/")
                || url.contains("/hfc/")
                || url.contains("/amazonpay")
                || url.contains("/apay/")
                || url.contains("node=20740836031")
                || url.contains("node=21102071031")
                || url.contains("node=15246428031")
                || url.contains("nodeId=GHR2HL9YGCRNQA3K")
                || url.contains("/pay/history")
                || url.contains("/gp/pwain/")
                || url.contains("/flights")
                || url.contains("/bus-tickets")
                || url.contains("/train-tickets")
                || url.contains("/movie-tickets")
                || url.contains("nodeId=GJUW2A8B4X2R4HT7")
                || url.contains("nodeId=GJQQ4MWH9HT9EU5Y")
                || url.contains("nodeId=GDYRXRKS8NUT3D3W")
                || url.contains("nodeId=GVLCMPJXJ8LE2CTZ")
                || url.contains("nodeId=GMZ6SVUQLMPG8FVK")
                || url.contains("nodeId=GL2FJV2ABSGNFXW9")
        );
    }

    @Override
    public boolean ingressWeblabMatch() {
        // A null treatment yields false rather than an exception; only "T1" turns the mode on.
        return "T1".equals(Weblabs.getWeblab(R.id.APPX_AMAZON_PAY_STOREMODE_IN_ANDROID).triggerAndGetTreatment());
    }

    @Override
    public boolean egressUrlMatch(String url) {
        // The bare site root is compared whole and ignoring case, with or without the final slash.
        // The root with a query string appended fails both comparisons and falls through to the
        // substring tests. "gp/aw/ya/" has no leading slash, so it matches wherever that text
        // appears.
        return (      url.equalsIgnoreCase("https://www.amazon.in/")
                || url.equalsIgnoreCase("https://www.amazon.in")
                || url.contains("gp/aw/ya/")
                || url.contains("/gp/cart/view.html")
                || url.contains("/gp/aw/c/")
                || url.contains("/gp/aw/c?")
                || url.contains("/gp/aw/message")
        );
    }
}
