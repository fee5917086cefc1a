package com.amazon.mShop.android.wishlist;

import android.content.DialogInterface;
import android.util.Log;

import com.amazon.mShop.android.AmazonAlertDialog;
import com.amazon.mShop.android.BaseActivity;
import com.amazon.mShop.android.TaskCallbackFactory;
import com.amazon.mShop.util.UIUtils;
import com.amazon.mShop.control.TaskCallback;
import com.amazon.mShop.control.wishlist.WishListController;
import com.amazon.mShop.control.wishlist.WishListSubscriber;
import com.amazon.mShop.model.auth.UserSubscriber;
import com.amazon.mShop.util.Util;
import com.amazon.rio.j2me.client.services.ServiceCall;
import com.amazon.rio.j2me.client.services.mShop.ListList;
import com.amazon.rio.j2me.client.services.mShop.MoveListItemsResponse;
import com.amazon.windowshop.R;

import java.util.Vector;

/**
 * An abstract class used to add an item to the wishlist. This also handles a dialog afterwards
 * to let the user know they chose to add it and asks its they'd like to view their wishlist
 */
public abstract class AddToWishlistAction implements DialogInterface.OnClickListener, WishListSubscriber {

    protected BaseActivity mBaseActivity;

    /**
     * Performs the add to wishlist action given an ASIN
     * @param activity is the activity to show any dialogs on
     * @param asin is the ASIN to add
     */
    public void addItem(BaseActivity activity, String asin) {
        // The activity is stored before the ASIN check, so the callbacks and dialog below use the
        // activity from the latest addItem call, even when an empty ASIN sends nothing.
        mBaseActivity = activity;
        if (!Util.isEmpty(asin)) {
            // Each call builds its own controller with this object as subscriber, so the add's
            // outcome arrives through the callbacks in this class.
            WishListController wishListController = new WishListController(this);
            TaskCallback taskCallback = new TaskCallbackFactory(mBaseActivity)
                    .getTaskCallback(wishListController,
                            R.string.wishlist_adding_to_wishlist);
            // The add is started only when the controller has no service call in progress;
            // otherwise the call does nothing.
            if (!wishListController.hasServiceCallRunning()) {
                wishListController.addToWishList(asin, taskCallback);
            }
        }
    }

    /**
     * WishListSubscriber callback for when an error occurs.
     * Logs the error and shows the user a dialog of the error.
     */
    public void onError(Exception x, ServiceCall sc) {
        Log.e("Amazon", x.toString());
        UIUtils.alert(mBaseActivity, x);
    }

    /**
     * WishListSubscriber callback for when a user must be logged into the
     * storefront to perform the wishlist action
     */
    public void onRequiresUserLogin(UserSubscriber.Callback callback) {
        // Login is delegated to the activity from the latest addItem call, passing along the
        // callback supplied with this request.
        mBaseActivity.authenticateUser(callback, null);
    }

    /**
     * {@inheritDoc}
     */
    public void onWishListItemAdded() {
        AmazonAlertDialog.Builder builder =
                new AmazonAlertDialog.Builder(mBaseActivity); 
        builder.setMessage(R.string.wishlist_added_to_wishlist);
        // Both buttons report to this object's onClick, where subclasses tell them apart by the
        // which argument.
        builder.setPositiveButton(R.string.wishlist_view_wishlist, this);
        builder.setNegativeButton(R.string.cart_continue_shopping_button, this);
        final AmazonAlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * WishListSubscriber callback for when wishlist items have been moved
     */
    public void onWishListItemsMoved(MoveListItemsResponse response) {
        // do nothing
    }

    /**
     * {@inheritDoc}
     */
    public void onWishListItemRemoved() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * {@inheritDoc}
     */
    public void onListInfo(ListList list) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * {@inheritDoc}
     */
    public void onListLists(Vector lists) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Please implemented where you handle the buttons from the add to wishlist dialog.
     *
     * {@inheritDoc}
     */
    public abstract void onClick(DialogInterface dialog, int which);
}
