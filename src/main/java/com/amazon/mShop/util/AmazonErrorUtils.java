package com.amazon.mShop.util;

import android.view.ViewGroup;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.error.AmazonErrorBox;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.marketplaceresources.MarketplaceResources;

/**
 * Shows and clears the error box that covers a page when the server fails.
 */
public final class AmazonErrorUtils {

    static final String SERVER_ERROR_MESSAGE = "com.amazon.mShop.android.lib:string/error_something_wrong_will_fix_message";

    private AmazonErrorUtils() {
    }

    /**
     * Covers the container (the screen's content while it is null) with an error box that has one button.
     *
     * @param message the message, or null for the marketplace's "something went wrong" message
     * @param buttonText the text of button 1, whose press goes to the listener
     */
    public static AmazonErrorBox reportMShopServerError(AmazonActivity activity,
            AmazonErrorBox.AmazonErrorBoxActionListener listener, ViewGroup container, String message,
            String buttonText) {
        // A fragment reports before it has made its page (its container is still null): the box covers the screen.
        final ViewGroup parent = container != null ? container : (ViewGroup) activity.findViewById(android.R.id.content);
        clearErrorBox(parent);
        AmazonErrorBox errorBox = new AmazonErrorBox(activity);
        errorBox.setMessage(message != null ? message
                : ShopKitProvider.getService(MarketplaceResources.class).getString(SERVER_ERROR_MESSAGE));
        errorBox.setButtonText(1, buttonText);
        if (listener != null) {
            errorBox.setActionListener(listener);
        }
        parent.addView(errorBox, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return errorBox;
    }

    /**
     * Removes the error boxes that cover the container.
     */
    public static void clearErrorBox(ViewGroup container) {
        if (container == null) {
            return;
        }
        for (int i = container.getChildCount() - 1; i >= 0; i--) {
            if (container.getChildAt(i) instanceof AmazonErrorBox) {
                container.removeViewAt(i);
            }
        }
    }
}
