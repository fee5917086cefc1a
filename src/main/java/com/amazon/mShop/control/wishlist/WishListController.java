/*
 * Receives wish list add and remove responses from the mShop service and forwards them to one
 * WishListSubscriber. Each completion is moved to Platform invokeLater. There it checks through
 * BaseController that the call is still the running one, marks it completed and notifies the
 * subscriber. Responses for stale calls are dropped.
 */
package com.amazon.mShop.control.wishlist;

import com.amazon.mShop.control.BaseController;
import com.amazon.mShop.control.GenericSubscriber;
import com.amazon.mShop.platform.Platform;
import com.amazon.rio.j2me.client.services.ServiceCall;
import com.amazon.rio.j2me.client.services.mShop.AddListItemsResponseListener;
import com.amazon.rio.j2me.client.services.mShop.MoveListItemsResponseListener;
import com.amazon.rio.j2me.client.services.mShop.Null;
import com.amazon.rio.j2me.client.services.mShop.RemoveListItemsResponseListener;

import java.util.Vector;

/**
 * Controller for adding, moving and removing wish list items
 */
public final class WishListController
    extends BaseController
    implements AddListItemsResponseListener, MoveListItemsResponseListener, RemoveListItemsResponseListener {

  /**
   * Package-private so that WishListListsListener can notify the same subscriber.
   */
  final WishListSubscriber subscriber;

  /**
   * Instantiate this wish list controller
   *
   * @param subscriber The subscriber to wish list changes
   */
  public WishListController(final WishListSubscriber subscriber) {
    this.subscriber = subscriber;
  }

  @Override
  protected GenericSubscriber getSubscriber() {
    return subscriber;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public synchronized void completed(final Vector addListItemsResult, final ServiceCall sc) {
    Platform.Factory.getInstance().invokeLater(new Runnable() {

      public void run() {
        if (isRunningServiceCall(sc)) {
          serviceCallCompleted();
          // The added items are not passed on; the subscriber only learns that the add succeeded.
          subscriber.onWishListItemAdded();
        }
      }
    });
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public synchronized void completed(final Null result, final ServiceCall sc) {
    Platform.Factory.getInstance().invokeLater(new Runnable() {

      public void run() {
        if (isRunningServiceCall(sc)) {
          // Here the subscriber is notified before the call is marked completed, the reverse of
          // the add path.
          subscriber.onWishListItemRemoved();
          serviceCallCompleted();
        }
      }
    });
  }

}
