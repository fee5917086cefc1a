/*
 * Validates the JSON arguments, then starts the embedded browser activity for the target URL. It
 * reports success as soon as that activity is launched, not when it returns. The HTTP method,
 * optional POST body and logo flag are read first, and all of them are passed into the intent
 * built by EmbeddedBrowserWebActivity.
 */
package com.amazon.windowshop.mash.actions;

import android.app.Activity;
import android.content.Intent;

import com.amazon.android.webkit.AmazonWebView;
import com.amazon.windowshop.mash.Action;
import com.amazon.windowshop.mash.CallbackContext;
import com.amazon.mobile.mash.error.MASHError;
import com.amazon.mobile.mash.util.MASHUtil;
import com.amazon.windowshop.web.EmbeddedBrowserWebActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This action shows special activity with embedded browser within mShop and allows opening
 * specified url within web browser.
 */
public class ShowEmbeddedBrowserAction extends Action {

	/**
	 * Constructor.
	 */
	public ShowEmbeddedBrowserAction(Activity activity, AmazonWebView webView) {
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

		final String targetUrl = arguments.getString("targetURL");
		String method = arguments.has("method") ? arguments.getString("method") : null;
		// A missing method defaults to GET. The later check ignores case, so "post" is accepted
		// while "PUT" fails with INVALID_ARGUMENTS.
		method = (method == null) ? "GET" : method;
		// When postParameters is present, it is handed to MASHUtil as a JSON object to become the
		// request body; without it the helper receives null.
		byte[] postDataByteArray =
				MASHUtil.getPostDataAsByteArray(arguments.has("postParameters")
						? arguments
								.getJSONObject("postParameters") : null);
		boolean showAmazonLogo = (arguments.has("showAmazonLogo")) ? arguments.getBoolean("showAmazonLogo") : false;
		
		if (targetUrl == null) {
			callbackContext.fail(MASHError.INVALID_ARGUMENTS.toJSONObject());
		} else if (!method.equalsIgnoreCase("GET") && !method.equalsIgnoreCase("POST")) {
			callbackContext.fail(MASHError.INVALID_ARGUMENTS.toJSONObject());
		} else {
			Intent startEmbeddedBrowserIntent = EmbeddedBrowserWebActivity.getIntentForURL(mActivity, targetUrl, method, postDataByteArray, showAmazonLogo);
			// request code of the embedded browser activity
			mActivity.startActivityForResult(startEmbeddedBrowserIntent, 16);

			// Success here only means the activity was started; the browser's result comes back
			// later through the host activity's onActivityResult.
			callbackContext.success();
		}
	}

}
