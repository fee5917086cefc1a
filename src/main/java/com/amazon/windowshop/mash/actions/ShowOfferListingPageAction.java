/*
 * Opens the offer listings screen for a product identifier taken from the JSON arguments,
 * optionally tagged with a list id and a list item id. execute extracts the values and perform
 * builds and launches the intent. perform can also be used directly, without a callback.
 */
package com.amazon.windowshop.mash.actions;

import android.app.Activity;
import android.content.Intent;

import com.amazon.android.webkit.AmazonWebView;
import com.amazon.mShop.util.Util;
import com.amazon.windowshop.details.OfferListingsActivity;
import com.amazon.windowshop.grid.model.item.Item;
import com.amazon.windowshop.mash.Action;
import com.amazon.windowshop.mash.CallbackContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This action shows the offer listing page for a given ASIN.
 */
public class ShowOfferListingPageAction extends Action {

	/**
	 * Constructor.
	 */
	public ShowOfferListingPageAction(Activity activity) {
		super(activity, null);
	}

	/**
	 * Constructor.
	 */
	public ShowOfferListingPageAction(Activity activity, AmazonWebView webView) {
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
		// asin is required: getString throws JSONException when it is missing, so no screen opens.
		// listId and listItemId fall back to null when absent.
		Item item = new Item(arguments.getString("asin"));
		String listId = arguments.optString("listId", null);
		String listItemId = arguments.optString("listItemId", null);

		perform(item, listId, listItemId);
		callbackContext.success();
	}

	public void perform(Item item, String listId, String listItemId) {
		Intent startActivityIntent =
				OfferListingsActivity.getOfferListingsActivityIntent(mActivity, item, null,
						item.getAsin());
		// Each extra is added only when Util.isEmpty says the value is not empty. Otherwise the
		// receiving screen sees no such key at all.
		if (!Util.isEmpty(listId)) {
			startActivityIntent.putExtra("listId", listId);
		}
		if (!Util.isEmpty(listItemId)) {
			startActivityIntent.putExtra("listItemId", listItemId);
		}
		mActivity.startActivity(startActivityIntent);
	}

}
