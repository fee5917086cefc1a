/*
 * Holds the state of the action-bar notification icon. At construction and on every resource or
 * attribute refresh, the CXI experience picks a business or regular icon drawable. That drawable
 * is badged when the notification hub service reports that badging is required. The click handler
 * opens the hub and refreshes the icon, hides the bottom tab bar's notification badge, and asks
 * the Me tab extension to refresh its own badge.
 */
package com.amazon.mShop.chrome.actionbar.model;

import android.view.View;
import android.view.ViewGroup;

import com.amazon.android.oma.hub.api.NotificationHubService;
import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.chrome.R;
import com.amazon.mShop.chrome.actionbar.WidgetAttributes;
import com.amazon.mShop.chrome.bottomtabs.MeTabController;
import com.amazon.mShop.chrome.extensions.ChromeExtensionManager;
import com.amazon.mShop.chrome.extensions.ChromeExtensionManagerActivity;
import com.amazon.mShop.rendering.BottomTabsBar;
import com.amazon.platform.service.ShopKitProvider;

/**
 * Contains data state for ChromeWidget Notification Icon
 *
 */
public class ChromeNotificationIconModel extends ChromeWidgetModel {
    private NotificationHubService notificationHub;

    public ChromeNotificationIconModel(final AmazonActivity activity, final ViewGroup container,
                                       final WidgetAttributes newAttributes) {
        super(activity, container, newAttributes);
        // The hub may be absent; each use checks for null, and without it the icon is always the
        // unbadged variant and a click opens nothing.
        notificationHub = ShopKitProvider
                            .getServiceOrNull(NotificationHubService.class);
        setNotificationBadgeVisibility();
        onClickListener = (View view) -> {
            if (notificationHub != null)  {
                notificationHub.launchNotificationHubActivity(activity);
                // Re-evaluated right after launching so the icon shows the hub's badge state after
                // opening.
                setNotificationBadgeVisibility();
            }

            // Runs even without a hub, so the bottom tab badge is hidden on every click.
            BottomTabsBar bottomTabController = getBottomTabController(activity);
            if (bottomTabController != null) {
                bottomTabController.setNotificationBadgeVisibility(View.GONE);
            }

            if (activity instanceof ChromeExtensionManagerActivity) {
                ((ChromeExtensionManagerActivity) activity).getChromeExtensionManager().execute(MeTabController.class, extension -> {
                    if (activity.getContentView() != null) {
                        // Posting defers the Me tab badge update to the content view's message
                        // queue; it is skipped when there is no content view.
                        activity.getContentView().post(extension::updateNotificationBadge);
                    }
                });
            }
        };

    }

    @Override
    protected void updateResources() {
        super.updateResources();
        setNotificationBadgeVisibility();
    }

    public void updateWithNewAttrs(WidgetAttributes newAttributes) {
        // After the base applies the attributes, the icon is set again, so in CXI mode the
        // badge-based drawable is the one left in place.
        super.updateWithNewWidgetAttrs(newAttributes);
        setNotificationBadgeVisibility();
    }

    private BottomTabsBar getBottomTabController(AmazonActivity activity) {
        // Returns null when the activity is not a ChromeExtensionManagerActivity or has no
        // extension manager.
        if (ChromeExtensionManagerActivity.class.isAssignableFrom(activity.getClass())) {
            ChromeExtensionManager chromeExtensionManager =
                    ((ChromeExtensionManagerActivity) activity).getChromeExtensionManager();
            if (chromeExtensionManager != null) {
                return chromeExtensionManager.getExtension(BottomTabsBar.class);
            }
        }
        return null;
    }

    boolean isNotificationBadgingRequired() {
        return notificationHub != null && notificationHub.isBadgingRequired();
    }

    void setNotificationBadgeVisibility() {
        // Outside CXI no drawable is set here. Example: a business user with badging required gets
        // ic_business_notify_badged, and a regular user without it gets ic_notify.
        if (isCXIExperience()) {
            if (isBusinessUser()) {
                int businessResId = isNotificationBadgingRequired()
                        ? R.drawable.ic_business_notify_badged : R.drawable.ic_business_notify;
                this.setImageDrawable(this.amazonActivity.getResources().getDrawable(businessResId));
            } else {
                int resId = isNotificationBadgingRequired()
                        ? R.drawable.ic_notify_badged : R.drawable.ic_notify;
                this.setImageDrawable(this.amazonActivity.getResources().getDrawable(resId));
            }
        }
    }
}
