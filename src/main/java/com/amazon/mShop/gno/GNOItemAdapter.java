package com.amazon.mShop.gno;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.List;

/**
 * Lists the visible entries of the GNO menu built by the menu item providers. It shows one level
 * at a time: the top level, or the children of the second level group drilled into. A group's
 * children are listed right after it; of two adjacent section headers only the one with the
 * higher priority is kept. Impressions are logged for the entries that ask for it when they
 * become visible.
 */
public class GNOItemAdapter extends BaseAdapter {
    private final List<GNODrawerItem> mItems = new ArrayList<>();
    private final Deque<GNODrawerItemSecondLevelGroup> mLevels = new ArrayDeque<>();
    private final List<GNODrawerItem> mVisibleItems = new ArrayList<>();

    /**
     * Replaces the entries and goes back to the top level.
     */
    public void setItems(final Collection<GNODrawerItem> items) {
        mItems.clear();
        mItems.addAll(items);
        mLevels.clear();
        updateVisibleItems();
    }

    /**
     * @return true when no entries have been set.
     */
    @Override
    public boolean isEmpty() {
        return mItems.isEmpty();
    }

    /**
     * Works out again which entries are visible (hidden states change with sign-in, weblabs, ...).
     */
    public void updateVisibleItems() {
        final List<GNODrawerItem> previous = new ArrayList<>(mVisibleItems);
        mVisibleItems.clear();
        final List<GNODrawerItem> level = mLevels.isEmpty() ? mItems : mLevels.peek().getChildren();
        for (GNODrawerItem item : level) {
            addVisible(item);
        }
        for (GNODrawerItem item : mVisibleItems) {
            if (!previous.contains(item) && item instanceof GNODrawerItemSimple
                    && ((GNODrawerItemSimple) item).shouldLogImpression()
                    && ((GNODrawerItemSimple) item).getRefMarker() != null) {
                LogMetricsUtil.getInstance().logRefMarker("nav_mimp_" + ((GNODrawerItemSimple) item).getRefMarker());
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Shows the group's children as the current level.
     */
    public void drillDown(final GNODrawerItemSecondLevelGroup group, final boolean animated) {
        mLevels.push(group);
        updateVisibleItems();
    }

    /**
     * Goes back one level.
     *
     * @return false when already at the top level
     */
    public boolean goBack() {
        if (mLevels.isEmpty()) {
            return false;
        }
        mLevels.pop();
        updateVisibleItems();
        return true;
    }

    private void addVisible(final GNODrawerItem item) {
        if (item.isHidden() || item.getType() == GNODrawerItem.Type.FAKE_GROUP_ANIMATION) {
            return;
        }
        if (item instanceof GNODrawerItemSubHeader && !mVisibleItems.isEmpty()) {
            final GNODrawerItem last = mVisibleItems.get(mVisibleItems.size() - 1);
            if (last instanceof GNODrawerItemSubHeader) {
                if (((GNODrawerItemSubHeader) item).getPriority() > ((GNODrawerItemSubHeader) last).getPriority()) {
                    mVisibleItems.set(mVisibleItems.size() - 1, item);
                }
                return;
            }
        }
        mVisibleItems.add(item);
        if (item instanceof GNODrawerItemGroup) {
            for (GNODrawerItem child : item.getChildren()) {
                addVisible(child);
            }
        }
    }

    @Override
    public int getCount() {
        return mVisibleItems.size();
    }

    @Override
    public GNODrawerItem getItem(final int position) {
        return mVisibleItems.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        return getItem(position).getView(convertView, parent);
    }
}
