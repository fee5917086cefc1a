/*
 * Takes the Pay configuration as is, except for new text on the five bottom-bar tab labels. URL
 * matching, the weblab check, colours and the disabled re-entry bar remain those of
 * StorePayConfigIN.
 */
package com.amazon.mShop.storemodes.configurations.pay;

import java.util.ArrayList;

public class StorePayConfigINteIN extends StorePayConfigIN {
    @Override
    public void addBottomNavBarItems() {
        // The parent's list is not reused; this one replaces it. Position by position it repeats
        // the parent's icon, kind, key and target, and only the labels, written as Unicode escapes
        // that Java resolves before parsing, are new.
        ArrayList<Object> bottomNavBarItemsList = new ArrayList<>();
        bottomNavBarItemsList.add(addBottomNavBarItem("\u0c39\u0c4b\u0c2e\u0c4d", "ic_tab_pay_home", "bottomNavDefaultButton", "home", "https://www.amazon.in/amazonpay/home"));
        bottomNavBarItemsList.add(addBottomNavBarItem("\u0c05\u0c15\u0c4c\u0c02\u0c1f\u0c4d", "ic_tab_pay_account", "bottomNavDefaultButton", "account", "https://www.amazon.in/b?node=22143502031&ref_=apay_mobhome_Wallet"));
        bottomNavBarItemsList.add(addBottomNavBarItem("\u0c2a\u0c47 \u0c28\u0c4c", "ic_tab_pay_scan", "bottomNavDefaultButton", "pay", "https://www.amazon.in/gp/pwain/landing/ref=gwm_misc_3?ie=UTF8&ref_tag=gw1_snp"));
        bottomNavBarItemsList.add(addBottomNavBarItem("\u0c1f\u0c4d\u0c30\u0c3e\u0c28\u0c4d\u0c38\u0c15\u0c4d\u0c37\u0c28\u0c4d\u0c38\u0c4d", "ic_tab_pay_transactions", "bottomNavDefaultButton", "th", "https://www.amazon.in/pay/history"));
        bottomNavBarItemsList.add(addBottomNavBarItem("\u0c30\u0c3f\u0c35\u0c3e\u0c30\u0c4d\u0c21\u0c4d\u0c38\u0c4d", "ic_tab_pay_rewards", "bottomNavDefaultButton", "rewards", "https://www.amazon.in/b?node=21102071031"));
        storeConfig.put("bottomNavItems", bottomNavBarItemsList);
    }
}
