package com.amazon.mShop.mash.command;

import com.amazon.mShop.details.web.OfferListingsActivity;
import com.amazon.mobile.mash.api.Command;
import com.amazon.mobile.mash.api.CommandException;
import com.amazon.mobile.mash.api.PluginArrayAdapter;
import com.amazon.mobile.mash.api.PluginObjectAdapter;
import com.amazon.mobile.mash.util.JsonObjectHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A MASH command to show the offer listings for a product.
 * Expects a JSON object containing 3 values:
 * "asin": an ASIN string
 * "listId": the id of the list
 * "listItemId": the id of the product in the list
 * Triggers OfferListingsActivity
 */
public class ShowOfferListingCommand extends Command implements PluginArrayAdapter, PluginObjectAdapter {

    private String mAsin;
    private String mListId;
    private String mListItemId;

    public void setAsin(final String asin) {
        mAsin = asin;
    }

    public void setListId(final String listId) {
        mListId = listId;
    }

    public void setListItemId(final String listItemId) {
        mListItemId = listItemId;
    }

    @Override
    public void parseParameters(JSONArray params) throws JSONException {
        // In array form only the ASIN at index 0 is required: getString throws JSONException when
        // it is missing, while absent list ids become null instead of failing.
        setAsin(params.getString(0));
        setListId(params.optString(1, null));
        setListItemId(params.optString(2, null));
    }

    @Override
    public void parseParameters(JSONObject params) throws JSONException {
        final JsonObjectHelper parser = new JsonObjectHelper(params);
        setAsin(parser.getString("asin"));
        setListId(parser.getString("listId"));
        setListItemId(parser.getString("listItemId"));
    }

    @Override
    protected void onExecute() throws CommandException {
        // The activity takes the list id and list item id before the ASIN, which is not the order
        // the parameters arrive in. Success is reported only after the start call returns.
        OfferListingsActivity.startOfferListingsActivity(getAdapter().getContext(), mListId, mListItemId, mAsin);
        getAdapter().setSuccess();
    }
}
