package com.amazon.mShop.mash.command;

import android.content.Context;

import com.amazon.mShop.rendering.api.ContentTypeProvider;
import com.amazon.mShop.web.MShopWebViewNotification;
import com.amazon.mShop.web.NativeAppNotification;
import com.amazon.mobile.mash.api.Command;
import com.amazon.mobile.mash.api.CommandException;
import com.amazon.mobile.mash.api.PluginArrayAdapter;
import com.amazon.mobile.mash.api.PluginObjectAdapter;
import com.amazon.mobile.mash.util.JsonArrayHelper;
import com.amazon.mobile.mash.util.JsonObjectHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the new cart count either from array index 0 or from "newCartQuantity", then pushes it to
 * WebViews and, outside the web cart, to the native cart.
 */
public class UpdateCartCountCommand extends Command
                             implements PluginArrayAdapter, PluginObjectAdapter {
    private int mCartCount;

    public void setCartCount(final int cartCount) {
        mCartCount = cartCount;
    }

    @Override
    public void parseParameters(JSONArray params) throws JSONException {
        final JsonArrayHelper parser = new JsonArrayHelper(params);
        setCartCount(parser.getInt(0));
    }

    @Override
    public void parseParameters(final JSONObject params) throws JSONException {
        final JsonObjectHelper parser = new JsonObjectHelper(params);
        setCartCount(parser.getInt("newCartQuantity"));
    }

    @Override
    protected void onExecute() throws CommandException {
        // Notify any WebView's directly so they can reflect the new cart count
        MShopWebViewNotification.notifyCartCountChanged(mCartCount);

        // notify native cart only if we are not cart
        final Context currentActivity = getAdapter().getContext();
        // A context that is not a ContentTypeProvider counts as not being the cart. On the
        // "WEB_CART" page the WebViews are still notified, but the native notification does not
        // happen.
        if (!(currentActivity instanceof ContentTypeProvider) ||
               !"WEB_CART".equals(((ContentTypeProvider)currentActivity).getContentType())) {
            // Notify the native cart
            NativeAppNotification.notifyNativeCartChanged(mCartCount);
        }
        getAdapter().setSuccess();
    }
}
