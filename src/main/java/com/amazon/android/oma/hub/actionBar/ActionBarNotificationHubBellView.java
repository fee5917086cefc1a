package com.amazon.android.oma.hub.actionBar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.amazon.android.oma.badging.api.AppIconBadgingService;
import com.amazon.android.oma.hub.api.NotificationHubService;
import com.amazon.android.oma.hub.shopkit.NotificationHubShopKitModule;
import com.amazon.mShop.model.auth.User;
import com.amazon.mShop.model.auth.UserListener;
import com.amazon.shopkit.runtime.OptionalService;

import javax.inject.Inject;

/**
 * Action bar bell with an unread badge. It listens for user sign-in and sign-out so it can clear
 * the badge state.
 */
public class ActionBarNotificationHubBellView extends RelativeLayout implements UserListener {

    @Inject
    OptionalService<NotificationHubService> notificationHub;
    @Inject
    OptionalService<AppIconBadgingService> appIconBadging;

    private View mActionBarNotificationHubBell;
    private View mActionBarNotificationHubBellUnreadBadge;

    public ActionBarNotificationHubBellView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Injection has to happen in the constructor. Window callbacks and user callbacks
        // dereference notificationHub and appIconBadging without null checks.
        NotificationHubShopKitModule.getComponent().inject(this);
        User.addUserListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateNotificationHubBell();
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        // A disabled bell hides the whole view. The app icon badge is cleared only when the hub
        // menu is also disabled, so the icon badge survives while the menu can still show it.
        if (notificationHub.isPresent() && notificationHub.get().isNotificationHubBellEnabled(getContext())) {
            updateNotificationHubBell();
        } else {
            setVisibility(View.GONE);
            if (notificationHub.isPresent() &&
                    !notificationHub.get().isNotificationHubMenuEnabled(getContext()) &&
                    appIconBadging.isPresent()) {
                appIconBadging.get().clearAppIconBadge(getContext());
            }
        }
        super.onWindowVisibilityChanged(visibility);
    }

    private void updateNotificationHubBell() {
        // Depends on onFinishInflate having already looked up both child views.
        mActionBarNotificationHubBell.setVisibility(View.VISIBLE);
        if (notificationHub.isPresent() && notificationHub.get().isBadgingRequired()) {
            mActionBarNotificationHubBellUnreadBadge.setVisibility(View.VISIBLE);
        } else {
            mActionBarNotificationHubBellUnreadBadge.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFinishInflate() {
        mActionBarNotificationHubBell = findViewById(R.id.action_bar_notification_hub_bell);
        mActionBarNotificationHubBellUnreadBadge = findViewById(R.id.action_bar_notification_hub_bell_badge);
    }

    @Override
    public void userUpdated(User user) {}

    /**
     * Sign-in and sign-out both reset the badge flag and the app icon badge, so after either
     * change of user no badge is shown.
     */
    @Override
    public void userSignedIn(User user) {
        if (notificationHub.isPresent()) {
            notificationHub.get().setBadgingRequired(false);
        }

        if (appIconBadging.isPresent()) {
            appIconBadging.get().clearAppIconBadge(getContext());
        }
    }

    @Override
    public void userSignedOut() {
        if (notificationHub.isPresent()) {
            notificationHub.get().setBadgingRequired(false);
        }
        if (appIconBadging.isPresent()) {
            appIconBadging.get().clearAppIconBadge(getContext());
        }
    }
}
