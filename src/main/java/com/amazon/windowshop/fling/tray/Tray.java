/*
 * Shows TrayItems in a horizontal or vertical HorizontalListView and lets the user long-press an
 * item and drag it away to remove it. The tray and its TrayAdapter share one LinkedList. Every
 * add, remove, replace or clear edits that list and then calls notifyDataSetChanged. Removals are
 * also reported to TrayUpdateListeners. onInterceptTouchEvent records the first touch in the
 * TrayItemRemovalManager and, once a long press elapses, takes the touch stream away from the
 * list. onTouchEvent then drags, drops or cancels the selected item. setTrayItemRemovalManager
 * must be called before touch events arrive, because both touch handlers read the manager without
 * a null check.
 */
package com.amazon.windowshop.fling.tray;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityManager;

import com.amazon.windowshop.cache.AbsListViewImageCache;
import com.amazon.windowshop.fling.accessibility.RemoveAccessibilityDelegate;
import com.amazon.windowshop.fling.animators.TrayItemAnimators;
import com.amazon.windowshop.fling.widget.HorizontalListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class Tray<T> extends HorizontalListView {
    protected TrayAdapter<T> mAdapter;
    /**
     * The same list object is handed to the adapter in init, so it must be mutated in place and
     * never reassigned.
     */
    protected LinkedList<TrayItem<T>> mItems;
    protected TrayItemAnimators<T> mAnimators;
    private TrayItemRemovalManager mTrayItemRemovalManager;
    private List<TrayUpdateListener<T>> mListeners;
    AccessibilityManager mAccessibilityManager;

    public Tray(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public Tray(Context context) {
        super(context);
        init(context);
    }

    public Tray(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * mItems is created before the adapter because the adapter keeps a reference to it rather than
     * a copy.
     */
    private void init(Context context) {
        mItems = new LinkedList<>();
        mAdapter = new TrayAdapter<>(context, mItems);
        setAdapter(mAdapter);
        mAnimators = new TrayItemAnimators<>(this);
        mListeners = new ArrayList<>();
        mAccessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
    }

    /**
     * Wires the manager to this tray's adapter and animators and installs an accessibility
     * delegate that removes items through it. Items the manager reports as removed are taken out
     * of the tray through removeItem, so the listeners below see them too.
     */
    public void setTrayItemRemovalManager(TrayItemRemovalManager trayItemRemovalManager) {
        mTrayItemRemovalManager = trayItemRemovalManager;
        mTrayItemRemovalManager.setAdapter(mAdapter);
        mAdapter.setAccessibilityDelegate(new RemoveAccessibilityDelegate(mTrayItemRemovalManager.mContext,
                mTrayItemRemovalManager.new OnAccessibilityRemoveListenerImpl()));
        mTrayItemRemovalManager.mTrayItemAnimators = mAnimators;
        mTrayItemRemovalManager.addItemInteractionListener(new ItemInteractionListener<T>() {
            @Override
            public void onItemSelected(TrayItem<T> trayItemTag) {}

            @Override
            public void onItemRemoved(TrayItem<T> trayItemTag) {
                removeItem(trayItemTag);
            }

            @Override
            public void onItemReset(TrayItem<T> trayItemTag) {}
        });
    }

    public void setImageCache(AbsListViewImageCache<TrayItem<T>> imageCache) {
        mAdapter.setImageCache(imageCache);
    }

    public TrayItemRemovalManager<T> getTrayItemRemovalManager() {
        return mTrayItemRemovalManager;
    }

    public final void addTrayUpdateListener(TrayUpdateListener<T> listener) {
        mListeners.add(listener);
    }

    /**
     * A position at or beyond the end appends, and the index actually used is returned. For
     * example, with 3 items, addItem(10, x) stores x at index 3 and returns 3. A negative position
     * makes LinkedList.add throw IndexOutOfBoundsException.
     */
    public final int addItem(int position, TrayItem<T> item) {
        if (position >= mItems.size()) {
            mItems.addLast(item);
            position = mItems.size() - 1;
        }
        else {
            mItems.add(position, item);
        }

        mAdapter.notifyDataSetChanged();
        return position;
    }

    /**
     * LinkedList.remove drops only the first matching occurrence. Listeners are notified with
     * clear=false even when the item was not in the list.
     */
    public final void removeItem(TrayItem<T> item) {
        mItems.remove(item);
        mAdapter.notifyDataSetChanged();
        onItemRemoved(item, false);
    }

    /**
     * Returns a copy, so callers can change the returned list without affecting the tray.
     */
    public List<TrayItem<T>> getItems() {
        List<TrayItem<T>> items = new ArrayList<>();
        items.addAll(mItems);
        return items;
    }

    /**
     * Uses clear and addAll instead of assigning a new list, so the adapter keeps seeing the same
     * list object. No removal listeners fire here.
     */
    public void setItems(List<TrayItem<T>> items) {
        mItems.clear();
        mItems.addAll(items);
        mAdapter.notifyDataSetChanged();
    }

    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public final TrayItem<T> getItemAtPosition(int index) {
        return mItems.get(index);
    }

    /**
     * The iterator is live. Removing through it changes the tray without a notifyDataSetChanged
     * call or any listener callbacks.
     */
    public Iterator<TrayItem<T>> getItemIterator() {
        return mItems.iterator();
    }

    /**
     * The snapshot lets listeners be told about every former item after the list is already empty
     * and the adapter has been refreshed. Each item is reported with clear=true.
     */
    public final void clear() {
        List<TrayItem<T>> itemsCopy = new ArrayList<>();
        itemsCopy.addAll(mItems);

        mItems.clear();
        mAdapter.notifyDataSetChanged();

        for (TrayItem<T> item : itemsCopy) {
            onItemRemoved(item, true);
        }
    }

    /**
     * notifyDataSetChanged has to run on the main thread, so calls from other threads are posted
     * to the view's message queue instead.
     */
    public final void refresh() {
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            this.post(new Runnable() {
                @Override public void run() {
                    mAdapter.notifyDataSetChanged();
                }
            });
        }
        else {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Picks the item padding on the scrolling axis: left and right when horizontal, top and bottom
     * when vertical.
     */
    public int getItemPaddingStart() {
        return (mHorizontal? mAdapter.getItemPaddingLeft() : mAdapter.getItemPaddingTop());
    }

    public int getItemPaddingEnd() {
        return (mHorizontal? mAdapter.getItemPaddingRight() : mAdapter.getItemPaddingBottom());
    }

    /**
     * When touch exploration is on, this method only calls super; removal then goes through the
     * accessibility delegate instead. A move counts only if the larger of the x and y distances
     * exceeds mTouchSlop. With a slop of 8 and a long-press time of 500 ms, a 20 px move at 300 ms
     * cancels the selection as a scroll. Any MOVE after 600 ms starts removal, whatever the
     * distance. At exactly 500 ms neither branch runs.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean startItemRemoval = false;
        if (!mAccessibilityManager.isTouchExplorationEnabled()) {
            TrayItemRemovalManager removalManager = mTrayItemRemovalManager;
            if (!removalManager.mSimulatedTouchMode) {
                int action = ev.getActionMasked();
                if (action == MotionEvent.ACTION_DOWN) {
                    removalManager.mFirstTouchState = new TrayItemTouchState(ev);
                }
                else if (removalManager.mFirstTouchState != null && action == MotionEvent.ACTION_MOVE) {
                    TrayItemTouchState firstTouch = removalManager.mFirstTouchState;
                    long pressDuration = ev.getEventTime() - firstTouch.mStartTime;
                    boolean moved = (int) Math.max(Math.abs(ev.getRawX() - firstTouch.mTouchOriginalX),
                            Math.abs(ev.getRawY() - firstTouch.mTouchOriginalY)) > removalManager.mTouchSlop;
                    if (moved && pressDuration < removalManager.mRemoveItemLongPressTimeMs) {
                        // The finger moved before the long press elapsed, so this is a scroll.
                        removalManager.cancelSelectedItem(ev.getRawX(), ev.getRawY());
                    }
                    else if (pressDuration > removalManager.mRemoveItemLongPressTimeMs) {
                        // A press that outlasts the long-press time starts removal even if it also
                        // moved beyond the slop.
                        startItemRemoval = true;
                    }
                }
                else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    removalManager.cancelSelectedItem(ev.getRawX(), ev.getRawY());
                }
            }
            if (startItemRemoval) {
                // Cancel the list's own gesture and take over the touch stream.
                ev.setAction(MotionEvent.ACTION_CANCEL);
                // Passing super the rewritten CANCEL lets the list reset its own scroll state.
                // Returning true then routes the rest of the gesture to onTouchEvent.
                super.onInterceptTouchEvent(ev);
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Only events whose action index matches the recorded first touch are considered here. With an
     * item selected, every such event is consumed so the list does not scroll. Otherwise CANCEL,
     * UP, POINTER_UP or DOWN clears any pending selection, and the event still goes to super.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = false;
        TrayItemRemovalManager removalManager = mTrayItemRemovalManager;
        if (!removalManager.mSimulatedTouchMode) {
            int action = ev.getActionMasked();
            if (removalManager.mFirstTouchState != null
                    && ev.getActionIndex() == removalManager.mFirstTouchState.mFirstTouchIndex) {
                if (removalManager.mFirstTouchState.isItemSelected()) {
                    if (action == MotionEvent.ACTION_MOVE) {
                        removalManager.moveSelectedItem(ev.getRawX(), ev.getRawY());
                    }
                    else if (action == MotionEvent.ACTION_UP
                            && removalManager.mRemoveItemAnimators.isRemoveItemOverTarget()) {
                        removalManager.removeSelectedItem(ev.getRawX(), ev.getRawY());
                    }
                    else {
                        // Covers an UP that is not over the remove target, and any other action
                        // such as CANCEL. The item is put back instead of removed.
                        removalManager.cancelSelectedItem(ev.getRawX(), ev.getRawY());
                    }
                    handled = true;
                }
                else if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP
                        || action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_DOWN) {
                    removalManager.cancelSelectedItem(ev.getRawX(), ev.getRawY());
                }
            }
        }
        return handled || super.onTouchEvent(ev);
    }

    /**
     * Fits the image across the list's cross axis while keeping its aspect ratio, and writes width
     * and height into dest[0] and dest[1]. When horizontal, the height is fixed: a 200x100 image
     * with 80 px available becomes 160x80. When vertical, the width is fixed: 120 px available
     * gives 120x60. An origHeight of 0 makes the float ratio infinite instead of throwing.
     */
    public final void calculateTrayImageSize(int origWidth, int origHeight, int[] dest) {
        int destWidth, destHeight;
        if (mHorizontal) {
            float imageAspectRatio = (float) origWidth / origHeight;

            // The horizontal branch measures with the visual height and visual padding. The
            // vertical branch below uses the plain width and padding.
            int destHeightAvailable = getVisualHeight() - getVisualPaddingTop() - getVisualPaddingBottom() - getItemPaddingTop() - getItemPaddingBottom();
            destWidth = Math.round(destHeightAvailable * imageAspectRatio);
            destHeight = destHeightAvailable;
        }
        else {
            float imageAspectRatio = (float) origWidth / origHeight;

            int destWidthAvailable = getWidth() - getPaddingLeft() - getPaddingRight() - getItemPaddingLeft() - getItemPaddingRight();
            destWidth = destWidthAvailable;
            destHeight = Math.round(destWidthAvailable / imageAspectRatio);
        }
        dest[0] = destWidth;
        dest[1] = destHeight;
    }

    public final void setItemPadding(int l, int t, int r, int b) {
        mAdapter.setItemPadding(l, t, r, b);
    }

    public int getItemPaddingLeft() {
        return mAdapter.getItemPaddingLeft();
    }

    public int getItemPaddingTop() {
        return mAdapter.getItemPaddingTop();
    }

    public int getItemPaddingRight() {
        return mAdapter.getItemPaddingRight();
    }

    public int getItemPaddingBottom() {
        return mAdapter.getItemPaddingBottom();
    }

    /**
     * True only when position 0 is first visible and its top edge sits exactly at the top padding.
     * With no child views, the top is taken as 0.
     */
    public final boolean isScrolledToStart() {
        boolean isScrolledToStart = false;

        if (getFirstVisiblePosition() == 0) {
            View firstVisItem = getChildAt(0);
            isScrolledToStart = (firstVisItem == null? 0 : firstVisItem.getTop()) == getPaddingTop();
        }

        return isScrolledToStart;
    }

    public int getTrayItemWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    /**
     * Builds the on-screen rectangle a drawable would fill as the first item. It starts at the
     * tray's screen location plus list and item padding, and is sized by calculateTrayImageSize
     * from the drawable's intrinsic size.
     */
    public final Rect getScreenCoordinatesOfFirstItem(Drawable contentDrawable) {
        int[] location = new int[2];
        getLocationOnScreen(location);

        if (mHorizontal) {
            // In horizontal mode the y coordinate is moved up by the view's width before the
            // padding is added.
            location[1] -= getWidth();
        }

        // Calculate ending size.
        int destSize[] = new int[2];
        calculateTrayImageSize(contentDrawable.getIntrinsicWidth(), contentDrawable.getIntrinsicHeight(), destSize);

        int left = location[0] + getPaddingLeft() + getItemPaddingLeft();
        int top = location[1] + getPaddingTop() + getItemPaddingTop();

        return new Rect(left, top, left + destSize[0], top + destSize[1]);
    }

    public void setItemsClickable(boolean flag) {
        mAdapter.setItemsClickable(flag);
    }

    public void setItemsSelectable(boolean flag) {
        mAdapter.setItemsSelectable(flag);
    }

    /**
     * Listeners are called in the order they were registered.
     */
    private void onItemRemoved(TrayItem<T> item, boolean clear) {

        for (TrayUpdateListener<T> l : mListeners) {
            l.onItemRemoved(item, clear);
        }
    }
}
