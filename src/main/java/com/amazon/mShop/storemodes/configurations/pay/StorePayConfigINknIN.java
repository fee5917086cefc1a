/*
 * Keeps every StorePayConfigIN setting and replaces only the labels of the five bottom-bar tabs.
 * URL matching, the weblab check, colours and the disabled re-entry bar come from the parent
 * unchanged.
 */
package com.amazon.mShop.storemodes.configurations.pay;

import java.util.ArrayList;

public class StorePayConfigINknIN extends StorePayConfigIN {
    @Override
    public void addBottomNavBarItems() {
        // This replaces the parent's list outright, since super is not called. The icon, kind, key
        // and target at each position must match the parent's; the labels are Unicode escapes
        // resolved before the code is parsed.
        ArrayList<Object> bottomNavBarItemsList = new ArrayList<>();
        bottomNavBarItemsList.add(addBottomNavBarItem("\u0cb9\u0ccb\u0c82", "ic_tab_pay_home", "bottomNavDefaultButton", "home", "https://www.amazon.in/amazonpay/home"));
        bottomNavBarItemsList.add(addBottomNavBarItem("\u0c85\u0c95\u0ccc\u0c82\u0c9f\u0ccd", "ic_tab_pay_account", "bottomNavDefaultButton", "account", "https://www.amazon.in/b?node=22143502031&ref_=apay_mobhome_Wallet"));
        bottomNavBarItemsList.add(addBottomNavBarItem("\u0caa\u0cc6 \u0ca8\u0ccc", "ic_tab_pay_scan", "bottomNavDefaultButton", "pay", "https://www.amazon.in/gp/pwain/landing/ref=gwm_misc_3?ie=UTF8&ref_tag=gw1_snp"));
        bottomNavBarItemsList.add(addBottomNavBarItem("\u0c9f\u0ccd\u0cb0\u0cbe\u0ca8\u0ccd\u0cb8\u0cbe\u0c95\u0ccd\u0cb7\u0ca8\u0ccd\u0cb8\u0ccd", "ic_tab_pay_transactions", "bottomNavDefaultButton", "th", "https://www.amazon.in/pay/history"));
        bottomNavBarItemsList.add(addBottomNavBarItem("\u0cb0\u0cc6\u0cb5\u0cb0\u0ccd\u0ca1\u0ccd\u0cb8\u0ccd", "ic_tab_pay_rewards", "bottomNavDefaultButton", "rewards", "https://www.amazon.in/b?node=21102071031"));
        storeConfig.put("bottomNavItems", bottomNavBarItemsList);
    }
}
