/*
 * Shows another list adapter's ListList entries as drop-down rows, each a TextView with the list
 * title. Count, items and ids all come from the wrapped adapter, and observer registration is
 * forwarded to it, so its data-change notifications also refresh the drop-down. This adapter holds
 * no data of its own.
 */
package com.amazon.windowshop.wishlist;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.amazon.rio.j2me.client.services.mShop.ListList;
import com.amazon.windowshop.R;

/**
 * An adapter for the drop down menu when WishList lists are shown as dropdown items.
 * It bridges the data model of the lists into an actual drop down list menu visible to the user.
 */
public final class WishListListDropDownAdapter extends BaseAdapter {
    /**
     * The wrapped adapter's getItem must return ListList objects, or the cast in getListItem
     * throws ClassCastException.
     */
    private final ListAdapter mBaseAdapter;
    private final Context mContext;

    public WishListListDropDownAdapter(Context context, ListAdapter baseAdapter) {
        this.mBaseAdapter = baseAdapter;
        this.mContext = context;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        TextView v;
        if (convertView == null) {
            // Reused rows are cast straight to TextView, so the root of the inflated layout must
            // be a TextView.
            v = (TextView) LayoutInflater.from(mContext).inflate(
                    R.layout.ws_wishlist_dropdown_item, null);
        } else {
            v = (TextView) convertView;
        }
        v.setText(getListItem(position).getListTitle());
        return v;
    }

    @Override
    public final int getCount() {
        return mBaseAdapter.getCount();
    }

    @Override
    public final Object getItem(int position) {
        return getListItem(position);
    }

    private ListList getListItem(int position) {
        return (ListList) mBaseAdapter.getItem(position);
    }

    @Override
    public final long getItemId(int position) {
        return mBaseAdapter.getItemId(position);
    }

    /**
     * Observers are notified by the wrapped adapter rather than by this one.
     */
    @Override
    public final void registerDataSetObserver(DataSetObserver observer) {
        mBaseAdapter.registerDataSetObserver(observer);
    }

    @Override
    public final void unregisterDataSetObserver(DataSetObserver observer) {
        mBaseAdapter.unregisterDataSetObserver(observer);
    }
}
