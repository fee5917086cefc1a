/*
 * Carries over all of StorePayConfigIN and overrides just the bottom-bar tab labels. Ingress and
 * egress matching, the weblab check, colours and the disabled re-entry bar are therefore shared
 * with the parent and its other subclasses.
 */
package com.amazon.mShop.storemodes.configurations.pay;

import java.util.ArrayList;

public class StorePayConfigINtaIN extends StorePayConfigIN {
    @Override
    public void addBottomNavBarItems() {
        // This rebuilds the list instead of extending super's. All five items mirror the parent's
        // icon, kind, key and target in the same order, and only the labels differ, given as
        // Unicode escapes translated before parsing.
        ArrayList<Object> bottomNavBarItemsList = new ArrayList<>();
        bottomNavBarItemsList.add(addBottomNavBarItem("\u0bb9\u0bcb\u0bae\u0bcb", "ic_tab_pay_home", "bottomNavDefaultButton", "home", "https://www.amazon.in/amazonpay/home"));
        bottomNavBarItemsList.add(addBottomNavBarItem("\u0b85\u0b95\u0bcd\u0b95\u0bcc\u0ba9\u0bcd\u0b9f\u0bcd", "ic_tab_pay_account", "bottomNavDefaultButton", "account", "https://www.amazon.in/b?node=22143502031&ref_=apay_mobhome_Wallet"));
        bottomNavBarItemsList.add(addBottomNavBarItem("\u0baa\u0bc6 \u0ba8\u0bca\u0bb5\u0bcd", "ic_tab_pay_scan", "bottomNavDefaultButton", "pay", "https://www.amazon.in/gp/pwain/landing/ref=gwm_misc_3?ie=UTF8&ref_tag=gw1_snp"));
        bottomNavBarItemsList.add(addBottomNavBarItem("\u0b9f\u0bcd\u0bb0\u0bbe\u0ba9\u0bcd\u0bb8\u0bbe\u0b95\u0bcd\u0bb7\u0ba9\u0bcd\u0bb8\u0bcd", "ic_tab_pay_transactions", "bottomNavDefaultButton", "th", "https://www.amazon.in/pay/history"));
        bottomNavBarItemsList.add(addBottomNavBarItem("\u0bb0\u0bc7\u0bb5\u0bbe\u0bb0\u0bcd\u0b9f\u0bcd\u0bb8\u0bcd", "ic_tab_pay_rewards", "bottomNavDefaultButton", "rewards", "https://www.amazon.in/b?node=21102071031"));
        storeConfig.put("bottomNavItems", bottomNavBarItemsList);
    }
}
