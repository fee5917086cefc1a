/*
 * Presents the actions component followed by the general suggestions component as one flat list
 * for an Android list view. Each position-based call walks the components in order, subtracting
 * each component's count until the position falls inside one. That component then gets the call
 * with the reduced index. Filtering is delegated to an ISSFilter built over the same component
 * list, so the components it fills are the ones this adapter reads. getCount caps the combined
 * total at maxItemsToDisplay.
 */
package com.amazon.mShop.iss.impl.display;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;

import com.amazon.mShop.iss.api.ISSContext;
import com.amazon.mShop.iss.api.display.ISSHandler;
import com.amazon.mShop.iss.api.display.ISSListViewAdapter;
import com.amazon.mShop.iss.api.listeners.ISSFilterListener;
import com.amazon.mShop.iss.impl.dagger.SearchSuggestionsComponentProvider;
import com.amazon.mShop.iss.impl.display.data.ISSViewType;
import com.amazon.mShop.iss.impl.display.ui.ActionsISSComponent;
import com.amazon.mShop.iss.impl.display.ui.GeneralISSComponent;
import com.amazon.mShop.iss.impl.display.ui.api.ISSComponent;
import com.amazon.mShop.iss.impl.display.ui.api.ISSViewAdapter;
import com.amazon.mShop.iss.impl.log.api.Logger;
import com.amazon.search.resources.query.RetailSearchQuery;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ISSListViewAdapterImpl extends BaseAdapter implements ISSListViewAdapter {
    private List<ISSComponent> viewAdapters;
    private ISSContext issContext;
    private ISSFilter filter;
    @Inject Logger logger;

    /**
     * Integer.MAX_VALUE leaves the list uncapped until setMaxItemsToDisplay is called.
     */
    private int maxItemsToDisplay = Integer.MAX_VALUE;

    public ISSListViewAdapterImpl(Context context, ISSContext issContext, ISSHandler issHandler, ISSFilterListener issFilterlistener) {
        this.viewAdapters = new ArrayList<>();

        this.viewAdapters.add(new ActionsISSComponent(context, issContext, issHandler));
        this.viewAdapters.add(new GeneralISSComponent(context, issContext, issHandler));

        // Passing a null FilterListener means onFilterComplete is never called; refreshes come
        // through issFilterlistener instead.
        this.filter = new ISSFilter(issContext, this.viewAdapters, null, issFilterlistener, issHandler);
        this.issContext = issContext;
        SearchSuggestionsComponentProvider.get().getComponent().inject(this);
    }

    @Override
    public Filter getFilter() {
        return this.filter;
    }

    @Override
    public int getCount() {
        int count = 0;
        for (ISSViewAdapter a : this.viewAdapters) {
            count += a.getCount();
        }
        // Example: with counts 2 and 5 and a cap of 4, this returns 4.
        return Math.min(count, maxItemsToDisplay);
    }

    @Override
    public Object getItem(int position) {
        // Example: with counts 2 and 5, position 3 skips the actions component, becomes 1, and
        // returns the general component's item 1; a position past both returns null.
        for (ISSViewAdapter a : this.viewAdapters) {
            if (position < a.getCount()) {
                return a.getItem(position);
            }
            position -= a.getCount();
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        for (ISSViewAdapter a : this.viewAdapters) {
            if (position < a.getCount()) {
                return a.getItemId(position);
            }
            position -= a.getCount();
        }
        // Returned for a position beyond every component.
        return -1;
    }

    @Override
    public int getViewTypeCount() {
        return ISSViewType.getCount();
    }

    @Override
    public int getItemViewType(int position) {
        for (ISSViewAdapter a : this.viewAdapters) {
            if (position < a.getCount()) {
                return a.getItemViewType(position);
            }
            position -= a.getCount();
        }
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        for (ISSViewAdapter a : this.viewAdapters) {
            if (position < a.getCount()) {
                return a.getView(position, convertView, parent);
            }
            position -= a.getCount();
        }

        // Past every component, a recycled view is hidden and returned; a null convertView is
        // returned as null.
        if (convertView != null) {
            convertView.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public void clickView(int position) {
        // Uses the same position mapping; a position past every component is ignored.
        for (ISSViewAdapter a : this.viewAdapters) {
            if (position < a.getCount()) {
                a.clickView(position);
                return;
            }
            position -= a.getCount();
        }
    }

    @Override
    public void processQuery(RetailSearchQuery query) {
        // Every component sees the query, not only the one holding a clicked item.
        for (ISSComponent component : this.viewAdapters) {
            component.processQuery(query);
        }
    }

    @Override
    public void filter(CharSequence keywords) {
        this.filter.filter(keywords);
    }

    @Override
    public void resetFilterState() {
        // Clears the filter's memory of the last keywords so identical text is fetched again.
        this.filter.clearLastKeywords();
    }

    @Override
    public void notifySearchBoxChanged(CharSequence newText) {
        // Logs the first non-empty keystroke once; the flag stored on ISSContext keeps later calls
        // from logging again.
        if (this.issContext != null && !this.issContext.isFirstKeystrokeLogged() && !TextUtils.isEmpty(newText)) {
            this.logger.searchSuggestionsFirstKeyStroke();
            this.issContext.setIsFirstKeystrokeLogged(true);
        }
    }

	@Override
	public void setMaxItemsToDisplay(int maxItemsToDisplay) {
	    // notifyDataSetChanged fires only when the cap actually changes, so setting the same value
	    // does not redraw the list.
	    boolean changed = (this.maxItemsToDisplay != maxItemsToDisplay);
	    this.maxItemsToDisplay = maxItemsToDisplay;
        if (changed) notifyDataSetChanged();
	}
}
