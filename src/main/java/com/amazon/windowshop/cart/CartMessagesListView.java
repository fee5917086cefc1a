/*
 * Shows the cart's alert messages as one grey rich message block, and opens a popup with the
 * detailed alert messages when the view is tapped. update rebuilds the content from the CartItems
 * it is given, while onClick reads the current cart from the shared CartController instance rather
 * than from those items.
 */
package com.amazon.windowshop.cart;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.amazon.mShop.control.cart.CartController;
import com.amazon.rio.j2me.client.services.mShop.CartItems;
import com.amazon.rio.j2me.client.services.mShop.RichMessage;
import com.amazon.windowshop.R;
import com.amazon.windowshop.ui.WSRichMessageBlock;
import com.amazon.windowshop.ui.WSRichMessagePopupWindow;

import java.util.List;

/**
 * View used to display cart messages
 */
public class CartMessagesListView extends LinearLayout implements View.OnClickListener {
    public CartMessagesListView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // The view listens to its own clicks, so a tap anywhere on the message list opens the
        // detailed popup.
        setOnClickListener(this);
    }

    /**
     * Update cart messages when new cart is loaded.
     * @param items cartItems
     */
    public final void update(final CartItems items) {
        // Clearing the old block first makes each update replace the shown messages instead of
        // stacking a new block below them.
        removeAllViews();
        final List<RichMessage> richMessage = items.getAlertMessages();
        final WSRichMessageBlock cartMessageBlock = new WSRichMessageBlock(getContext(), Color.GRAY);
        cartMessageBlock.update(richMessage);
        addView(cartMessageBlock);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(final View v) {
        final CartController cartController = CartController.getInstance();
        final CartItems items = cartController.getCart();
        // With no cart loaded yet in the controller, a tap does nothing.
        if (items != null) {
            final List<RichMessage> richMessage = items.getAlertMessagesDetailed();
            // The popup opens only when the detailed list is non-null and has at least one
            // message; otherwise the tap is ignored.
            if (richMessage != null && richMessage.size() > 0) {
                final WSRichMessagePopupWindow popupWindow = new WSRichMessagePopupWindow(v);
                popupWindow.setTitle(getResources().getString(R.string.cart_messages_title));
                popupWindow.update(richMessage);
                popupWindow.show();
            }
        }
    }
}
