/*
 * Click handler for the Subscribe & Save button on the Your Account screen; it opens the page
 * whose URL is read from resources in the app's web activity, tagged "SubscribeAndSave" and
 * timestamped for metrics.
 */
package com.amazon.windowshop.youraccount;

import android.os.SystemClock;
import android.view.View;

import com.amazon.windowshop.R;
import com.amazon.windowshop.web.AppWebActivity;

final class SnsClickListener implements android.view.View.OnClickListener
{
    final YourAccountActivity activity;

    SnsClickListener(final YourAccountActivity parent)
    {
        activity = parent;
    }

    @Override
    public final void onClick(final View v)
    {
        // SystemClock.elapsedRealtime() is the start time passed with the launch; it counts from
        // boot, so wall-clock changes do not skew it.
        AppWebActivity.startAppWebActivity(activity, activity.getResources().getString(R.string.sns_mys_page),
            "SubscribeAndSave", SystemClock.elapsedRealtime());

    }
}
