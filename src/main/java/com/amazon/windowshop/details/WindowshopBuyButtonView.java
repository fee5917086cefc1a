/*
 * Buy button that turns a controller's BuyButtonType into a label, then picks the background and
 * minimum line count from the type's style code. Prime one-click types go through getPrimeText.
 * Here getPrimeText ignores the shipping offer and returns only the plain one-click or preorder
 * one-click label.
 */
package com.amazon.windowshop.details;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;

import com.amazon.mShop.android.details.BuyButtonView;
import com.amazon.mShop.control.item.BuyButtonController;
import com.amazon.mShop.control.item.BuyButtonType;
import com.amazon.rio.j2me.client.services.mShop.ShippingOffer;
import com.amazon.windowshop.R;

public class WindowshopBuyButtonView extends BuyButtonView {

    public WindowshopBuyButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    public final String getPrimeText(ShippingOffer primeOneClickShippingOffer, boolean isPreOrder) {
        return isPreOrder ? getResources().getString(R.string.buy_box_preorder_with_one_click)
                          : getResources().getString(R.string.buy_box_buy_now_with_one_click);
        
    }
    
    @Override
    public final void update(BuyButtonController controller) {
        // Stored in the base field before anything else is read from the controller.
        buyButtonController = controller;
        BuyButtonType type = controller.type;
        ShippingOffer primeOneClickShippingOffer = controller.primeOneClickShippingOffer;
        Resources res = getResources();

        // Types not listed below leave the label as it was.
        if (type == BuyButtonType.ADD_TO_CART) {
            setText(R.string.buy_box_add_to_cart);
        } else if (type == BuyButtonType.ADD_TO_WISH_LIST) {
            setText(R.string.buy_box_add_to_wishlist);
        } else if (type == BuyButtonType.BUY_NOW) {
            setText(R.string.buy_box_buy_now);
        } else if (type == BuyButtonType.BUY_NOW_1_CLICK) {
            setText(R.string.buy_box_buy_now_with_one_click);
        } else if (type == BuyButtonType.PRE_ORDER_1_CLICK) {
            setText(R.string.buy_box_preorder_with_one_click);
        } else if (type == BuyButtonType.PRE_ORDER_NOW) {
            setText(R.string.buy_box_pre_order_now);
        } else if (type == BuyButtonType.SEE_MORE_BUYING_OPTIONS) {
            setText(R.string.buy_box_more_buying_options);
        } else if (type == BuyButtonType.BUY_NOW_1_CLICK_PRIME) {
            setText(getPrimeText(primeOneClickShippingOffer, false));
        } else if (type == BuyButtonType.PRE_ORDER_1_CLICK_PRIME) {
            setText(getPrimeText(primeOneClickShippingOffer, true));
        }
        
        int minLines;
        // When the prime button also shows a delivery date, two lines are reserved; otherwise the
        // count comes from an integer resource.
        if (isDeliveryDateShownOnPrimeButton) {
            minLines = 2;
        } else {
            minLines = res.getInteger(R.integer.text_min_lines_buy_button);
        }

        // Codes 1 and 8 use the buy background, and 2 and 4 the cart background. Code 4 forces one
        // line and 8 forces two, while 1 and 2 use minLines. Any other code changes neither the
        // background nor the line count.
        switch (type.getStyleColor()) {
            case 1:
                setBackgroundResource(R.drawable.btn_buy_amzn);
                setMinLines(minLines);
                break;
            case 2:
                setBackgroundResource(R.drawable.btn_cart_amzn);
                setMinLines(minLines);
                break;
            case 4:
                setBackgroundResource(R.drawable.btn_cart_amzn);
                setMinLines(1);
                break;
            case 8:
                setBackgroundResource(R.drawable.btn_buy_amzn);
                setMinLines(2);
                break;
        }
    }
}
