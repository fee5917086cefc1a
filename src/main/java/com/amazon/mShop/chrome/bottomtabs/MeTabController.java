/*
 * Me tab that ties the ME stack to its layout and label and reports order 20. As a UI controller,
 * it checks its notification badge again on every navigation state change it receives.
 */
package com.amazon.mShop.chrome.bottomtabs;

import android.view.View;

import com.amazon.android.oma.hub.api.NotificationHubService;
import com.amazon.mShop.bottomTabs.BottomTabStack;
import com.amazon.mShop.chrome.R;
import com.amazon.mShop.chrome.layout.UIController;
import com.amazon.platform.navigation.api.state.NavigationStateChangeEvent;
import com.amazon.platform.service.ShopKitProvider;

public class MeTabController extends BaseTabController implements UIController
{
    public MeTabController() {
        this.mStackName = BottomTabStack.ME.name();
    }
    
    @Override
    String getAccessibilityTextId() {
        return "com.amazon.mShop.chrome:string/accessibility_bottomNav_me";
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.bottom_tab_me;
    }
    
    public int getOrder() {
        return 20;
    }
    
    /**
     * Does nothing before prepareTab, or when the layout has no badge view. If the notification
     * hub service is missing, the badge is hidden. If the service is present, the badge shows only
     * when it reports that badging is required.
     */
    public void updateNotificationBadge() {
        if (this.mTabButtonView == null) {
            return;
        }
        final View badgeView = this.mTabButtonView.findViewById(R.id.notification_badge);
        if (badgeView != null) {
            boolean showBadge = false;
            final NotificationHubService notificationHubService = ShopKitProvider.getServiceOrNull(NotificationHubService.class);
            if (notificationHubService != null && notificationHubService.isBadgingRequired()) {
                showBadge = true;
            }
            badgeView.setVisibility(showBadge ? View.VISIBLE : View.GONE);
        }
    }
    
    @Override
    public void updateUI(final NavigationStateChangeEvent navigationStateChangeEvent) {
        this.updateNotificationBadge();
    }
}
