/*
 * Click handler for the Amazon Points button on the Your Account screen; it opens the points
 * screen through the activity's shared static launcher.
 */
package com.amazon.windowshop.youraccount;

import android.view.View;

final class AmazonPointsClickListener implements android.view.View.OnClickListener
{
    final YourAccountActivity activity;

    AmazonPointsClickListener(final YourAccountActivity parent)
    {
        activity = parent;
    }

    @Override
    public final void onClick(final View v)
    {
        YourAccountActivity.startAmazonPoints(activity);
    }
}
