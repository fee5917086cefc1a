/*
 * Adapts the shared LinkedList of TrayItems into BitmapViews for the tray. Each bind copies the
 * item's drawable and visual state (clip, alpha, visibility, translation, description) onto the
 * view. A touch-down on a view records the screen position of its content area and notifies the
 * select listener. Clicks go to the click listener. Each path can be turned off with its flag.
 * Item ids are simply positions, so they change whenever items shift.
 */
package com.amazon.windowshop.fling.tray;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.amazon.windowshop.R;
import com.amazon.windowshop.cache.AbsListViewImageCache;
import com.amazon.windowshop.fling.widget.HorizontalListView;

import java.util.LinkedList;

public final class TrayAdapter<T> extends BaseAdapter {

    /**
     * Interface that defines behavior when the user touches one of the items within the tray.
     * @param <T> Defines the tag to be used.
     */
    public interface OnItemClickListener<T> {
        /**
         * Callback for when the user touches a trayItem.
         * @param trayItem The item that the user touched.
         */
        void onItemClick(TrayItem<T> trayItem);
    }

    /**
     * Interface that is used to determine when the user touches a tray item.
     */
    public interface OnItemSelectListener {
        /*
            Called when the user touches a tray item.
         */
        void onItemSelect(TrayItem tag);
    }

    private Context mContext;
    /**
     * The same list the owning Tray mutates. The adapter only reads it.
     */
    private LinkedList<TrayItem<T>> mItems;
    /**
     * Must be set before the first getView, which calls request on it without a null check.
     */
    private AbsListViewImageCache<TrayItem<T>> mImageCache;

    OnItemClickListener mClickListener;
    OnItemSelectListener mSelectListener;

    boolean mItemsClickable = true;
    boolean mItemsSelectable = true;

    /**
     * Screen position of the padded content corner of the last view touched down on, or of the
     * view passed to simluteTouchDownOnView.
     */
    int mTouchViewX;
    int mTouchViewY;

    private int mPaddingLeft;
    private int mPaddingTop;
    private int mPaddingRight;
    private int mPaddingBottom;

    private View.AccessibilityDelegate mAccessibilityDelegate;

    public TrayAdapter(Context ctx, LinkedList<TrayItem<T>> items) {
        mContext = ctx;
        mItems = items;
    }

    public final void setImageCache(AbsListViewImageCache<TrayItem<T>> imageCache) {
        mImageCache = imageCache;
    }

    public final void setOnItemClickListener(OnItemClickListener listener) {
        mClickListener = listener;
    }

    public final void setOnItemSelectListener(OnItemSelectListener listener) {
        mSelectListener = listener;
    }

    /**
     * Set the AccessibilityDelegate that is applied to every item view.
     * @param accessibilityDelegate The delegate to implement.
     */
    public final void setAccessibilityDelegate(View.AccessibilityDelegate accessibilityDelegate) {
        mAccessibilityDelegate = accessibilityDelegate;
    }

    /**
     * Padding is applied only when a new view is created in getView, so recycled views keep the
     * padding they were built with.
     */
    public final void setItemPadding(int l, int t, int r, int b) {
        mPaddingLeft = l;
        mPaddingTop = t;
        mPaddingRight = r;
        mPaddingBottom = b;
    }

    public final int getItemPaddingLeft() {
        return mPaddingLeft;
    }

    public final int getItemPaddingTop() {
        return mPaddingTop;
    }

    public final int getItemPaddingRight() {
        return mPaddingRight;
    }

    public final int getItemPaddingBottom() {
        return mPaddingBottom;
    }


