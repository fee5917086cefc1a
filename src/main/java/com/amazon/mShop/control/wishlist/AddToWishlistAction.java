/*
 * Adds a single ASIN to the user's wish list and shows the dialogs around it. addItem stores the
 * activity, builds a WishListController with this object as its subscriber, and sends one add
 * request with a progress task callback. The controller then calls back onWishListItemAdded,
 * onError or onRequiresUserLogin. The class is abstract, so subclasses supply onClick, which
 * handles both buttons of the confirmation dialog.
 */
package com.amazon.mShop.control.wishlist;

import android.content.DialogInterface;
import android.util.Log;

import com.amazon.mShop.android.AmazonAlertDialog;
import com.amazon.mShop.android.BaseActivity;
import com.amazon.mShop.android.TaskCallbackFactory;
import com.amazon.mShop.util.UIUtils;
import com.amazon.mShop.control.ServiceController;
import com.amazon.mShop.control.TaskCallback;
import com.amazon.mShop.model.auth.UserSubscriber;
import com.amazon.mShop.util.Util;
import com.amazon.rio.j2me.client.services.ServiceCall;
import com.amazon.rio.j2me.client.services.mShop.ListList;
import com.amazon.rio.j2me.client.services.mShop.RequestListItem;
import com.amazon.windowshop.R;

import java.util.Vector;

/**
 * Class that handles user interaction when clicking the "add to wishlist" button.
 */
public abstract class AddToWishlistAction implements DialogInterface.OnClickListener, WishListSubscriber {

  /** Base Activity */
  protected BaseActivity mBaseActivity;

  /**
   * Adds the asin to wishlist.
   *
   * @param asin the asin of the item to be added.
   */
  public final void addItem(final BaseActivity baseActivity, final String asin) {

    // Every callback below reads this field, so addItem must run before any of them.
    mBaseActivity = baseActivity;
    // An asin that Util.isEmpty rejects sends no request, so no callback follows.
    if (!Util.isEmpty(asin)) {
      // Make the add-to-wishlist request
      final WishListController controller = new WishListController(this);

      // Create task callback from TaskCallbackFactory
      final TaskCallback taskCallback = new TaskCallbackFactory(mBaseActivity)
          .getTaskCallback(controller, R.string.wishlist_adding_to_wishlist);

      if (!controller.hasServiceCallRunning()) {

        // Create the request object
        final RequestListItem listItem = new RequestListItem();
        listItem.setListItemId("");
        listItem.setListId("");
        listItem.setAsin(asin);
        listItem.setListType("wishlist");
        // The service takes a vector of items; here it holds exactly one.
        final Vector<RequestListItem> list = new Vector<RequestListItem>(1);
        list.addElement(listItem);

        // The controller is the response listener and records this call, so its completion can
        // check that it is still the running call.
        controller.serviceCallStarted(
            ServiceController.getMShopService().addListItems(list, controller), taskCallback);
      }
    }
  }

  @Override
  public final void onRequiresUserLogin(final UserSubscriber.Callback callback) {
    // The controller's callback is handed to the activity's authentication flow, with null as the
    // second argument.
    this.mBaseActivity.authenticateUser(callback, null);
  }

  @Override
  public final void onWishListItemAdded() {
    final AmazonAlertDialog.Builder builder = new AmazonAlertDialog.Builder(this.mBaseActivity);
    builder.setMessage(R.string.wishlist_added_to_wishlist);

    // both buttons call the onClick method
    builder.setPositiveButton(R.string.wishlist_view_wishlist, this);
    // onClick receives which button was pressed, so a subclass tells view-wishlist apart from
    // continue-shopping there.
    builder.setNegativeButton(R.string.cart_continue_shopping_button, this);
    builder.create().show();
  }

  @Override
  public final void onWishListItemRemoved() {
    throw new UnsupportedOperationException("Not supported yet.");
  }

  /**
   * This method is not final, so subclasses may replace this logging and alert.
   */
  @Override
  public void onError(final Exception ex, final ServiceCall sc) {
    Log.e("Amazon", ex.toString());
    // The exception is shown to the user through UIUtils.alert on the activity stored by addItem.
    UIUtils.alert(this.mBaseActivity, ex);
  }

  @Override
  public final void onListInfo(final ListList listInfo) {
    throw new UnsupportedOperationException("Not supported yet.");
  }

  @Override
  public final void onListLists(final Vector lists) {
    throw new UnsupportedOperationException("Not supported yet.");
  }
}
