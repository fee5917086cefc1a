/*
 * Supplies a suggestions-list section whose rows are entry actions. fetchData works out the
 * enabled actions from the context, only when the prefix is empty, and hands them to the listener
 * at once. setData stores the list, and the adapter methods read it by position. Without a context
 * no view builder exists, so counts are zero. processQuery adds nothing to the query.
 */
package com.amazon.mShop.iss.impl.display.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.mShop.iss.api.ISSContext;
import com.amazon.mShop.iss.api.display.ISSHandler;
import com.amazon.mShop.iss.impl.display.data.ISSViewType;
import com.amazon.mShop.iss.impl.display.listeners.ISSDataSourceListener;
import com.amazon.mShop.iss.impl.display.ui.ActionViewBuilder.Action;
import com.amazon.mShop.iss.impl.display.ui.api.ISSComponent;
import com.amazon.search.resources.log.LogEventHandler;
import com.amazon.search.resources.query.RetailSearchQuery;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The first section of the suggestions list: while the box is empty, a row for each entry action
 * that the search box enables (voice, scan, snap, flow). Choosing one records it and tells the box
 * that a suggestion was chosen.
 */
public class ActionsISSComponent implements ISSComponent<List<Action>> {

    private final ISSContext issContext;
    private final ISSHandler issHandler;
    private final ActionViewBuilder viewBuilder;
    /**
     * Starts empty, so the section counts 0 rows before the first setData.
     */
    private List<Action> actions = Collections.emptyList();

    public ActionsISSComponent(final Context context, final ISSContext issContext, final ISSHandler issHandler) {
        this.issContext = issContext;
        this.issHandler = issHandler;
        // A null context leaves no builder; getCount then reports 0, so the list asks for no views
        // or clicks.
        this.viewBuilder = context == null ? null : new ActionViewBuilder(context);
    }

    @Override
    public void fetchData(final String prefix, final ISSDataSourceListener listener) {
        final List<Action> enabled = new ArrayList<Action>();
        // A non-empty prefix or a null context yields an empty list, which is still delivered, so
        // typing empties the section. The order is fixed: with voice and flow enabled the result
        // is [VOICE, FLOW].
        if (issContext != null && TextUtils.isEmpty(prefix)) {
            if (issContext.isVoiceEnabled()) {
                enabled.add(Action.VOICE);
            }
            if (issContext.isBarcodeEnabled()) {
                enabled.add(Action.SCAN_IT);
            }
            if (issContext.isSnapItEnabled()) {
                enabled.add(Action.SNAP_IT);
            }
            if (issContext.isFlowEnabled()) {
                enabled.add(Action.FLOW);
            }
        }
        // Delivered synchronously on the calling thread; the listener must not be null.
        listener.fetchComplete(enabled);
    }

    @Override
    public void setData(final String keyword, final List<Action> model, final LogEventHandler logEventHandler) {
        // The keyword and log handler are not used; a null model becomes an empty list.
        actions = model == null ? Collections.<Action>emptyList() : model;
    }

    @Override
    public int getCount() {
        return getCount(actions);
    }

    @Override
    public int getCount(final List<Action> model) {
        // The same rule applies to a model not yet set, as well as to the stored one.
        return viewBuilder == null || model == null ? 0 : model.size();
    }

    @Override
    public Object getItem(final int i) {
        // The index must be within the stored actions, or the list throws.
        return actions.get(i);
    }

    @Override
    public long getItemId(final int i) {
        // Ids are positions, so they change when the action list changes.
        return i;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        return viewBuilder.buildView(actions.get(position), convertView, parent);
    }

    @Override
    public void clickView(final int i) {
        // Records the use before telling the handler; a null handler is skipped.
        viewBuilder.recordInvoked(actions.get(i));
        if (issHandler != null) {
            issHandler.suggestionSelected();
        }
    }

    @Override
    public int getItemViewType(final int position) {
        // All rows share one view type, so any convertView handed to getView comes from another
        // action row.
        return ISSViewType.ACTION_ROW.getValue();
    }

    @Override
    public void processQuery(final RetailSearchQuery query) {
    }

    @Override
    public String getId() {
        // The class's simple name serves as the section id.
        return ActionsISSComponent.class.getSimpleName();
    }
}
