/*
 * Opens the account screen used for 1-Click settings, but only when the locale configuration
 * enables 1-Click. Otherwise it fails with a message and starts nothing. perform skips that check
 * and simply launches the screen.
 */
package com.amazon.windowshop.mash.actions;

import android.app.Activity;
import android.content.Intent;

import com.amazon.android.webkit.AmazonWebView;
import com.amazon.mShop.util.ConfigUtils;
import com.amazon.windowshop.R;
import com.amazon.windowshop.mash.Action;
import com.amazon.windowshop.mash.CallbackContext;
import com.amazon.windowshop.youraccount.YourAccountActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This action shows the 1-Click settings view.
 */
public class ShowOneClickSettingsAction extends Action {

	/**
	 * Constructor.
	 */
	public ShowOneClickSettingsAction(Activity activity) {
		super(activity, null);
	}

	/**
	 * Constructor.
	 */
	public ShowOneClickSettingsAction(Activity activity, AmazonWebView webView) {
		super(activity, webView);
	}

	/*
	 * (non-Javadoc)
	 * @see com.amazon.windowshop.mash.Action#execute(org.json.JSONObject,
	 * com.amazon.windowshop.mash.CallbackContext)
	 */
	@Override
	public void execute(final JSONObject arguments, CallbackContext callbackContext)
			throws JSONException {

		// check support
		if (!ConfigUtils.isEnabled(mActivity, R.string.config_has_one_click)) {
			callbackContext.fail("1-Click is not supported for this locale.");
			return;
		}

		// perform
		perform();

		// success
		callbackContext.success();
	}

	public void perform() {
		// CLEAR_TOP returns to an existing account screen in the task by finishing the activities
		// above it, rather than stacking another copy.
		Intent startActivityIntent = new Intent(mActivity, YourAccountActivity.class);
		startActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mActivity.startActivity(startActivityIntent);
	}

}
