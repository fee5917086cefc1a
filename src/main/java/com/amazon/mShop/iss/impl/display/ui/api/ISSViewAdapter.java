package com.amazon.mShop.iss.impl.display.ui.api;

import android.view.View;
import android.view.ViewGroup;

import com.amazon.search.resources.log.LogEventHandler;

/**
 * All views which use ISSDataSource should use an adapter which implements this interface.
 */
public interface ISSViewAdapter<ISSModel> {
    /**
     * The total number of items displayed.
     */
    int getCount();

    /**
     * The number of items corresponding to the supplied data.
     */
    int getCount(ISSModel model);

    /**
     * getItem, getItemId and getView share signatures with android.widget.Adapter, so a
     * BaseAdapter subclass can satisfy both with the same methods.
     */
    Object getItem(int i);

    long getItemId(int i);

    /**
     * Positions here include any header or footer rows, unlike the index passed to clickView.
     */
    View getView(int position, View convertView, ViewGroup parent);

    /**
     * Used to prepare the view for metrics collection. Should also be used to notify the data
     * source that the count of items in the list may have changed.
     */
    void setData(String keyword, ISSModel model, LogEventHandler logEventHandler);

    /**
     * @param i index of the view that was clicked. This should exclude any additional views like a
     *          header or footer.
     */
    void clickView(int i);

    /**
     * For given list item at position the Id of the view type.
     * @return type view type.
     */
    int getItemViewType(int position);
}
