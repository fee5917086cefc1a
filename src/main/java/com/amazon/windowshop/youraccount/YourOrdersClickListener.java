/*
 * Click handler for the Your Orders button. It opens the orders screen with clear-top and no
 * animation.
 */
package com.amazon.windowshop.youraccount;

import android.content.Intent;
import android.view.View;

final class YourOrdersClickListener implements android.view.View.OnClickListener
{
    final YourAccountActivity activity;

    YourOrdersClickListener(final YourAccountActivity parent)
    {
        activity = parent;
    }

    @Override
    public final void onClick(final View v)
    {
        final Intent i = new Intent(activity, YourOrdersActivity.class);
        // CLEAR_TOP returns to an orders screen already in the task instead of stacking a new
        // copy.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(i);
        // A zero for both transition resources turns off the open animation, matching the other
        // Your Account launchers.
        activity.overridePendingTransition(0, 0);
    }
}
