/*
 * Home tab that ties the HOME stack to the home layout and accessibility label. It reports order
 * 10, the lowest of the four tab controllers, and keeps the base tap and reselect behavior.
 */
package com.amazon.mShop.chrome.bottomtabs;

import com.amazon.mShop.bottomTabs.BottomTabStack;
import com.amazon.mShop.chrome.R;

public class HomeTabController extends BaseTabController
{
    private static final String TAG;
    
    static {
        TAG = HomeTabController.class.getSimpleName();
    }
    
    public HomeTabController() {
        this.mStackName = BottomTabStack.HOME.name();
    }
    
    @Override
    String getAccessibilityTextId() {
        return "com.amazon.mShop.chrome:string/accessibility_bottomNav_home";
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.bottom_tab_home;
    }
    
    public int getOrder() {
        return 10;
    }
}
