package com.amazon.mShop.bottomTabs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.amazon.mShop.chrome.R;

/**
 * The "Me" bottom tab, which also shows a badge when there are unread notifications.
 */
public class BottomTabMe extends BottomTab {

    public BottomTabMe(final Context context) {
        this(context, null);
    }

    public BottomTabMe(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomTabMe(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param visibility View.VISIBLE to show the notification badge, View.GONE to hide it
     */
    public void setNotificationBadgeVisibility(final int visibility) {
        final View badge = findViewById(R.id.bottom_tab_me_badge);
        if (badge != null) {
            badge.setVisibility(visibility);
        }
    }
}
