package com.amazon.windowshop.cart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.amazon.rio.j2me.client.services.mShop.CartItem;
import com.amazon.rio.j2me.client.services.mShop.CartItems;
import com.amazon.windowshop.R;
import com.amazon.windowshop.ui.WSRichMessageBlock;

import java.util.Vector;

/**
 * Adapter used for Interstitial Cart Items
 */
public class InterstitialCartItemsListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private CartItems mCartItems;
    private Vector<CartItem> mCartAddOnItems;

    /**
     * The add-on list is built once here, so later changes to cartItems do not show in this
     * adapter.
     */
    public InterstitialCartItemsListAdapter(final Context context, final CartItems cartItems) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mCartItems = cartItems;
        mCartAddOnItems = getAddOnItems();
    }

    /**
     * Keeps unsaved items whose minimum-threshold flag is true; a null flag counts as false.
     * Returns an empty list when the cart has no item list.
     */
    private Vector<CartItem> getAddOnItems() {
        Vector<CartItem> cartItems = null;
        if (mCartItems.getCartItem() == null) {
            return new Vector<CartItem>();
        }
        cartItems = new Vector<CartItem>();
        for (CartItem cartItem : mCartItems.getCartItem()) {
            // Skip anything that is not a CartItem
            if (!(cartItem instanceof CartItem)) {
                continue;
            }
            CartItem item = cartItem;

            if (item.getIsSavedItem()) {
                continue;
            }

            if (item.getIsMinimumThresholdRequired() == null ? false : item.getIsMinimumThresholdRequired()) {
                cartItems.add(item);
            }
        }
        return cartItems;
    }

    @Override
    public int getViewTypeCount() {
        // Currently we have a header view and a details view
        return 2;
    }

    /**
     * Position 0 is the header (type 0) and every other position is an item row (type 1). Types
     * must stay within 0 to getViewTypeCount() - 1 for view recycling to work.
     */
    @Override
    public int getItemViewType(final int position) {
        // Views will be "viewed" by their position
        return position == 0 ? 0 : 1;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(final int position) {
        // No position in the list will be enabled - we do not support
        // an on click such as when used with the ListView
        return false;
    }

    /**
     * For example, 3 add-on items give 4 rows.
     */
    @Override
    public int getCount() {
        // One more than the number of items since we have a header item
        return mCartAddOnItems.size() + 1;
    }

    @Override
    public Object getItem(final int position) {
        // Position one will be the first item in the list
        return mCartAddOnItems.get(position - 1);
    }

    /**
     * Ids follow the item index, so the header gets -1.
     */
    @Override
    public long getItemId(final int position) {
        return position - 1;
    }

    /**
     * The framework only passes a convertView of the same view type, which keeps the FrameLayout
     * and InterstitialCartItemView casts valid.
     */
    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final View view;
        switch (getItemViewType(position)) {
        case 0:
            final FrameLayout layout;
            if (convertView == null) {
                final WSRichMessageBlock addOnMessage = new WSRichMessageBlock(mContext);
                addOnMessage.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
                layout = new FrameLayout(mContext);
                layout.addView(addOnMessage);
                // On reuse, child 0 is read back as the message block, so it must stay the only
                // child.
                layout.setBackgroundResource(R.color.amznWhite);
            } else {
                layout = (FrameLayout) convertView;
            }
            ((WSRichMessageBlock) layout.getChildAt(0)).update(mCartItems.getInterstitialCartInfo().getSavedForLaterMessage());
            view = layout;
            break;
        case 1:
            final InterstitialCartItemView cartItemView;
            if (convertView == null) {
                cartItemView = (InterstitialCartItemView) mLayoutInflater.inflate(R.layout.interstitial_cart_item_view, null);
            } else {
                cartItemView = (InterstitialCartItemView) convertView;
            }
            cartItemView.updateItem((CartItem) getItem(position));
            view = cartItemView;
            break;
        default:
            assert false;
            view = null;
        }

        return view;
    }

}
