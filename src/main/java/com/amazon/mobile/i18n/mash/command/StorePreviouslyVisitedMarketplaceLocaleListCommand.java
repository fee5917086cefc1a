/*
 * Saves the list of previously visited marketplace and locale pairs sent under
 * previouslyVisitedMarketplaceLocaleList, reporting INVALID_ARGUMENTS when it can't.
 */
package com.amazon.mobile.i18n.mash.command;

import com.amazon.mobile.i18n.mash.MarketplaceIdLocalePairStore;
import com.amazon.mobile.mash.error.MASHError;
import com.google.common.base.Preconditions;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;
import org.json.JSONObject;

public class StorePreviouslyVisitedMarketplaceLocaleListCommand extends I18nSMASHCommand {
	private final MarketplaceIdLocalePairStore mMarketplaceIdLocalePairStore;

	public StorePreviouslyVisitedMarketplaceLocaleListCommand(final MarketplaceIdLocalePairStore marketplaceIdLocalePairStore) {
		Preconditions.checkArgument(marketplaceIdLocalePairStore != null);
		mMarketplaceIdLocalePairStore = marketplaceIdLocalePairStore;
	}

	@Override
	public boolean execute(final JSONObject args, final CallbackContext callbackContext) throws JSONException {
		try {	
			// A missing or non-array key, an item lacking either field, or two entries with the
			// same ID and locale all throw here, so success is skipped.
			mMarketplaceIdLocalePairStore.put(args.getJSONArray("previouslyVisitedMarketplaceLocaleList"));
			callbackContext.success();
		} catch (JSONException | IllegalArgumentException e) {
			callbackContext.error(MASHError.INVALID_ARGUMENTS.toJSONObject());
		}

		return true;
	}
}
