package com.amazon.mShop.chrome.extensions;

import android.content.Context;
import android.support.design.widget.TabLayout;

/**
 * As an UpdateNotificationSource, each tab receives its own publisher to signal changes.
 */
public interface TabExtension extends UpdateNotificationSource, VisibleChromeExtension {
    void prepareTab(TabLayout.Tab tab, Context context,int layoutId, int position);

    /**
     * Get order of the tab
     *
     * @return order of the tab.
     */
    int getOrder();

    /**
     * Get stack name associated with this tab.
     *
     * @return stack name.
     */
    String getStackName();

    void onTabSelected();

    void onTabUnselected();

    void onTabReselected();
}
