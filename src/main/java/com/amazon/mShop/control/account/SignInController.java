/*
 * Handles a login response by reading back the request this controller holds. The response is
 * processed later through the platform's invokeLater and dropped if its service call is no longer
 * running. When the response carries login data, the code sets the one-click auto-activation flag
 * and records a signed-in User built from the request's email and the response's details.
 */
package com.amazon.mShop.control.account;

import com.amazon.mShop.control.BaseController;
import com.amazon.mShop.control.GenericSubscriber;
import com.amazon.mShop.model.auth.User;
import com.amazon.mShop.platform.Platform;
import com.amazon.rio.j2me.client.services.ServiceCall;
import com.amazon.rio.j2me.client.services.mShop.LoginData;
import com.amazon.rio.j2me.client.services.mShop.LoginRequest;
import com.amazon.rio.j2me.client.services.mShop.LoginResponse;
import com.amazon.rio.j2me.client.services.mShop.LoginResponseListener;
import com.amazon.rio.j2me.client.services.mShop.Notification;

/**
 * Handles the login service call and records the signed-in user.
 */
public final class SignInController extends BaseController implements LoginResponseListener {

	final SignInSubscriber subscriber;

	/**
	 * Callers fill this request before the call; its email and one-click device name are read
	 * again when the response arrives.
	 */
	public final LoginRequest loginRequest;

	public SignInController(final SignInSubscriber subscriber) {
		this.subscriber = subscriber;
		this.loginRequest = new LoginRequest();
	}

	protected final GenericSubscriber getSubscriber() {
		return this.subscriber;
	}

	/**
	 * Call back from the sign in service
	 */
	public final void completed(final LoginResponse value, final ServiceCall ser) {

		Platform.Factory.getInstance().invokeLater(new Runnable() {
			public final void run() {
				// A response whose call was replaced or cancelled in the meantime is ignored
				// without completing anything.
				if (!isRunningServiceCall(ser)) {
					return;
				}

				serviceCallCompleted();

				final Notification notification = value.getNotification();

				LoginData loginData = value.getLoginData();
				if (loginData != null) {
					// login data in the response means the sign in succeeded
					if ((notification != null) && OneClickController.isOneClickNotification(notification)) {
						// The flag becomes true for a one-click notification, false only when the
						// request named a one-click device, and is left unchanged otherwise.
						OneClickController.setDidAttemptAutoActivationOnFirstSignIn(true);
					} else if (SignInController.this.loginRequest.getOneClickDeviceName() != null) {
						OneClickController.setDidAttemptAutoActivationOnFirstSignIn(false);
					}

					User.userSignedIn(new User(SignInController.this.loginRequest.getEmail(), loginData.getFullName(),
							loginData.getGivenName(), loginData.getPrimeOneClickStatus().getIsPrime(), loginData.getPrimeOneClickStatus().getIsOneClickEnabled(),
							loginData.getDob()));
				}

				final SignInSubscriber subscriber =
				SignInController.this.subscriber;
			}
		});
	}

}