    /**
     * A view is built only when none is recycled. Orientation, tag, image, visual state and
     * accessibility delegate are reapplied on every bind, so a recycled view never shows the
     * previous item's state.
     */
    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            BitmapView bitmapView = new BitmapView(mContext) {
                @Override
                public boolean onTouchEvent(MotionEvent ev) {
                    // Records coordinates and fires the select listener before super, so normal
                    // press and click handling still follow.
                    if (mItemsSelectable && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                        int[] location = new int[2];
                        getVisualLocationOnScreen(location);
                        mTouchViewX = location[0] + getPaddingLeft();
                        mTouchViewY = location[1] + getPaddingTop();

                        TrayItem item = (TrayItem) getTag();

                        if (mSelectListener != null && item != null) {
                            mSelectListener.onItemSelect(item);
                        }
                    }

                    return super.onTouchEvent(ev);
                }
            };

            final BitmapView clickYourSecondsView = bitmapView;
            bitmapView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is read when the click happens, so a recycled view reports the item
                    // it is currently bound to.
                    final TrayItem<T> trayItemTag = (TrayItem<T>) v.getTag();
                    if (mItemsClickable && mClickListener != null && trayItemTag != null) {
                        mClickListener.onItemClick(trayItemTag);
                    }
                }
            });

            clickYourSecondsView.setBackgroundResource(R.drawable.fling_scratchpad_list_selector);
            clickYourSecondsView.setPadding(mPaddingLeft, mPaddingTop, mPaddingRight, mPaddingBottom);
            convertView = clickYourSecondsView;
        }

        BitmapView bv = (BitmapView) convertView;

        // set orientation based on list view.
        if (parent instanceof HorizontalListView) {
            if(((HorizontalListView)parent).isHorizontal()){
                bv.setHorizontal();
            }
            else {
                bv.setVertical();
            }
        }

        TrayItem<T> trayItem = mItems.get(position);

        // Tag the view with its item and show the cached image if there is one.
        bv.setTag(trayItem);
        // A cache hit is stored on the item, so later binds show it even without a hit. Otherwise
        // getDrawable falls back to the item's no-image drawable.
        Drawable bitmap = mImageCache.request(position);
        if (bitmap != null)  {
            trayItem.mDrawable = bitmap;
        }
        bv.setDrawable(trayItem.getDrawable());

        // Apply the item's current visual state to the view.
        bv.setHeightClipFraction(trayItem.mHeightClipFraction);
        bv.setAlpha(trayItem.mAlpha);
        bv.setVisibility(trayItem.mVisibility);
        bv.setVisualTranslationY(trayItem.mTranslationY);
        bv.setContentDescription(trayItem.mContentDescription);
        // Clip fraction and translation can change how the view measures, so a new layout pass is
        // requested.
        bv.requestLayout();

        bv.setLongClickable(true);
        bv.setAccessibilityDelegate(mAccessibilityDelegate);

        return convertView;
    }

    /**
     * Performs the same bookkeeping as a real touch-down. Unlike the touch path, it ignores
     * mItemsSelectable.
     */
    public final void simluteTouchDownOnView(BitmapView clickYourSecondsView) {
        int[] location = new int[2];
        clickYourSecondsView.getVisualLocationOnScreen(location);
        mTouchViewX = location[0] + clickYourSecondsView.getPaddingLeft();
        mTouchViewY = location[1] + clickYourSecondsView.getPaddingTop();

        final TrayItem<T> trayItemTag = (TrayItem<T>) clickYourSecondsView.getTag();
        if (mSelectListener != null && trayItemTag != null) {
            mSelectListener.onItemSelect(trayItemTag);
        }
    }

    /**
     * A new array is returned each call, so callers cannot change the stored coordinates.
     */
    public final int[] getSelectedItemScreenCoords() {
        return new int[]{
                mTouchViewX,
                mTouchViewY
        };
    }

    @Override
    public final int getCount() {
        return mItems.size();
    }

    @Override
    public final Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    public final void setItemsClickable(boolean flag) {
        mItemsClickable = flag;
    }

    public final void setItemsSelectable(boolean flag) {
        mItemsSelectable = flag;
    }

    /**
     * Returns -1 when the item is not in the list.
     */
    public final int getPosition(TrayItem<T> trayItem) {
        return mItems.indexOf(trayItem);
    }
}
