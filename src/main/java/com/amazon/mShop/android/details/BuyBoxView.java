package com.amazon.mShop.android.details;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amazon.mShop.control.item.BuyBoxController;
import com.amazon.mShop.control.item.BuyButtonController;
import com.amazon.mShop.control.item.BuyButtonType;
import com.amazon.windowshop.R;

/**
 * The buy box: the buttons of its controller (BuyBoxController), buy buttons in buy_box_buy_buttons and the add
 * buttons (cart, wish list) in buy_box_add_buttons_container, each a BuyButtonView of layout buy_box_button; the
 * add-to-cart buttons run the add-to-cart action, the buy and 1-Click buttons the buy-now action. The status line
 * (buy_box_status) tells how long a Prime delivery can still be ordered, or that the offer can't be bought.
 */
public class BuyBoxView extends LinearLayout {

    private BuyBoxController buyBoxController;
    private View.OnClickListener addToCartActionListener;
    private View.OnClickListener buyNowActionListener;

    public BuyBoxView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public BuyBoxController getBuyBoxController() {
        return buyBoxController;
    }

    public void setBuyBoxController(final BuyBoxController controller) {
        buyBoxController = controller;
    }

    public void setAddToCartActionListener(final View.OnClickListener listener) {
        addToCartActionListener = listener;
    }

    public void setBuyNowActionListener(final View.OnClickListener listener) {
        buyNowActionListener = listener;
    }

    public void update() {
        update(true);
    }

    /** Shows the controller's buttons and status; with notifyOfUpdateFailure, an empty box says the offer can't be bought. */
    public void update(final boolean notifyOfUpdateFailure) {
        updateButtons(notifyOfUpdateFailure);
        updateStatus(notifyOfUpdateFailure);
    }

    protected void updateButtons(final boolean notifyOfUpdateFailure) {
        final ViewGroup buyButtons = (ViewGroup) findViewById(R.id.buy_box_buy_buttons);
        final ViewGroup addButtons = (ViewGroup) findViewById(R.id.buy_box_add_buttons_container);
        buyButtons.removeAllViews();
        addButtons.removeAllViews();
        if (buyBoxController == null) {
            return;
        }
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        for (final BuyButtonController controller : buyBoxController.getBuyButtons()) {
            final boolean isAddButton = controller.type == BuyButtonType.ADD_TO_CART
                    || controller.type == BuyButtonType.ADD_TO_WISH_LIST;
            final ViewGroup container = isAddButton ? addButtons : buyButtons;
            final BuyButtonView button = (BuyButtonView) inflater.inflate(R.layout.buy_box_button, container, false);
            button.update(controller);
            if (controller.type == BuyButtonType.ADD_TO_CART) {
                button.setOnClickListener(addToCartActionListener);
            } else if (!isAddButton && controller.type != BuyButtonType.SEE_MORE_BUYING_OPTIONS) {
                button.setOnClickListener(buyNowActionListener);
            }
            container.addView(button);
        }
    }

    protected void updateStatus(final boolean notifyOfUpdateFailure) {
        final TextView status = (TextView) findViewById(R.id.buy_box_status);
        if (status == null) {
            return;
        }
        String text = null;
        if (buyBoxController != null) {
            if (!buyBoxController.isBuyable()) {
                text = notifyOfUpdateFailure ? getResources().getString(R.string.buy_box_unavailable) : null;
            } else {
                text = getPrimeCountdownString(buyBoxController.getPrimeShippingOffersRemainingMinutes(), getResources());
            }
        }
        status.setText(text);
        status.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }

    /** "Order within H hr M min" for the minutes left to order for a delivery, or null without them. */
    public static String getPrimeCountdownString(final Integer remainingMinutes, final Resources resources) {
        if (remainingMinutes == null || remainingMinutes.intValue() <= 0) {
            return null;
        }
        return resources.getString(R.string.buy_box_prime_countdown, remainingMinutes.intValue() / 60,
                remainingMinutes.intValue() % 60);
    }
}
