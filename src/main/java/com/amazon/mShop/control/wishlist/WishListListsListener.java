package com.amazon.mShop.control.wishlist;

import com.amazon.mShop.platform.Platform;
import com.amazon.rio.j2me.client.services.ServiceCall;
import com.amazon.rio.j2me.client.services.mShop.GetListListsResponseListener;

import java.util.Vector;

/**
 * {@link GetListListsResponseListener} that notifies a subscriber to wish list changes
 */
public final class WishListListsListener
    implements GetListListsResponseListener {

  /**
   * Shares the controller's running-call state, so responses are checked against the call the
   * controller tracks.
   */
  final WishListController controller;

  /**
   * Constructs a new WishListListsListener.
   *
   * @param controller The controller whose subscriber is notified
   */
  public WishListListsListener(final WishListController controller) {
    this.controller = controller;
  }

  /**
   * Calls the onListLists() subscriber method upon completion.
   *
   * @param listListsResult The result
   * @param sc The service call
   */
  @Override
  public void completed(final Vector listListsResult, final ServiceCall sc) {
    Platform.Factory.getInstance().invokeLater(new Runnable() {

      public void run() {
        // A response is ignored unless sc is the controller's running call.
        if (controller.isRunningServiceCall(sc)) {
          controller.serviceCallCompleted();
          controller.subscriber.onListLists(listListsResult);
        }
      }
    });
  }

  @Override
  public void cancelled(final ServiceCall sc) {
    // Cancellation and errors use the controller's own handling.
    controller.cancelled(sc);
  }

  @Override
  public void error(final Exception ex, final ServiceCall sc) {
    controller.error(ex, sc);
  }
}
