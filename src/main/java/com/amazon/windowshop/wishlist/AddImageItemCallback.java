/*
 * Handles the result of an image add started from the wish-list picker. Either outcome first
 * dismisses the activity's progress dialog if it is showing. On completion it shows a confirmation
 * naming the chosen list, with buttons to close or to open that list. On error it shows a generic
 * error dialog whose OK button finishes the activity. A metric is logged only on completion.
 */
package com.amazon.windowshop.wishlist;

import android.app.AlertDialog;

import com.amazon.rio.j2me.client.services.mShop.ListList;
import com.amazon.windowshop.R;
import com.amazon.windowshop.fling.wishlist.AddImageItemToWishListCallback;

final class AddImageItemCallback implements AddImageItemToWishListCallback
{
    final WishlistSelectionHandler handler;
    final String wishListId;
    final ListList selectedList;
    
    AddImageItemCallback(WishlistSelectionHandler handler, ListList selectedList, String wishListId)
    {
        this.handler = handler;
        this.selectedList = selectedList;
        this.wishListId = wishListId;
    }
    
    @Override
    public void completed()
    {
        AddToWishListDialogActivity activity = handler.activity;

        // The null check covers an activity where no progress dialog was ever created, and
        // isShowing skips one that is already gone.
        if (activity.progressDialog != null && activity.progressDialog.isShowing())
        {
            activity.progressDialog.dismiss();
        }

        String listTitle = selectedList.getListTitle();

        AlertDialog.Builder addImageSuccessBuilder = new AlertDialog.Builder(activity);

        // The list title is put into the confirmation string resource with String.format.
        addImageSuccessBuilder.setMessage(String.format(activity.getString(R.string.add_to_wl_dialog_activity_confirmation_dialog_message), listTitle))
                              .setNegativeButton(R.string.add_to_wl_dialog_activity_confirmation_dialog_close, new CloseClickListener(activity))
                              .setPositiveButton(R.string.add_to_wl_dialog_activity_confirmation_dialog_view, new ViewWishListClickListener(activity, wishListId));

        addImageSuccessBuilder.create()
                              .show();

        // Logged after the dialog is shown; the ref tag passed to the activity is appended to this
        // metric name when present.
        AddToWishListMetricsLogger.log("add_to_wl_add_image", activity.mRefTag);
    }

    @Override
    public void error(String errorType, Exception e)
    {
        AddToWishListDialogActivity activity = handler.activity;

        if (activity.progressDialog != null && activity.progressDialog.isShowing())
        {
            activity.progressDialog.dismiss();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setMessage(R.string.add_to_wl_dialog_activity_error_dialog_message)
               .setPositiveButton(R.string.add_to_wl_dialog_activity_error_dialog_OK, new DismissClickListener(activity));

        builder.create()
               .show();
    }
}
