package com.amazon.mShop.mash.command;

import android.content.Context;
import android.content.Intent;

import com.amazon.mShop.android.AmazonActivity;
import com.amazon.mShop.control.item.ClickStreamTag;
import com.amazon.mobile.mash.api.Command;
import com.amazon.mobile.mash.api.CommandException;
import com.amazon.mobile.mash.api.MASHCordovaPlugin;
import com.amazon.mobile.mash.api.PluginObjectAdapter;
import com.amazon.mobile.mash.error.MASHError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A MASH command that buys a product now ("BuyNow", "BuyNowWithOneClick"): it opens the app's checkout with the offer,
 * as the native buy button does. Expects "asin" and "offerId"; "listId", "listItemId", "dealId",
 * "oneClickShippingSpeed" and "clickStream" (the click stream origin) are optional. An app without a native checkout
 * answers NOT_SUPPORTED.
 */
public class PurchaseCommand extends Command implements PluginObjectAdapter {

    private final Intent mExtras = new Intent();

    @Override
    public void parseParameters(JSONObject params) throws JSONException {
        mExtras.putExtra("asin", params.getString("asin"));
        mExtras.putExtra("offerId", params.getString("offerId"));
        for (String name : new String[] {"listId", "listItemId", "dealId", "oneClickShippingSpeed"}) {
            putIfDefined(name, params.optString(name));
        }
        final String clickStream = params.optString("clickStream");
        mExtras.putExtra("clickStreamOrigin",
                MASHCordovaPlugin.isDefined(clickStream) ? clickStream : ClickStreamTag.ORIGIN_DEFAULT.toString());
    }

    private void putIfDefined(final String name, final String value) {
        if (MASHCordovaPlugin.isDefined(value)) {
            mExtras.putExtra(name, value);
        }
    }

    @Override
    protected void onExecute() throws CommandException {
        final AmazonActivity.GlobalNavigationController navigation = AmazonActivity.getGlobalNavigationController();
        if (navigation == null) {
            throw new CommandException(MASHError.NOT_SUPPORTED, "The app has no native checkout");
        }
        final Context context = getAdapter().getContext();
        final Intent intent = navigation.getIntentToOpl(context);
        intent.putExtras(mExtras);
        context.startActivity(intent);
        getAdapter().setSuccess();
    }
}
