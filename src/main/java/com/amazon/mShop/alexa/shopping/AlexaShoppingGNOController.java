package com.amazon.mShop.alexa.shopping;

import android.content.Context;

import com.amazon.core.services.weblab.Weblab;
import com.amazon.core.services.weblab.WeblabService;
import com.amazon.mShop.util.WebUtils;
import com.amazon.platform.extension.weblab.NoSuchWeblabException;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.marketplaceresources.MarketplaceResources;

/**
    <b>AlexaShoppingGNOController is controller class which handles
    for displaying alexa shopping list entry point in GNO.</b>
*/
public final class AlexaShoppingGNOController {
    /**
     * Only the treatment "T1" turns the migration on; "C", any other treatment, or a missing
     * weblab all count as off.
     */
    private static String EGGO_MSHOP_ANDROID_UTIL_MIGRATION = "EGGO_MSHOP_ANDROID_UTIL_MIGRATION_370706";
    private static String REF_MARKER = "gno_asl";

    /**
     * Eagerly built single instance with no mutable state; every getter reads marketplace
     * resources again on each call.
     */
    private static final AlexaShoppingGNOController INSTANCE = new AlexaShoppingGNOController();

    /**
     * Gets instance of AlexaShoppingGNOController class.
     * @return instance of AlexaShoppingGNOController
     */
    public static AlexaShoppingGNOController getInstance() {
        return INSTANCE;
    }

    /**
     * Starts activity to show shopping list.
     * @param context application context
     */
    public void startActivity(final Context context) {
        WebUtils.openWebview(context, ShopKitProvider.getService(MarketplaceResources.class)
                .getString(MarketplaceR.string.shopping_list_url));
    }

    /**
     * Gets text to display in GNO entry point for shopping list.
     * @return text to display
     */
    public String getText() {
        return ShopKitProvider.getService(MarketplaceResources.class)
                .getString(MarketplaceR.string.shopping_list_gno_text);
    }

    /**
     * Gets reference marker for GNO entry point
     * @return reference marker for GNO entry point
     */
    public String getRefMarker() {
        // The same literal is repeated in AlexaShoppingListGNOImpl.getRefMarker, so changing it
        // here does not change that one.
        return REF_MARKER;
    }

    /**
     * Checks if the shopping list entry point is enabled in GNO.
     * @return true, if the entry point is enabled
     */
    public boolean showInGNO() {
        return ShopKitProvider.getService(MarketplaceResources.class)
                .getBoolean(MarketplaceR.bool.config_isAlexaShoppingListEnabled);
    }

    public boolean isMigrationEnabled() {
        final WeblabService weblabService = ShopKitProvider.getService(WeblabService.class);
        Weblab weblab;
        try {
            weblab = weblabService.getWeblab(EGGO_MSHOP_ANDROID_UTIL_MIGRATION,"C");
        } catch (NoSuchWeblabException ex) {
            // An unregistered weblab is treated as migration disabled instead of letting the
            // exception reach callers.
            return false;
        }
        // The constant comes first, so a null treatment yields false rather than throwing.
        return "T1".equals(weblab.getTreatment());
    }
}
