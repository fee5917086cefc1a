/*
 * Renders the header row for one group of the cart list, either items to buy now or items saved
 * for later. The constructor inflates the header layout into this view, looks up the quantity and
 * label text views, and then calls update. update recounts both groups from the given CartItems
 * and sets the label from a singular or plural format string for the group it was asked to show.
 * The quantity view is shown for the buy-now group and hidden for the saved group, but its text is
 * never set here.
 */
package com.amazon.windowshop.cart;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amazon.rio.j2me.client.services.mShop.CartItem;
import com.amazon.rio.j2me.client.services.mShop.CartItems;
import com.amazon.windowshop.R;

import java.util.List;

/**
 * A view which knows how to render {@link CartItems} objects.
 * Be used as group view of the ListView.
 */
@SuppressLint("ViewConstructor")
public final class CartItemsHeaderView extends LinearLayout {

    private final TextView quantity;
    private final TextView label;

    /**
     * Both counts are recomputed on every update: a saved entry adds one however many units it
     * holds, while a buy-now entry adds its quantity.
     */
    private int numOfCartItems;
    private int numOfSavedItems;


    public CartItemsHeaderView(final Activity context, final CartItems items, final boolean isGroupViewOfCartItems) {
        super(context);
        final LayoutInflater inflater = LayoutInflater.from(context);

        final ViewGroup layout = (ViewGroup)inflater.inflate(R.layout.ws_cart_items_header_view, this);
        quantity = (TextView)layout.findViewById(R.id.cart_items_header_quantity);
        label = (TextView)layout.findViewById(R.id.cart_items_header_label);

        update(items, isGroupViewOfCartItems);
    }

    /**
     * Initializes this view and populate its data based on input data.
     */
    public final void update(final CartItems items, final boolean isGroupViewOfCartItems) {
        // Calculate item count for cart items and saved items
        numOfSavedItems = 0;
        // Resetting both counts first keeps repeated update calls on the same view from adding to
        // the previous totals.
        numOfCartItems = 0;
        final List<CartItem> cartItemList = items.getCartItem();
        for (final CartItem item : cartItemList) {
            if (item.getIsSavedItem()) {
                numOfSavedItems++;
            } else {
                // Example: buy-now entries with quantities 2 and 3 give 5, while two saved entries
                // give 2 even if each holds several units.
                numOfCartItems += item.getQuantity();
            }
        }

        // Setup display string for cart items and saved items
        String stringForLabel;
        if (isGroupViewOfCartItems) {
            quantity.setVisibility(View.VISIBLE);
            // The plural format is used only when the count is above one, so counts of 0 and 1
            // both use the singular string; for example 1 gives the singular and 5 the plural.
            final int cartItemformatResId = numOfCartItems > 1 ?
                    R.string.cart_items_to_buy_now : R.string.cart_item_to_buy_now;
            stringForLabel = getResources().getString(cartItemformatResId, numOfCartItems);
        } else {
            // The saved-for-later header hides the quantity view and shows only the label.
            quantity.setVisibility(View.GONE);
            final int savedItemformatResId = numOfSavedItems > 1 ?
                    R.string.cart_items_saved_for_later : R.string.cart_item_saved_for_later;
            stringForLabel = getResources().getString(savedItemformatResId, numOfSavedItems);
        }
        label.setText(stringForLabel);
    }
}
