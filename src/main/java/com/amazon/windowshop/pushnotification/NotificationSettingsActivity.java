/*
 * Shows the notification settings screen and hands its content to a NotificationViewMananger built
 * with this activity. When the activity is destroyed, the manager is detached from its
 * controller's listeners, so controller updates stop reaching a screen that is gone.
 */
package com.amazon.windowshop.pushnotification;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.mShop.util.UIUtils;
import com.amazon.windowshop.R;
import com.amazon.windowshop.android.WindowshopBaseActivity;
import com.amazon.windowshop.youraccount.NotificationViewMananger;

public class NotificationSettingsActivity extends WindowshopBaseActivity {

    private View mCurrentView;

    /* Notification Group Manager*/
    private NotificationViewMananger mNotificationViewMananger;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(UIUtils.constructContentView(this,
                R.layout.activity_container, R.layout.notification_settings_view));

        mCurrentView = (ViewGroup) findViewById(R.layout.notification_settings_view);
        // A new manager is built only when this instance holds none; otherwise the existing one
        // just refreshes its UI.
        if (mNotificationViewMananger == null) {
            mNotificationViewMananger = new NotificationViewMananger(this);
        } else {
            mNotificationViewMananger.refreshUI();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mNotificationViewMananger != null) {
            // stop the view manager from listening to the controller
            if (mNotificationViewMananger.mController != null) {
                // Without this, the manager, which holds this activity, would stay registered with
                // the controller after destruction.
                mNotificationViewMananger.mController.removeListener(mNotificationViewMananger);
            }
        }
    }

}
