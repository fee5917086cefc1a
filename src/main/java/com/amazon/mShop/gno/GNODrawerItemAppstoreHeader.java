/*
 * Shows the coin balance in a drawer group header and refreshes it whenever the shared coin
 * observable notifies. The constructor registers each instance as an observer. getView renders the
 * base view, fills in the coin fields and keeps that view. update then refreshes the kept view, so
 * notifications that arrive before the first getView call are ignored.
 */
package com.amazon.mShop.gno;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amazon.mShop.appstore.AppstoreUtils;
import com.amazon.mShop.chrome.R;

import java.util.Observable;
import java.util.Observer;

/**
 *  AppstoreHeader header GNO drawer item
 */
public class GNODrawerItemAppstoreHeader extends GNODrawerItemGroup implements Observer {

    /**
     * The view returned by the latest getView call; it stays null until the item is first
     * rendered.
     */
    private View mView;

    public static GNODrawerItemAppstoreHeader.Builder<?> builder(final Context context, final String tag) {
        return new GNODrawerItemAppstoreHeader.Builder<>(context, tag);
    }

    public GNODrawerItemAppstoreHeader(final Context context, final String tag) {
        super(context, tag);
        // Registering in the constructor means every instance, including those made through the
        // builder, receives coin notifications.
        AppstoreUtils.getCoinObservable().addObserver(this);
    }

    @Override
    public void update(final Observable observable, final Object data) {
        if (mView != null) {
            updateView(mView);
        }
    }

    @Override
    public View getView(final View convertView, final ViewGroup parent) {
        final View view = super.getView(convertView, parent);
        // The view is filled in before it is stored, so update never sees a stored view whose coin
        // fields were never set.
        updateView(view);
        mView = view;
        return view;
    }

    private void updateView(final View view) {
        String coin = AppstoreUtils.getCoinValue(view.getContext());
        final TextView coinText = (TextView) view.findViewById(R.id.drawer_item_coin_text);
        final TextView coinsNum = (TextView) view.findViewById(R.id.drawer_item_coin_number);
        // When the balance should not be shown, both coin views are hidden. This matters because
        // recycled views may still show an earlier balance.
        if (GNOUtils.shouldShowCoinsBalance(coin)) {
            coinsNum.setVisibility(View.VISIBLE);
            coinText.setVisibility(View.VISIBLE);
            // Only the exact string "1" picks the singular quantity. Any other value, such as "0"
            // or "25", passes 2 and gets the plural form.
            final int coinPlural = coin.equals("1") ? 1 : 2;
            coinText.setText(mContext.getResources()
                                     .getQuantityText(R.plurals.gno_appstore_coin, coinPlural));
            coinsNum.setText(coin);
        } else {
            coinsNum.setVisibility(View.GONE);
            coinText.setVisibility(View.GONE);
        }
    }

    //Set the type as APPSTORE_HEADER
    public static class Builder<T extends GNODrawerItemAppstoreHeader.Builder<T>> extends GNODrawerItemGroup.Builder<T> {
        public Builder(final Context context, final String tag) {
            super(new GNODrawerItemAppstoreHeader(context, tag));
            // Every item built this way is tagged APPSTORE_HEADER.
            super.withType(Type.APPSTORE_HEADER);
        }

        @Override
        public GNODrawerItemAppstoreHeader build() {
            // The cast holds because the constructor handed the parent builder a
            // GNODrawerItemAppstoreHeader.
            final GNODrawerItemAppstoreHeader item = (GNODrawerItemAppstoreHeader) super.build();
            return item;
        }
    }
}
