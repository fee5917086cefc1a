package com.amazon.windowshop.widget.adapter;

import android.database.DataSetObserver;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

/**
 * An adapter that shows the rows of another adapter with rows of its own among them. A change of the wrapped
 * adapter is passed on as a change of this one.
 */
public abstract class BaseWrappingAdapter extends BaseAdapter {

    private final Adapter mUnderlyingAdapter;

    public BaseWrappingAdapter(Adapter underlyingAdapter) {
        mUnderlyingAdapter = underlyingAdapter;
        mUnderlyingAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    public final Adapter getUnderlyingAdapter() {
        return mUnderlyingAdapter;
    }

    /**
     * @return the position in the wrapped adapter of the given row, or -1 for a row of this adapter's own
     */
    public abstract int getUnderlyingAdapterPosition(int position);

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Own rows and wrapped rows are different views: neither is handed back for the other to reuse.
     */
    @Override
    public int getItemViewType(int position) {
        return AdapterView.ITEM_VIEW_TYPE_IGNORE;
    }
}
