/*
 * Shows or hides the hamburger button's unread badge. Its visibility is recomputed from the
 * injected notification hub service whenever the view is attached or its window's visibility
 * changes, and sign-in or sign-out clears the hub's badging flag and the launcher icon badge and
 * hides the view at once. Each service is optional, so every use checks that it is injected and
 * present.
 */
package com.amazon.android.oma.hub.actionBar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.amazon.android.oma.badging.api.AppIconBadgingService;
import com.amazon.android.oma.hub.api.NotificationHubService;
import com.amazon.android.oma.hub.shopkit.NotificationHubShopKitModule;
import com.amazon.mShop.model.auth.User;
import com.amazon.mShop.model.auth.UserListener;
import com.amazon.shopkit.runtime.OptionalService;

import javax.inject.Inject;

/**
 * The unread badge on the action bar's hamburger button. It shows while the notification hub is
 * reached through the navigation menu (not through the bell) and there are unseen notifications.
 * A change of user resets the badge state, as the bell does.
 */
public class ActionBarNotificationHubBadgeView extends ImageView implements UserListener {
    @Inject
    OptionalService<NotificationHubService> notificationHub;
    @Inject
    OptionalService<AppIconBadgingService> appIconBadging;

    public ActionBarNotificationHubBadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fills the two @Inject fields before the view registers for user changes, so the user
        // callbacks find them set.
        NotificationHubShopKitModule.getComponent().inject(this);
        User.addUserListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateBadge();
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        updateBadge();
        super.onWindowVisibilityChanged(visibility);
    }

    private void updateBadge() {
        // For example, with the menu enabled, the bell disabled and badging required the badge
        // shows; with the bell enabled it stays hidden even with unseen notifications. A missing
        // hub service hides it.
        final boolean show = notificationHub != null && notificationHub.isPresent()
                && notificationHub.get().isNotificationHubMenuEnabled(getContext())
                && !notificationHub.get().isNotificationHubBellEnabled(getContext())
                && notificationHub.get().isBadgingRequired();
        setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void userUpdated(User user) {
    }

    @Override
    public void userSignedIn(User user) {
        resetBadging();
    }

    @Override
    public void userSignedOut() {
        resetBadging();
    }

    private void resetBadging() {
        if (notificationHub != null && notificationHub.isPresent()) {
            // Clearing the flag makes the next updateBadge keep the badge hidden too.
            notificationHub.get().setBadgingRequired(false);
        }
        if (appIconBadging != null && appIconBadging.isPresent()) {
            appIconBadging.get().clearAppIconBadge(getContext());
        }
        setVisibility(View.GONE);
    }
}
