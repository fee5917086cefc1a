package com.amazon.windowshop.fling.tray;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityManager;

import com.amazon.windowshop.R;
import com.amazon.windowshop.fling.dragtarget.DragTargetManager;
import com.amazon.windowshop.fling.tray.item.TrayItem;
import com.amazon.windowshop.fling.widget.HorizontalListView;

import java.util.Iterator;

/**
 * The TrayListView class displays the Tray of selected items.
 */
public class TrayListView extends HorizontalListView {
    private Context mContext;
    private TrayListViewAdapter mTrayListViewAdapter;
    private DragTargetManager mDragTargetManager;
    private int mItemPaddingLeft;
    private int mItemPaddingTop;
    private int mItemPaddingRight;
    private int mItemPaddingBottom;
    private AccessibilityManager mAccessibilityManager;

    /**
     * Constructor for TrayListView.
     *
     * @param context  The context
     * @param attrs    The AttributeSet
     * @param defStyle The default style
     */
    public TrayListView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Constructor for TrayListView.
     *
     * @param context The context
     * @param attrs   The AttributeSet
     */
    public TrayListView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Constructor for TrayListView.
     *
     * @param context The context
     */
    public TrayListView(final Context context) {
        super(context);
    }

    /**
     * Initialize the TrayListView instance.
     *
     * @param context              The context
     * @param trayListViewAdapter  The adapter to the TrayListView
     * @param dragTargetManager The DragTargetManager class
     */
    public void init(final Context context,
                     final TrayListViewAdapter trayListViewAdapter,
                     final DragTargetManager dragTargetManager) {
        // Must be called before any touch event reaches this view, because the touch handlers use
        // mAccessibilityManager and mDragTargetManager without null checks.
        mContext = context;
        mTrayListViewAdapter = trayListViewAdapter;
        mDragTargetManager = dragTargetManager;
        mAccessibilityManager = (AccessibilityManager) mContext.getSystemService(Context.ACCESSIBILITY_SERVICE);

        // Set up ListView
        // Always add the TrayListViewAdapter OnScrollListener first
        addOnScrollListener(mTrayListViewAdapter.getListViewOnScrollListener());
        // Always add the TrayImageCache OnScrollListener second
        addOnScrollListener(mTrayListViewAdapter.getImageCache().getListViewOnScrollListener());

        // Item padding comes from dimension resources in pixels and is used by
        // calculateTrayImageSize() and getScreenCoordinatesOfFirstItem().
        int itemPaddingLeft = mContext.getResources().getDimensionPixelSize(R.dimen.fling_scratchpad_item_padding_left);
        int itemPaddingTop = mContext.getResources().getDimensionPixelSize(R.dimen.fling_scratchpad_item_padding_top);
        int itemPaddingRight = mContext.getResources().getDimensionPixelSize(R.dimen.fling_scratchpad_item_padding_right);
        int itemPaddingBottom = mContext.getResources().getDimensionPixelSize(R.dimen.fling_scratchpad_item_padding_bottom);
        setItemPadding(itemPaddingLeft, itemPaddingTop, itemPaddingRight, itemPaddingBottom);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean shouldIntercept = false;
        // don't interfere with touch exploration, otherwise the item cannot receive hover events
        // it allows the user to drag
        if (!mAccessibilityManager.isTouchExplorationEnabled() &&
                mDragTargetManager.onInterceptTouchEvent(event)) {
            // The drag manager has claimed the gesture. The event is rewritten to ACTION_CANCEL so
            // the base list view ends its own scroll handling. Returning true then sends the
            // children a cancel and routes the rest of the gesture to onTouchEvent().
            event.setAction(MotionEvent.ACTION_CANCEL);
            super.onInterceptTouchEvent(event);
            shouldIntercept = true;
        } else {
            shouldIntercept = super.onInterceptTouchEvent(event);
        }
        return shouldIntercept;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        // The drag manager sees each event first, and the list scrolls only when it declines.
        return (mDragTargetManager.onTouchEvent(ev)) ? true : super.onTouchEvent(ev);
    }

