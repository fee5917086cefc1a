package com.amazon.mShop.android.details;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.amazon.mShop.control.item.BuyButtonController;
import com.amazon.rio.j2me.client.services.mShop.ShippingOffer;

/**
 * A button of the buy box: it shows one way to buy the product (add to cart, buy now, 1-Click,
 * pre-order ...), which its controller holds; the buy actions read the offer from the controller
 * of the button that was clicked.
 */
public abstract class BuyButtonView extends Button {

    protected BuyButtonController buyButtonController;

    /** Whether the 1-Click Prime button shows the delivery date under its label. */
    protected boolean isDeliveryDateShownOnPrimeButton;

    public BuyButtonView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public BuyButtonController getBuyButtonController() {
        return buyButtonController;
    }

    /** Shows the way to buy that the controller holds. */
    public void update(final BuyButtonController controller) {
        buyButtonController = controller;
    }

    /** The label of a 1-Click Prime button with the Prime shipping offer. */
    public abstract String getPrimeText(ShippingOffer primeOneClickShippingOffer, boolean isPreOrder);
}
