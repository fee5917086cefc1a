/*
 * Menu tab that ties the HAMBURGER stack to its layout and menu accessibility label. It reports
 * order 40, the highest of the four tab controllers.
 */
package com.amazon.mShop.chrome.bottomtabs;

import com.amazon.mShop.bottomTabs.BottomTabStack;
import com.amazon.mShop.chrome.R;

public class HamburgerTabController extends BaseTabController
{
    public HamburgerTabController() {
        this.mStackName = BottomTabStack.HAMBURGER.name();
    }
    
    @Override
    String getAccessibilityTextId() {
        return "com.amazon.mShop.chrome:string/accessibility_bottomNav_menu";
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.bottom_tab_hamburger;
    }
    
    public int getOrder() {
        return 40;
    }
}
