/*
 * Shows or hides an action-bar bell and its unread badge from the notification hub service's
 * state, and opens the hub when tapped. The two child views come from onFinishInflate or the
 * package constructor, and updateNotificationHubBell sets their visibility on attach and on window
 * visibility changes. A click closes the drawer, then logs metrics and launches the hub. Sign-in
 * and sign-out reset the hub's badging flag and clear the app icon badge.
 */
package com.amazon.mShop.wonderland;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.amazon.android.oma.badging.api.AppIconBadgingService;
import com.amazon.android.oma.hub.api.NotificationHubService;
import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.actionBar.AppChromeMetricsLogger;
import com.amazon.mShop.actionBar.AppChromeNexusMetricEvent;
import com.amazon.mShop.actionBar.AppChromeNexusMetricsLogger;
import com.amazon.mShop.chrome.R;
import com.amazon.mShop.metrics.AppNavEventField;
import com.amazon.mShop.model.auth.User;
import com.amazon.mShop.model.auth.UserListener;
import com.amazon.platform.service.ShopKitProvider;

/**
 * Class that handles setup and state management for Notification Hub Bell 
 * which appears on the action bar and is used to launch Notification Hub
 */

public class WonderlandNotificationHubBellView extends RelativeLayout implements UserListener {
  private View mActionBarNotificationHubBell;
  private View mActionBarNotificationHubBellUnreadBadge;
  /**
   * Either service may be null; every use below checks for null first.
   */
  private NotificationHubService notificationHub = ShopKitProvider.getServiceOrNull(NotificationHubService.class);
  private AppIconBadgingService appIconBadging = ShopKitProvider.getServiceOrNull(AppIconBadgingService.class);

