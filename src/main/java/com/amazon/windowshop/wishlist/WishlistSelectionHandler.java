/*
 * Receives the picker's choice for AddToWishListDialogActivity and starts the add that matches the
 * activity's type. For ASIN it sends a one-item list; for IMAGE it sends the encoded image and the
 * title. Either path first shows a progress dialog stored on the activity, which the result
 * callbacks dismiss. Cancelling the picker finishes the activity.
 */
package com.amazon.windowshop.wishlist;

import android.app.ProgressDialog;
import android.util.Log;

import com.amazon.rio.j2me.client.services.mShop.ListList;
import com.amazon.windowshop.R;
import com.amazon.windowshop.fling.wishlist.WishListServiceWrapper;
import com.amazon.windowshop.fling.wishlist.WishlistSelectionCallback;

import java.util.ArrayList;
import java.util.List;

final class WishlistSelectionHandler implements WishlistSelectionCallback
{
    final AddToWishListDialogActivity activity;
    final WishListServiceWrapper wrapper;
    
    WishlistSelectionHandler(AddToWishListDialogActivity activity, WishListServiceWrapper wrapper)
    {
        this.activity = activity;
        this.wrapper = wrapper;
    }

    @Override
    public void onSelection(ListList selectedList)
    {
        String wishListId = selectedList.getListId();
        
        // Any other type only logs; no request is sent and the activity stays open.
        if (activity.mType == AddToWishListDialogActivity.Type.ASIN)
        {
            // The dialog is stored on the activity before the request so the callback can dismiss
            // it when the call ends.
            activity.progressDialog = new ProgressDialog(activity);
            activity.progressDialog.setMessage(activity.getResources().getString(R.string.add_to_wl_dialog_activity_adding_message));
            activity.progressDialog.show();

            List<String> asinsList = new ArrayList<String>();
            asinsList.add(activity.mAsin);
            
            // The callback keeps this handler, the chosen list and its id, so it can reach the
            // activity and name the list in the confirmation.
            wrapper.addItemsToWishList(asinsList, wishListId, new AddItemsCallback(this, selectedList, wishListId));
        }
        else if (activity.mType == AddToWishListDialogActivity.Type.IMAGE)
        {
            activity.progressDialog = new ProgressDialog(activity);
            activity.progressDialog.setMessage(activity.getResources().getString(R.string.add_to_wl_dialog_activity_adding_message));
            activity.progressDialog.show();

            wrapper.addImageItem(activity, wishListId, activity.mBase64EncodedImage, activity.mTitle, new AddImageItemCallback(this, selectedList, wishListId));
        }
        else
        {
            Log.e(AddToWishListDialogActivity.TAG, "Data type should be either ASIN or image");
        }
    }

    @Override
    public void onCancel()
    {
        activity.finish();
    }

    /**
     * Dismissing the picker needs no action; only onCancel finishes the activity.
     */
    @Override
    public void onDismiss()
    {
    }
}