    /**
     * Calculates the expected size of the tray image for an image with width {@code imageWidth}
     * and height {@code imageHeight}.
     *
     * @param imageWidth The width of the original image.
     * @param imageHeight The height of the original image.
     * @param imageSize An array to receive the resulting size (in pixels).
     */
    public void calculateTrayImageSize(final int imageWidth, final int imageHeight, final int[] imageSize) {
        float imageAspectRatio = 0;
        int targetSize = 0; // the scaled dimension

        // Results go into imageSize as [width, height]. In a horizontal list the height is fixed
        // to the inner visible height and the width follows the ratio. Otherwise the width is
        // fixed to the inner width.
        if (isHorizontal()) {
            // aspect ratio is calculated for the width and height of the resized image
            imageAspectRatio = (float) imageWidth / (float)imageHeight;
            // the visible height minus item padding
            targetSize = getVisualHeight() - getVisualPaddingTop() - getVisualPaddingBottom()
                    - getItemPaddingTop() - getItemPaddingBottom();
            // For example, a 400x200 image with targetSize 150 gives a ratio of 2.0 and a 300x150
            // result. A zero imageHeight makes the ratio infinite, which Math.round turns into
            // Integer.MAX_VALUE when targetSize is positive.
            imageSize[0] = Math.round(targetSize * imageAspectRatio);
            imageSize[1] = targetSize;
        } else {
            imageAspectRatio = (float)imageHeight / (float)imageWidth;
            // the width minus list and item padding
            targetSize = getWidth() - getPaddingLeft() - getPaddingRight()
                    - getItemPaddingLeft() - getItemPaddingRight();
            imageSize[0] = targetSize;
            imageSize[1] = Math.round(targetSize * imageAspectRatio);
        }
    }

    /**
     * Sets how many pixels the item inner object(view in which the image is to be loaded)
     * should be padded from the outer object(list view item).
     *
     * @param left How many pixels should be left padded.
     * @param top How many pixels should be top padded.
     * @param right How many pixels should be right padded.
     * @param bottom How many pixels should be bottom padded.
     */
    public void setItemPadding(final int left, final int top, final int right, final int bottom) {
        mItemPaddingLeft = left;
        mItemPaddingTop = top;
        mItemPaddingRight = right;
        mItemPaddingBottom = bottom;
    }

    public int getItemPaddingLeft() {
        return mItemPaddingLeft;
    }

    public int getItemPaddingTop() {
        return mItemPaddingTop;
    }

    public int getItemPaddingRight() {
        return mItemPaddingRight;
    }

    public int getItemPaddingBottom() {
        return mItemPaddingBottom;
    }

    /**
     * Start and end follow the scroll axis: left and right when horizontal, top and bottom
     * otherwise.
     */
    public int getItemPaddingStart() {
        return (isHorizontal() ? getItemPaddingLeft() : getItemPaddingTop());
    }
    public int getItemPaddingEnd() {
        return (isHorizontal() ? getItemPaddingRight() : getItemPaddingBottom());
    }

    /**
     * Determine whether the first TrayItem view in the TrayListView is in the first position -
     * need the second check for the top because even when showing the first item, additional
     * padding can make the top non-zero.
     * @return True if the first TrayItem view is visibly the first item.
     */
    public boolean isScrolledToStart() {
        boolean visibleStart = false;
        if (getFirstVisiblePosition() == 0) {
            View child = getChildAt(0);
            // With no child at position 0, childTop counts as 0, so the result is true only when
            // the top padding is 0.
            int childTop = child == null ? 0 : child.getTop();
            visibleStart = childTop == getPaddingTop();
        }
        return visibleStart;
    }

    /**
     * Get the size of an TrayItem view in the TrayListView.
     * @return Item view width
     */
    public int getTrayItemWidth() {
        // Only the list padding is removed here, not the item padding.
        int listItemWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        return listItemWidth;
    }

    /**
     * The rect starts at the list's visual screen location, shifted by list and item padding, and
     * takes its size from calculateTrayImageSize(). For example, location (10, 500), left padding
     * 4+6, top padding 2+3 and a 300x150 image give Rect(20, 505, 320, 655).
     */
    public Rect getScreenCoordinatesOfFirstItem(final Drawable thumbnailDrawable) {
        int sourceRect[] = new int[2];
        getVisualLocationOnScreen(sourceRect);

        int rect[] = new int[2];
        // getIntrinsicWidth() and getIntrinsicHeight() return -1 for drawables with no intrinsic
        // size, and two -1 values give a ratio of 1.
        calculateTrayImageSize(thumbnailDrawable.getIntrinsicWidth(),
                thumbnailDrawable.getIntrinsicHeight(), rect);
        int x = sourceRect[0];
        int y = sourceRect[1];
        // offset with padding
        x += getPaddingLeft() + getItemPaddingLeft();
        y += getPaddingTop() + getItemPaddingTop();
        return new Rect(x, y, x + rect[0], y + rect[1]);
    }

    /**
     * Gets the TrayItem at the given position in the adapter.
     *
     * @param position The position of the item to fetch.
     * @return The item at the given position.
     */
    @Override
    public TrayItem getItemAtPosition(int position) {
        // Narrows the return type to TrayItem and passes the position to the adapter unchanged.
        return mTrayListViewAdapter.getItem(position);
    }

    /**
     * Gets an iterator over the tray items in the adapter.
     *
     * @return The adapter's iterator.
     */
    public Iterator<TrayItem> getItemIterator() {
        return mTrayListViewAdapter.getIterator();
    }
}
