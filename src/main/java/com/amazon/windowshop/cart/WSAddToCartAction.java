/*
 * Reacts to an add-to-cart result: once the cart arrives it stops listening, then shows a dialog
 * whose message is a minutes-left countdown when the first cart item has an expiry, or a plain
 * added-to-cart note otherwise. The positive button opens CartActivity, and both buttons close the
 * dialog.
 */
package com.amazon.windowshop.cart;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.amazon.mShop.AmazonAlertDialog;
import com.amazon.mShop.control.cart.AddToCartAction;
import com.amazon.mShop.control.cart.CartController;
import com.amazon.rio.j2me.client.services.mShop.CartItem;
import com.amazon.rio.j2me.client.services.mShop.CartItems;
import com.amazon.windowshop.R;
import com.amazon.windowshop.util.WSAppUtils;

import java.util.List;

public class WSAddToCartAction extends AddToCartAction {

    @Override
    public void onClick(DialogInterface dialog, int button) {
        if (button == DialogInterface.BUTTON_POSITIVE) {
            Intent cartIntent = new Intent(context, CartActivity.class);

            // The context is cast to Activity here and below, so this action only works when its
            // context is an Activity.
            WSAppUtils.modifyIntentForFullScreenWithReturn(((Activity)context).getIntent(), cartIntent);

            WSAppUtils.modifyIntentForPopup(((Activity) context).getIntent(), cartIntent);

            // The flags are checked on the new intent after both helpers have run, so a cart
            // opened full-screen or as a popup is started for a result with request code 15.
            if (WSAppUtils.checkIntentForFullScreenWithReturn(cartIntent) || WSAppUtils.checkIntentForPopup(cartIntent)) {
                ((Activity) context).startActivityForResult(cartIntent, 15);
            } else {
                context.startActivity(cartIntent);
            }

            dialog.dismiss();

        } else if (button == DialogInterface.BUTTON_NEGATIVE) {
            dialog.dismiss();
        }
    }

    @Override
    public final void onCartReceived(CartItems cart) {

        // The subscription ends before any checks, even when no dialog ends up being shown.
        CartController.getInstance().removeCartSubscriber(this);

        AmazonAlertDialog.Builder builder = new AmazonAlertDialog.Builder(context);

        if (cart != null) {
            List<CartItem> cartItems = cart.getCartItem();
            // A null cart or a null or empty item list shows no dialog at all.
            if ((cartItems != null) && !cartItems.isEmpty()) {
                CartItem cartItem = cartItems.get(0);
                if (cartItem.getMsToExpiry() != null) {
                    // Integer division truncates, so 150000 ms gives 150 seconds and then 2
                    // minutes.
                    int minutesRemaining = (cartItem.getMsToExpiry().intValue()) / 1000 / 60;
                    String timeRemaining = String.format(context.getResources().getString(R.string.lightning_deal_checkout_time_remaining), minutesRemaining);
                    builder.myMessage = timeRemaining;
                } else {
                    builder.setMessage(R.string.cart_added_to_cart);
                }
                builder.setPositiveButton(R.string.cart_go_to_shopping_cart_button_dialog, this);
                builder.setNegativeButton(R.string.cart_continue_shopping_button_dialog, this);
                builder.create().show();
            }
        }
    }
}
