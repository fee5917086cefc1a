/*
 * Asks the host activity to sign the user in and reports the outcome: success on sign-in, or
 * failure with the string "CANCELED" when the user backs out of the prompt.
 */
package com.amazon.windowshop.mash.actions;

import android.app.Activity;

import com.amazon.android.webkit.AmazonWebView;
import com.amazon.mShop.android.BaseActivity;
import com.amazon.mShop.model.auth.UserSubscriber;
import com.amazon.windowshop.mash.Action;
import com.amazon.windowshop.mash.CallbackContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This action show user login dialog.
 */
public class ShowLoginDialogAction extends Action {

	/**
	 * Constructor.
	 */
	public ShowLoginDialogAction(Activity activity, AmazonWebView webView) {
		super(activity, webView);
	}

	/*
	 * (non-Javadoc)
	 * @see com.amazon.windowshop.mash.Action#execute(org.json.JSONObject,
	 * com.amazon.windowshop.mash.CallbackContext)
	 */
	@Override
	public void execute(JSONObject arguments, final CallbackContext callbackContext)
			throws JSONException {

		// The host activity must be a BaseActivity. Any other activity makes this cast throw
		// ClassCastException before a prompt appears.
		BaseActivity activity = (BaseActivity) mActivity;
		activity.authenticateUser(new UserSubscriber.Callback() {

			@Override
			public final void userSuccessfullySignedIn() {
				callbackContext.success();
			}

			@Override
			public final void userCancelledSignIn() {
				callbackContext.fail("CANCELED");
			}
		}, null);
	}
}
