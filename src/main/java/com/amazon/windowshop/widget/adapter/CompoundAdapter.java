package com.amazon.windowshop.widget.adapter;

import android.database.DataSetObserver;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Shows the rows of several adapters one after the other, in the order they were added. Each added adapter's class
 * must be registered up front, so that the view types of different adapters never mix.
 */
public class CompoundAdapter extends BaseAdapter implements Iterable<Adapter> {

    /** The adapters shown, in order. */
    protected final List<Adapter> mAdapters = new ArrayList<Adapter>();

    /** Passes on a change of any sub-adapter as a change of this adapter. */
    protected final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            notifyDataSetInvalidated();
        }
    };

    private final List<AdapterRegistration> mRegistrations;

    private final int mViewTypeCount;

    public CompoundAdapter(List<AdapterRegistration> registrations) {
        mRegistrations = new ArrayList<AdapterRegistration>(registrations);
        int count = 0;
        for (AdapterRegistration registration : mRegistrations) {
            count += registration.mViewTypeCount;
        }
        mViewTypeCount = Math.max(count, 1);
    }

    /** Appends an adapter, whose class must have been registered. */
    public final void add(Adapter adapter) {
        if (getViewTypeOffset(adapter) < 0) {
            throw new IllegalArgumentException("Adapter class not registered: " + adapter.getClass().getName());
        }
        mAdapters.add(adapter);
        adapter.registerDataSetObserver(mObserver);
        notifyDataSetChanged();
    }

    @Override
    public final Iterator<Adapter> iterator() {
        return mAdapters.iterator();
    }

    /** The sub-adapter that shows the given row, and the row's position within it; null past the end. */
    public final Pair<Adapter, Integer> getHandlingAdapter(int position) {
        int inner = position;
        for (Adapter adapter : mAdapters) {
            int count = adapter.getCount();
            if (inner < count) {
                return Pair.create(adapter, inner);
            }
            inner -= count;
        }
        return null;
    }

    /** The position of the first row of the given sub-adapter, or -1 when it isn't shown here. */
    public final int getStartPosition(Adapter adapter) {
        int start = 0;
        for (Adapter a : mAdapters) {
            if (a == adapter) {
                return start;
            }
            start += a.getCount();
        }
        return -1;
    }

    private int getViewTypeOffset(Adapter adapter) {
        int offset = 0;
        for (AdapterRegistration registration : mRegistrations) {
            if (registration.mAdapterClass == adapter.getClass()) {
                return offset;
            }
            offset += registration.mViewTypeCount;
        }
        return -1;
    }

    private int getRegisteredViewTypeCount(Adapter adapter) {
        for (AdapterRegistration registration : mRegistrations) {
            if (registration.mAdapterClass == adapter.getClass()) {
                return registration.mViewTypeCount;
            }
        }
        return 0;
    }

    @Override
    public int getCount() {
        int count = 0;
        for (Adapter adapter : mAdapters) {
            count += adapter.getCount();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        Pair<Adapter, Integer> handler = getHandlingAdapter(position);
        return handler.first.getItem(handler.second);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return mViewTypeCount;
    }

    @Override
    public int getItemViewType(int position) {
        Pair<Adapter, Integer> handler = getHandlingAdapter(position);
        int type = handler.first.getItemViewType(handler.second);
        if (type < 0 || type >= getRegisteredViewTypeCount(handler.first)) {
            return AdapterView.ITEM_VIEW_TYPE_IGNORE;
        }
        return getViewTypeOffset(handler.first) + type;
    }

    @Override
    public boolean isEnabled(int position) {
        Pair<Adapter, Integer> handler = getHandlingAdapter(position);
        Adapter adapter = handler.first;
        return !(adapter instanceof BaseAdapter) || ((BaseAdapter) adapter).isEnabled(handler.second);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Pair<Adapter, Integer> handler = getHandlingAdapter(position);
        return handler.first.getView(handler.second, convertView, parent);
    }
}
