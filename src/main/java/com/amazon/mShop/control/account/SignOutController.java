/*
 * Sends a logout request to the mShop service and reports the outcome to a SignOutSubscriber.
 * signOut starts the call and registers it with the base controller together with the task
 * callback. completed hands its work to Platform invokeLater, which drops responses for calls that
 * are no longer running. It clears the signed-in user only when there is no failure message, then
 * passes that message to the subscriber.
 */
package com.amazon.mShop.control.account;

import com.amazon.mShop.control.BaseController;
import com.amazon.mShop.control.GenericSubscriber;
import com.amazon.mShop.control.TaskCallback;
import com.amazon.mShop.model.auth.User;
import com.amazon.mShop.platform.Platform;
import com.amazon.rio.j2me.client.services.ServiceCall;
import com.amazon.rio.j2me.client.services.mShop.LogoutRequest;
import com.amazon.rio.j2me.client.services.mShop.LogoutResponse;
import com.amazon.rio.j2me.client.services.mShop.LogoutResponseListener;

/**
 * Controller for Sign Out.  
 */
public final class SignOutController
    extends BaseController
    implements LogoutResponseListener {
  
  /**
   * One request object is shared by every instance and every call, since nothing per-call is set
   * on it.
   */
  private static final LogoutRequest LOGOUT_REQUEST = new LogoutRequest();
  
  /** The subscriber. */
  private final SignOutSubscriber subscriber;

  /**
   * Constructs a new SignOutController.
   *
   * @param subscriber the subscriber
   */
  public SignOutController(final SignOutSubscriber subscriber) {
    this.subscriber = subscriber;
  }

  /**
   * Signs the user out and launches a
   * {@link SignOutSubscriber#onSignOutComplete} callback upon
   * completion.
   */
  public final void signOut(final TaskCallback taskCallback) {
    // This controller is passed as the listener, so the service's response arrives in completed.
    final ServiceCall sc = Platform.Factory.getInstance().getMShopService().logout(LOGOUT_REQUEST, this);
    serviceCallStarted(sc, taskCallback);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected GenericSubscriber getSubscriber() {
    return subscriber;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void completed(final LogoutResponse response, final ServiceCall sc) {
    Platform.Factory.getInstance().invokeLater(new Runnable() {
      public void run() {
        // Only the call recorded by serviceCallStarted is acted on; a response for any other call
        // is ignored.
        if (isRunningServiceCall(sc)) {
          serviceCallCompleted();
          
          // Clear the current user data before notifying the subscriber.
          if (response.getFailureMessage() == null) {
            User.userSignedOut();
          }
          
          // A null message means the sign-out succeeded; otherwise the failure text is passed on
          // and the user data is kept.
          subscriber.onSignOutComplete(response.getFailureMessage());
        }
      }
    });
  }
}
