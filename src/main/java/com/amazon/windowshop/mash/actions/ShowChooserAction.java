/*
 * Builds and shows a list dialog from JSON arguments and reports the chosen entry back through the
 * callback. Labels from buttonTitles come first, then the optional cancel and destructive titles,
 * so the index sent back is the position in that combined list.
 */
package com.amazon.windowshop.mash.actions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.amazon.android.webkit.AmazonWebView;
import com.amazon.windowshop.mash.Action;
import com.amazon.windowshop.mash.CallbackContext;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows an AlertDialog with a number of buttons to user.
 * 
 */
public class ShowChooserAction extends Action {

	/**
	 * Constructor
	 * 
	 * @param activity
	 */
	public ShowChooserAction(Activity activity, AmazonWebView webView) {
		super(activity, webView);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.amazon.windowshop.mash.Action#execute(org.json.JSONObject,
	 * com.amazon.windowshop.mash.CallbackContext)
	 */
	@Override
	public void execute(JSONObject arguments, final CallbackContext callbackContext)
			throws JSONException {
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);

		if (arguments.has("title")) {
			builder.setTitle(arguments.getString("title"));
		}

		// Order matters: with buttonTitles ["A","B"] and cancelButtonTitle "X", the labels are A,
		// B, X, and tapping X reports 2. A missing buttonTitles array makes getJSONArray throw
		// before any dialog is built.
		final List<String> allButtons = new ArrayList<String>();
		JSONArray buttonTitles = arguments.getJSONArray("buttonTitles");
		for (int i = 0; i < buttonTitles.length(); i++) {
			allButtons.add(buttonTitles.getString(i));
		}

		if (arguments.has("cancelButtonTitle")) {
			allButtons.add(arguments.getString("cancelButtonTitle"));
		}

		if (arguments.has("destructiveButtonTitle")) {
			allButtons.add(arguments.getString("destructiveButtonTitle"));
		}

		final class OnButtonClickListener implements DialogInterface.OnClickListener {
			@Override
			public final void onClick(DialogInterface dialog, int which) {
				// Only a tap on a list entry reaches the callback, and the dialog's which index is
				// passed as the result.
				callbackContext.success(which);
			}
		}

		builder.setItems(allButtons.toArray(new String[allButtons.size()]),
				new OnButtonClickListener());
		AlertDialog alert = builder.create();
		alert.show();
	}

}
