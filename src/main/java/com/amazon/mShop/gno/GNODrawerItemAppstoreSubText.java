/*
 * Shows a formatted coin balance as sub text under a hideable drawer item, and refreshes it
 * whenever the shared coin observable notifies. Like the header item, getView fills in the text
 * and keeps the view, and update redraws only a view that has already been rendered. Only an item
 * whose id is "un_coins" ever shows the text; on every other item it stays hidden.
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
 *  Appstore Sub Text GNO Drawer Item
 */
public class GNODrawerItemAppstoreSubText extends GNODrawerItemHideable implements Observer {

    /**
     * The latest rendered view; while it is null, update does nothing.
     */
    private View mView;

    public GNODrawerItemAppstoreSubText(final Context context, final String tag) {
        super(context, tag);
        AppstoreUtils.getCoinObservable().addObserver(this);
    }

    public static GNODrawerItemAppstoreSubText.Builder<?> builder(final Context context, final String tag) {
        return new GNODrawerItemAppstoreSubText.Builder<>(context, tag);
    }

    @Override
    public View getView(final View convertView, final ViewGroup parent) {
        final View view = super.getView(convertView, parent);
        updateView(view);
        mView = view;
        return view;
    }

    @Override
    public void update(final Observable observable, final Object data) {
        if (mView != null) {
            updateView(mView);
        }
    }

    private void updateView(final View view) {
        // The balance is read through the item's own context, not the view's context.
        String coins = AppstoreUtils.getCoinValue(mContext);
        final TextView subText = (TextView) view.findViewById(R.id.drawer_item_sub_text);
        //Update the values that show the number of coins, if we have received successfully the number of coins from appstores
        if (getId().equals("un_coins") && GNOUtils.shouldShowCoinsBalance(coins)) {
            subText.setVisibility(View.VISIBLE);
            // The balance string, for example "25", is placed into the resource's format
            // placeholder. The formatted result replaces the raw number in the local variable.
            coins = String.format(mContext.getResources().getString(R.string.mshop_new_nav_menu_amazon_coins), coins);
            subText.setText(coins);
        } else {
            subText.setVisibility(View.GONE);
        }
    }

    public static class Builder<T extends GNODrawerItemAppstoreSubText.Builder<T>> extends GNODrawerItemHideable.Builder<T> {
        public Builder(final Context context, final String tag) {
            super(new GNODrawerItemAppstoreSubText(context, tag));
            // Items built this way are typed SIMPLE_SUBTEXT_ITEM.
            super.withType(Type.SIMPLE_SUBTEXT_ITEM);
        }

        @Override
        public GNODrawerItemAppstoreSubText build() {
            final GNODrawerItemAppstoreSubText item = (GNODrawerItemAppstoreSubText) super.build();
            return item;
        }
    }
}
