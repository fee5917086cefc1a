/*
 * Dialog button listener that dismisses the dialog and then finishes the add-to-wish-list activity
 * it was given.
 */
package com.amazon.windowshop.wishlist;

import android.content.DialogInterface;

final class CloseClickListener implements DialogInterface.OnClickListener
{
    final AddToWishListDialogActivity activity;
    
    CloseClickListener(AddToWishListDialogActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int id)
    {
        dialog.dismiss();
        activity.finish();
    }
}
