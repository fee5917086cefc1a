package com.amazon.windowshop.widget.adapter.component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.amazon.windowshop.widget.adapter.AnimatableHeightAdapter;
import com.amazon.windowshop.widget.viewgroup.ClippingFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A class which provides access to a basic list of data items. It also handles clipping the
 * items during an animation.
 */
public abstract class BasicListAdapter extends BaseAdapter implements AnimatableHeightAdapter {

    /**
     * An interface which allows this adapter to triggers the click listeners.
     */
    public interface OnItemClickListener {
        /**
         * Called when a item is clicked.
         * @param content Any data associated with this event.
         */
        void onItemClick(Object content);
    }


    /**
     * Wraps one data value with its clip fraction. New items start fully shown at 1.0, and an item
     * counts as visible only while its fraction is above zero.
     */
    public final class Item {

        public Object mData;
        float mHeightClipFraction = 1.0f;

        protected Item() {}

        public final boolean isVisible() {
            return mHeightClipFraction > 0;
        }

    }

    /**
     * Holds the same items as mItems in the same order, minus those clipped to zero. Adapter
     * positions (getCount, getItem, getView) index this list; animatable positions index mItems.
     */
    private final List<Item> mVisibleItems;
    protected final List<Item> mItems;
    protected final Context mContext;
    private final List<OnItemClickListener> mClickListeners;

    /**
     * @param context The context to get resources and create views from.
     */
    public BasicListAdapter(final Context context) {
        mContext = context;

        mItems = new ArrayList<Item>();
        mVisibleItems = new ArrayList<Item>();

        mClickListeners = new ArrayList<OnItemClickListener>();
    }

    protected final void addItem(final Object content) {
        Item item = new Item();
        item.mData = content;
        mItems.add(item);
        mVisibleItems.add(item);
        notifyDataSetChanged();
    }

    protected final void clearItems() {
        mItems.clear();
        mVisibleItems.clear();
        notifyDataSetChanged();
    }

    protected final int getItemCount() {
        return mItems.size();
    }

    protected final Object getItemData(final int position) {
        return mItems.get(position).mData;
    }

    public final void addOnItemClickListener(final OnItemClickListener listener) {
        mClickListeners.add(listener);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int getAnimatableItemCount() {
        return mItems.size();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final float getHeightClipFraction(final int position) {
        Item item = mItems.get(position);
        return item.mHeightClipFraction;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void setHeightClipFraction(final int position, final float fraction) {
        Item item = mItems.get(position);

        boolean wasVisible = item.isVisible();
        item.mHeightClipFraction = fraction;

        // Only crossing zero changes the visible list. The insert index is the number of visible
        // items before position, so the order matches mItems: with visible items at 0 and 2,
        // making item 3 visible inserts it at index 2.
        if (wasVisible && !item.isVisible()) {
            mVisibleItems.remove(item);
        } else if (!wasVisible && item.isVisible()) {
            int index = 0;
            for (int i = 0; i < position; i++) {
                if (mItems.get(i).isVisible()) {
                    index++;
                }
            }
            mVisibleItems.add(index, item);
        }

        // Notified even without a visibility change, because the row's clipped height still
        // changes.
        notifyDataSetChanged();
    }

    @Override
    public final void cancelAnimation() {
        // We are never animating the adapter directly, it is the wrapping container. Be sure to
        // cancel that if you want to cancel the container.
    }

    @Override
    public int getCount() {
        return this.mVisibleItems.size();
    }

    @Override
    public Object getItem(final int position) {
        // Returns the Item wrapper, not its data.
        return this.mVisibleItems.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        // Recycled views are assumed to be the ClippingFrameLayout built below, with the created
        // view as child 0.
        ClippingFrameLayout view = (ClippingFrameLayout) convertView;
        if (view == null) {
            View toAdd = createView(parent);
            view = new ClippingFrameLayout(this.mContext);
            view.addView(toAdd);
        }

        final Item item = mVisibleItems.get(position);

        updateView(view.getChildAt(0), item.mData);

        // Set on every bind so a recycled view reports the item it now shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                for (OnItemClickListener listener : BasicListAdapter.this.mClickListeners) {
                    listener.onItemClick(getItemClickData(item.mData));
                }
            }
        });

        view.setHeightClipFraction(item.mHeightClipFraction);
        // Needed so the new clip fraction changes the measured height.
        view.requestLayout();
        return view;
    }

    protected abstract View createView(ViewGroup parent);

    /**
     * Gets the data to send back to listeners
     *
     * @param itemData The data to be sent to listeners
     * @return Reformatted data to send to listeners.
     */
    protected abstract Object getItemClickData(Object itemData);

    protected abstract void updateView(View view, Object itemData);
}
