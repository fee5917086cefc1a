/*
 * Answers a request for the stored list of previously visited marketplace and locale pairs by
 * sending whatever array the store returns. The arguments are ignored.
 */
package com.amazon.mobile.i18n.mash.command;

import com.amazon.mobile.i18n.mash.MarketplaceIdLocalePairStore;
import com.google.common.base.Preconditions;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;
import org.json.JSONObject;

public class GetPreviouslyVisitedMarketplaceLocaleListCommand extends I18nSMASHCommand {
    private final MarketplaceIdLocalePairStore mMarketplaceIdLocalePairStore;

    public GetPreviouslyVisitedMarketplaceLocaleListCommand(final MarketplaceIdLocalePairStore marketplaceIdLocalePairStore) {
        Preconditions.checkArgument(marketplaceIdLocalePairStore != null);

        mMarketplaceIdLocalePairStore = marketplaceIdLocalePairStore;
    }

    @Override
    public boolean execute(final JSONObject args, final CallbackContext callbackContext) throws JSONException {
        // When the stored text can't be parsed as a JSON array, the store returns an empty array,
        // so success is still called.
        callbackContext.success(mMarketplaceIdLocalePairStore.getMarketplaceIdLocalePairArray());
        return true;
    }
}
