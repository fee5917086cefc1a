/*
 * Handles the three outcomes of an ASIN add started from the wish-list picker: completed,
 * cancelled and error. Each outcome first dismisses the activity's progress dialog. Completion
 * then shows a confirmation naming the chosen list, with Close and View buttons, and logs a
 * metric. Cancellation and error both show the same generic error dialog, whose OK button finishes
 * the activity.
 */
package com.amazon.windowshop.wishlist;

import android.app.AlertDialog;

import com.amazon.rio.j2me.client.services.ServiceCall;
import com.amazon.rio.j2me.client.services.mShop.AddListItemsResponse;
import com.amazon.rio.j2me.client.services.mShop.ListList;
import com.amazon.windowshop.R;
import com.amazon.windowshop.fling.wishlist.AddItemsToWishListCallback;

final class AddItemsCallback implements AddItemsToWishListCallback
{
    final WishlistSelectionHandler handler;
    final String wishListId;
    final ListList selectedList;
    
    AddItemsCallback(WishlistSelectionHandler handler, ListList selectedList, String wishListId)
    {
        this.handler = handler;
        this.selectedList = selectedList;
        this.wishListId = wishListId;
    }
    
    @Override
    public void completed(AddListItemsResponse responseValue, ServiceCall serviceCall, boolean isDuplicateExists)
    {
        // The response, the service call and isDuplicateExists are not read, so the same
        // confirmation appears whatever the duplicate flag holds.
        AddToWishListDialogActivity activity = handler.activity;
        
        // Checking for null and for isShowing lets this run safely whether or not the dialog was
        // created or already closed.
        if (activity.progressDialog != null && activity.progressDialog.isShowing())
        {
            activity.progressDialog.dismiss();
        }

        String listTitle = selectedList.getListTitle();

        AlertDialog.Builder addImageSuccessBuilder = new AlertDialog.Builder(activity);

        addImageSuccessBuilder.setMessage(String.format(activity.getString(R.string.add_to_wl_dialog_activity_confirmation_dialog_message), listTitle))
                              .setNegativeButton(R.string.add_to_wl_dialog_activity_confirmation_dialog_close, new CloseClickListener(activity))
                              .setPositiveButton(R.string.add_to_wl_dialog_activity_confirmation_dialog_view, new ViewWishListClickListener(activity, wishListId));

        addImageSuccessBuilder.create()
                              .show();

        // The metric name differs from the image path's, so ASIN adds and image adds are counted
        // separately.
        AddToWishListMetricsLogger.log("add_to_wl_add_asin", activity.mRefTag);
    }

    @Override
    public void cancelled(ServiceCall serviceCall)
    {
        AddToWishListDialogActivity activity = handler.activity;
        
        if (activity.progressDialog != null && activity.progressDialog.isShowing())
        {
            activity.progressDialog.dismiss();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        // A cancelled call shows the same message as a failure, and its OK button finishes the
        // activity through DismissClickListener.
        builder.setMessage(R.string.add_to_wl_dialog_activity_error_dialog_message)
               .setPositiveButton(R.string.add_to_wl_dialog_activity_error_dialog_OK, new DismissClickListener(activity));

        builder.create()
               .show();
    }

    @Override
    public void error(Exception e, ServiceCall serviceCall)
    {
        AddToWishListDialogActivity activity = handler.activity;

        if (activity.progressDialog != null && activity.progressDialog.isShowing())
        {
            activity.progressDialog.dismiss();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        // The exception is neither shown nor logged; the user sees only the generic error text.
        builder.setMessage(R.string.add_to_wl_dialog_activity_error_dialog_message)
               .setPositiveButton(R.string.add_to_wl_dialog_activity_error_dialog_OK, new DismissClickListener(activity));

        builder.create()
               .show();
    }
    
}
