package com.amazon.mShop.mash.command;

import com.amazon.mShop.listsService.ListsService;
import com.amazon.mShop.listsService.operations.APIOutput;
import com.amazon.mShop.listsService.operations.Callbacks;
import com.amazon.mShop.listsService.operations.HttpMethod;
import com.amazon.mShop.listsService.operations.additem.AddItemInput;
import com.amazon.mShop.net.CookieBridge;
import com.amazon.mobile.mash.api.Command;
import com.amazon.mobile.mash.api.CommandException;
import com.amazon.mobile.mash.api.PluginArrayAdapter;
import com.amazon.mobile.mash.api.PluginObjectAdapter;
import com.amazon.mobile.mash.error.MASHError;
import com.amazon.platform.service.ShopKitProvider;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A MASH command that adds a product to the customer's wish list through the lists service.
 * Expects the product's "asin" (the only value in array form). Answers success once the list has
 * the item, and a MASH error if the service refuses it.
 */
public class AddToWishlistCommand extends Command implements PluginArrayAdapter, PluginObjectAdapter {

    private String mAsin;

    public void setAsin(final String asin) {
        mAsin = asin;
    }

    @Override
    public void parseParameters(JSONArray params) throws JSONException {
        setAsin(params.getString(0));
    }

    @Override
    public void parseParameters(JSONObject params) throws JSONException {
        setAsin(params.getString("asin"));
    }

    @Override
    protected void onExecute() throws CommandException {
        final AddItemInput input = AddItemInput.builder()
                .httpMethod(HttpMethod.POST)
                .sid(CookieBridge.getCurrentSessionId())
                .asin(mAsin)
                .listType("wishlist")
                .desiredQty(1)
                .callbacks(new Callbacks() {
                    @Override
                    public void success(APIOutput output) {
                        getAdapter().setSuccess();
                    }

                    @Override
                    public void failure(APIOutput output) {
                        getAdapter().setFailure(MASHError.UNKNOWN);
                    }
                })
                .build();
        ShopKitProvider.getService(ListsService.class).addItemToList(input);
    }
}
