/*
 * Dialog button listener that dismisses the dialog and then finishes the stored activity; the
 * error dialogs use it for their OK button.
 */
package com.amazon.windowshop.wishlist;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener
{
    final AddToWishListDialogActivity activity;
    
    DismissClickListener(AddToWishListDialogActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        activity.finish();
    }
}
