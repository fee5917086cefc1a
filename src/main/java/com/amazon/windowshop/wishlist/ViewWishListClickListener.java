/*
 * Positive button of the add confirmation: it opens the chosen wish list by action and id, then
 * dismisses the dialog and finishes the activity.
 */
package com.amazon.windowshop.wishlist;

import android.content.DialogInterface;
import android.content.Intent;

final class ViewWishListClickListener implements DialogInterface.OnClickListener
{
    final AddToWishListDialogActivity activity; 
    final String wishListId;
    
    ViewWishListClickListener(AddToWishListDialogActivity activity, String wishListId)
    {
        this.activity = activity;
        this.wishListId = wishListId;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        Intent intent = new Intent("com.amazon.registry.WISHLIST");
        intent.putExtra("id", wishListId);
        // Together these flags start the target in a new task, clearing any existing task for it
        // first.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        
        dialog.dismiss();
        activity.finish();
    }
}
