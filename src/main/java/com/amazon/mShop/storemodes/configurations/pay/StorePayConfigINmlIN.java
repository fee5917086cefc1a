/*
 * Inherits the whole Pay configuration and swaps in different text for the five bottom-bar tab
 * labels. Ingress and egress rules, the weblab check, colours and the disabled re-entry bar stay
 * as in StorePayConfigIN.
 */
package com.amazon.mShop.storemodes.configurations.pay;

import java.util.ArrayList;

public class StorePayConfigINmlIN extends StorePayConfigIN {
    @Override
    public void addBottomNavBarItems() {
        // No super call is made, so this list is all the bar gets. Items follow the parent's order
        // with identical icon, kind, key and target, and the labels are written as Unicode escapes
        // that Java decodes early.
        ArrayList<Object> bottomNavBarItemsList = new ArrayList<>();
        bottomNavBarItemsList.add(addBottomNavBarItem("\u0d39\u0d4b\u0d02", "ic_tab_pay_home", "bottomNavDefaultButton", "home", "https://www.amazon.in/amazonpay/home"));
        bottomNavBarItemsList.add(addBottomNavBarItem("\u0d05\u0d15\u0d4d\u0d15\u0d57\u0d23\u0d4d\u0d1f\u0d4d", "ic_tab_pay_account", "bottomNavDefaultButton", "account", "https://www.amazon.in/b?node=22143502031&ref_=apay_mobhome_Wallet"));
        bottomNavBarItemsList.add(addBottomNavBarItem("\u0d2a\u0d47 \u0d28\u0d57", "ic_tab_pay_scan", "bottomNavDefaultButton", "pay", "https://www.amazon.in/gp/pwain/landing/ref=gwm_misc_3?ie=UTF8&ref_tag=gw1_snp"));
        bottomNavBarItemsList.add(addBottomNavBarItem("\u0d1f\u0d4d\u0d30\u0d3e\u0d28\u0d4d\u0d38\u0d3e\u0d15\u0d4d\u0d37\u0d28\u0d4d\u0d38\u0d4d", "ic_tab_pay_transactions", "bottomNavDefaultButton", "th", "https://www.amazon.in/pay/history"));
        bottomNavBarItemsList.add(addBottomNavBarItem("\u0d31\u0d46\u0d7b\u0d21\u0d38\u0d4d", "ic_tab_pay_rewards", "bottomNavDefaultButton", "rewards", "https://www.amazon.in/b?node=21102071031"));
        storeConfig.put("bottomNavItems", bottomNavBarItemsList);
    }
}
