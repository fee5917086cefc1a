/*
 * Holds a whole cart: its items, subtotal, plain and rich messages, points total, and the buttons
 * and interstitial info shown with it. All of these are public fields, and most have getters.
 */
package com.amazon.rio.j2me.client.services.mShop;

import java.util.List;
import java.util.Vector;

public class CartItems {
    public List<CartItem> cartItem;
    public String subtotal;
    public List<String> messages;
    public List<RichMessage> alertMessages;
    public List<RichMessage> alertMessagesDetailed;
    public String pointsTotal;
    public UniversalLink cartButtonUri;
    public ButtonInfo alternateCartButton;
    public InterstitialCartItemsInfo interstitialCartInfo;

    /**
     * Casts the stored list to Vector, so it works only when cartItem is null or a Vector; any
     * other List implementation throws ClassCastException.
     */
    public Vector<CartItem> getCartItem() {
        return (Vector<CartItem>) cartItem;
    }

    public String getSubtotal() {
        return subtotal;
    }

    public List<RichMessage> getAlertMessages() {
        return alertMessages;
    }

    public List<RichMessage> getAlertMessagesDetailed() {
        return alertMessagesDetailed;
    }

    public String getPointsTotal() {
        return pointsTotal;
    }

    public UniversalLink getCartButtonUri() {
        return cartButtonUri;
    }

    public ButtonInfo getAlternateCartButton() {
        return alternateCartButton;
    }

    public InterstitialCartItemsInfo getInterstitialCartInfo() {
        return interstitialCartInfo;
    }
}
