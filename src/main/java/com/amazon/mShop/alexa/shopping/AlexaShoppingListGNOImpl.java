package com.amazon.mShop.alexa.shopping;

import android.content.Context;

import com.amazon.mShop.alexa.AlexaShoppingListUtils;
import com.amazon.mShop.util.WebUtils;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.marketplaceresources.MarketplaceResources;

/*
 * AlexaShoppingListGNOImpl is implementation of GlobalNav class
 */
public class AlexaShoppingListGNOImpl implements AlexaShoppingListUtils.GlobalNav {

    /**
     * Gets reference marker for GNO entry point.
     * @return reference marker for GNO entry point
     */
    @Override
    public String getRefMarker() {
        // Duplicates AlexaShoppingGNOController's REF_MARKER as a separate literal, so both must
        // be edited together to stay consistent.
        return "gno_asl";
    }

    /**
     * Starts activity to show shopping list.
     * @param context application context
     */
    @Override
    public void startActivity(final Context context) {
        // The URL is resolved on every call rather than cached, matching the controller's
        // startActivity.
        WebUtils.openWebview(context, ShopKitProvider.getService(MarketplaceResources.class)
                .getString(MarketplaceR.string.shopping_list_url));
    }

    /**
     * Gets text to display in GNO entry point for shopping list.
     * @return text to display
     */
    @Override
    public String getText() {
        return ShopKitProvider.getService(MarketplaceResources.class)
                .getString(MarketplaceR.string.shopping_list_gno_text);
    }

    /**
     * Checks if the shopping list entry point is enabled in GNO.
     * @return true, if the entry point is enabled
     */
    @Override
    public boolean showInGNO() {
        // Reads the same resource flag as AlexaShoppingGNOController.showInGNO, so both
        // entry-point paths agree on visibility.
        return ShopKitProvider.getService(MarketplaceResources.class)
                .getBoolean(MarketplaceR.bool.config_isAlexaShoppingListEnabled);
    }
}
