/*
 * Reuses StorePayConfigIN in full and changes only the text of the five bottom-bar tabs. Matching,
 * colours, the weblab check and the disabled re-entry bar are all inherited unchanged.
 */
package com.amazon.mShop.storemodes.configurations.pay;

import java.util.ArrayList;

public class StorePayConfigINhiIN extends StorePayConfigIN {
    @Override
    public void addBottomNavBarItems() {
        // The list is built without super, so it replaces the parent's. Each position keeps the
        // parent's icon, kind, key and target; only the label differs, written as Unicode escapes
        // that Java converts before parsing.
        ArrayList<Object> bottomNavBarItemsList = new ArrayList<>();
        bottomNavBarItemsList.add(addBottomNavBarItem("\u0939\u094b\u092e", "ic_tab_pay_home", "bottomNavDefaultButton", "home", "https://www.amazon.in/amazonpay/home"));
        bottomNavBarItemsList.add(addBottomNavBarItem("\u0905\u0915\u093e\u0909\u0902\u091f", "ic_tab_pay_account", "bottomNavDefaultButton", "account", "https://www.amazon.in/b?node=22143502031&ref_=apay_mobhome_Wallet"));
        bottomNavBarItemsList.add(addBottomNavBarItem("\u092a\u0947 \u0915\u0930\u0947\u0902", "ic_tab_pay_scan", "bottomNavDefaultButton", "pay", "https://www.amazon.in/gp/pwain/landing/ref=gwm_misc_3?ie=UTF8&ref_tag=gw1_snp"));
        bottomNavBarItemsList.add(addBottomNavBarItem("\u091f\u094d\u0930\u093e\u0902\u095b\u0948\u0915\u094d\u0936\u0928\u094d\u0938", "ic_tab_pay_transactions", "bottomNavDefaultButton", "th", "https://www.amazon.in/pay/history"));
        bottomNavBarItemsList.add(addBottomNavBarItem("\u0930\u093f\u0935\u093e\u0930\u094d\u0921\u094d\u0938", "ic_tab_pay_rewards", "bottomNavDefaultButton", "rewards", "https://www.amazon.in/b?node=21102071031"));
        storeConfig.put("bottomNavItems", bottomNavBarItemsList);
    }
}
