/*
 * Opens the push notification settings screen after two checks. Notifications must not be hidden
 * for the current locale, and a requested "deal" category is refused. Both failures return early
 * with a message, so perform runs only when the checks pass. perform can also be called directly,
 * which skips them.
 */
package com.amazon.windowshop.mash.actions;

import android.app.Activity;
import android.content.Intent;

import com.amazon.android.webkit.AmazonWebView;
import com.amazon.windowshop.mash.Action;
import com.amazon.windowshop.mash.CallbackContext;
import com.amazon.windowshop.pushnotification.NotificationSettingsActivity;
import com.amazon.windowshop.pushnotification.PushNotificationManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This action shows the push notification settings view.
 * <p>
 * TODO: Support "deal" category
 */
public class ShowNotificationSettingsAction extends Action {

	/**
	 * Constructor.
	 */
	public ShowNotificationSettingsAction(Activity activity) {
		super(activity, null);
	}

	/**
	 * Constructor.
	 */
	public ShowNotificationSettingsAction(Activity activity, AmazonWebView webView) {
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

		PushNotificationManager manager = PushNotificationManager.getInstance();

		// check support
		if (manager.getDisplayState() == PushNotificationManager.DisplayState.HIDDEN) {
			callbackContext.fail("Notifications are not supported for your locale.");
			return;
		}

		// category not yet supported
		if (arguments.has("category")) {
			String category = arguments.getString("category");
			// Any category other than "deal" is accepted and then ignored; the same settings
			// screen opens regardless.
			if (category != null && category.equals("deal")) {
				callbackContext.fail("Deal notifications not yet supported.");
				return;
			}
		}

		// perform action
		perform();

		// success
		callbackContext.success();
	}

	public void perform() {
		Intent startActivityIntent = new Intent(mActivity, NotificationSettingsActivity.class);
		// CLEAR_TOP finishes activities above an existing settings screen in the task instead of
		// stacking a second copy on top of them.
		startActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mActivity.startActivity(startActivityIntent);
	}

}
