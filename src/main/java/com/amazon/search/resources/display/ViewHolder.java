package com.amazon.search.resources.display;

import android.util.SparseArray;
import android.view.View;

import com.amazon.search.resources.R;

/**
 * Finds a row's child views once and keeps them on the row (as a tag), for list adapters that
 * reuse rows.
 */
public final class ViewHolder {

    private ViewHolder() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(final View view, final int id) {
        SparseArray<View> holder = (SparseArray<View>) view.getTag(R.id.search_view_holder);
        if (holder == null) {
            holder = new SparseArray<View>();
            view.setTag(R.id.search_view_holder, holder);
        }
        View child = holder.get(id);
        if (child == null) {
            child = view.findViewById(id);
            holder.put(id, child);
        }
        return (T) child;
    }
}