  /**
   * Public constructor for WonderlandNotificationHubBellView
   * @param context context of the view, expected to be an AmazonActivity to launch Notification Hub
   * @param attributes attributes from the layout
   */
  public WonderlandNotificationHubBellView(final Context context, final AttributeSet attributes) {
    super(context, attributes);
    // Registers this view with User so that the sign-in and sign-out callbacks below can reset
    // badge state.
    User.addUserListener(this);
    this.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // Only an AmazonActivity context opens the hub; with any other context the click does
        // nothing.
        if (context instanceof AmazonActivity) {
          final AmazonActivity amazonActivity = (AmazonActivity) context;
          amazonActivity.closeDrawerAndExecute(true, new Runnable() {
            @Override
            public void run() {
              // Logging runs before the launch, so the ref marker reads the badging flag before
              // the hub activity is started.
              logRefMarkerForActionBarNotificationHub(amazonActivity);
              if (notificationHub != null) {
                notificationHub.launchNotificationHubActivity(amazonActivity);
              }
            }
          });
        }
      }
    });
  }

  /**
   * package access constructor that injects the bell views directly
   * @param actionBarNotificationHubBell the NH bell
   * @param actionBarNotificationHubBellBadge the NH bell badge
   */
  WonderlandNotificationHubBellView(View actionBarNotificationHubBell, View actionBarNotificationHubBellBadge) {
    // Builds the layout with no context or attributes and registers no click or user listener, so
    // only the visibility logic works with these injected views.
    super(null, null);
    this.mActionBarNotificationHubBell = actionBarNotificationHubBell;
    this.mActionBarNotificationHubBellUnreadBadge = actionBarNotificationHubBellBadge;
  }
  
  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Shows the bell as soon as the view is attached; onWindowVisibilityChanged is where it gets
    // hidden if the hub bell is disabled.
    updateNotificationHubBell();
  }

  @Override
  public void onWindowVisibilityChanged(int visibility) {
    // A missing hub service is treated the same as a disabled bell, so the container and both
    // children are hidden.
    if (notificationHub == null || !notificationHub.isNotificationHubBellEnabled(getContext())) {
      setVisibility(View.GONE);
      mActionBarNotificationHubBell.setVisibility(View.GONE);
      mActionBarNotificationHubBellUnreadBadge.setVisibility(View.GONE);
      // The app icon badge is cleared only when the hub service exists and its menu entry is also
      // disabled; a null hub service leaves the icon badge untouched.
      if(notificationHub != null && !notificationHub.isNotificationHubMenuEnabled(getContext()) && appIconBadging != null) {
        appIconBadging.clearAppIconBadge(getContext());
      }
    } else {
      updateNotificationHubBell();
    }
    super.onWindowVisibilityChanged(visibility);
  }

  private void updateNotificationHubBell() {
    // Both children must already be set; before that this does nothing.
    if ((mActionBarNotificationHubBell != null) && (mActionBarNotificationHubBellUnreadBadge != null)) {
      setVisibility(View.VISIBLE);
      mActionBarNotificationHubBell.setVisibility(View.VISIBLE);
      // The badge follows the hub's badging flag, and it stays hidden when there is no hub
      // service.
      if (notificationHub!=null && notificationHub.isBadgingRequired()) {
        mActionBarNotificationHubBellUnreadBadge.setVisibility(View.VISIBLE);
      } else {
        mActionBarNotificationHubBellUnreadBadge.setVisibility(View.GONE);
      }
    }
  }
  
  @Override
  public void onFinishInflate() {
    super.onFinishInflate();
    mActionBarNotificationHubBell = findViewById(R.id.action_bar_notification_hub_bell);
    mActionBarNotificationHubBellUnreadBadge = findViewById(R.id.action_bar_notification_hub_bell_badge);
  }

  @Override
  public void userUpdated(User newUser) {
  }

  @Override
  public void userSignedIn(User newUser) {
    // Resetting the flag means the next updateNotificationHubBell call hides the badge; the
    // launcher icon badge is cleared as well.
    if(notificationHub != null) {
      notificationHub.setBadgingRequired(false);
    }
    if (appIconBadging != null) {
      appIconBadging.clearAppIconBadge(getContext());
    }
  }

  @Override
  public void userSignedOut() {
    if(notificationHub != null) {
      notificationHub.setBadgingRequired(false);
    }
    if (appIconBadging != null) {
      appIconBadging.clearAppIconBadge(getContext());
    }
  }

  private void logRefMarkerForActionBarNotificationHub(AmazonActivity amazonActivity) {
    String refmarker = "nav_c_nhb";
    // For example, with badging required the marker becomes nav_c_nhb_badge, and otherwise it
    // stays nav_c_nhb.
    if ((notificationHub != null) && (notificationHub.isBadgingRequired())) {
      refmarker = "nav_c_nhb_badge";
    }

    // Nothing is logged when there is no hub service, which is also the case where the click
    // cannot launch the hub.
    if (notificationHub != null) {
      logRefMarkerWithAppChromeMetricsLogger(amazonActivity, refmarker);
      logGnoMenuItemClick("notification_hub");
    }
  }

  private void logRefMarkerWithAppChromeMetricsLogger(AmazonActivity amazonActivity, String refMarker) {
    AppChromeMetricsLogger appChromeMetricsLogger = AppChromeMetricsLogger.getInstance();
    appChromeMetricsLogger.logRefMarker(refMarker, amazonActivity.getContentType(), true);
  }
  
  private void logGnoMenuItemClick(String itemId) {
    AppChromeNexusMetricEvent appChromeMetricEvent = new AppChromeNexusMetricEvent();
    // Records a separate click event in the CHROME category, keyed by the given item id.
    appChromeMetricEvent.putStringMetric(AppNavEventField.CATEGORY_ID, AppChromeNexusMetricsLogger.Category.CHROME.name());
    appChromeMetricEvent.putStringMetric(AppNavEventField.ITEM_ID, itemId);
    AppChromeNexusMetricsLogger.getInstance().logMetricsEventClick(appChromeMetricEvent);
  }
}
