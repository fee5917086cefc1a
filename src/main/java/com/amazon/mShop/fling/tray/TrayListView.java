package com.amazon.mShop.fling.tray;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityManager;

import com.amazon.mShop.R;
import com.amazon.mShop.fling.tray.item.TrayItem;
import com.amazon.mShop.fling.widget.HorizontalListView;
import com.amazon.mShop.util.DebugUtil;

import java.util.Iterator;

/**
 * This class represents the Fling tray
 */
public class TrayListView extends HorizontalListView {
	
    private static final String TAG = "Fling." + TrayListView.class.getSimpleName();

    private Context mContext;

    private AccessibilityManager mAccessibilityManager;
    
    private TrayListViewAdapter mTrayListViewAdapter;

    //Padding for individual item in trayListView
    private int mItemPaddingLeft;
    private int mItemPaddingTop;
    private int mItemPaddingRight;
    private int mItemPaddingBottom;

    public TrayListView(Context context, AttributeSet attrs, int defStyle) {
    	super(context, attrs, defStyle);
    }
    
    public TrayListView(Context context, AttributeSet attrs) {
    	super(context, attrs);
    }
    
    public TrayListView(Context context) {
    	super(context);
    }
    
    /*
     *	initialize the view with accessibility manager and list view adapter  
     */
    public void init(Context context, TrayListViewAdapter trayListViewAdapter) {
        // This must run before the sizing, coordinate and item lookups below, which read the
        // adapter and item padding; until then all item paddings are 0.
        mContext = context;
        mTrayListViewAdapter = trayListViewAdapter;

        mAccessibilityManager = (AccessibilityManager)
                mContext.getSystemService(Context.ACCESSIBILITY_SERVICE);
        
        addOnScrollListener(mTrayListViewAdapter.getListViewOnScrollListener());
        
        int paddingLeft = mContext.getResources().getDimensionPixelSize(R.dimen.fling_tray_item_padding_left);
        int paddingTop = mContext.getResources().getDimensionPixelSize(R.dimen.fling_tray_item_padding_top);
        int paddingRight = mContext.getResources().getDimensionPixelSize(R.dimen.fling_tray_item_padding_right);
        int paddingBottom = mContext.getResources().getDimensionPixelSize(R.dimen.fling_tray_item_padding_bottom);
        setItemPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /**
     * Given the dimensions of the bitmap, calculates the size of the TrayItem in the tray.
     * This size is the size of the bitmap, with the specified padding removed, set to aligned with
     * either the top or left edge of the tray.
     * @param camBmpWidth
     * @param camBmpHeight
     * @param destSize The destination array that will receive the calculated width and height.
     * Note: This is done so new arrays are not created per call.
     */
    public void calculateTrayImageSize(int camBmpWidth, int camBmpHeight, int[] destSize) {
        // destSize needs at least two slots: index 0 receives the width and index 1 the height.
        int width;
        int height;
        if (isHorizontal()) {
            // Picture will be scaled to fit the height of the highlight region
            float aspectRatio = (float) camBmpWidth / camBmpHeight;
            // Horizontal example: with an available height of 150 and a 400x300 bitmap, the width
            // is round(150 * 1.333) = 200.
            height = getVisualHeight() - getVisualPaddingTop() - getVisualPaddingBottom() -
                    getItemPaddingTop() - getItemPaddingBottom();
            width = Math.round(height * aspectRatio);
        } else {
            // Vertical dimensions not affected by highlight height
            float aspectRatio = (float) camBmpWidth / camBmpHeight;
            // Vertical example: with an available width of 120 and a 400x300 bitmap, the height is
            // round(120 / 1.333) = 90.
            width = getWidth() - getPaddingLeft() - getPaddingRight() -
                    getItemPaddingLeft() - getItemPaddingRight();
            height = Math.round(width / aspectRatio);
        }
        destSize[0] = width;
        destSize[1] = height;
    }

    /**
     * Sets the padding applied to trayItem
     */
    public void setItemPadding(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        mItemPaddingLeft = paddingLeft;
        mItemPaddingTop = paddingTop;
        mItemPaddingRight = paddingRight;
        mItemPaddingBottom = paddingBottom;
    }

    /**
     * Returns itemPaddingLeft
     */
    public int getItemPaddingLeft() {
        return mItemPaddingLeft;
    }

    /**
     * Returns itemPaddingTop
     */
    public int getItemPaddingTop() {
        return mItemPaddingTop;
    }

    /**
     * Returns itemPaddingRight
     */
    public int getItemPaddingRight() {
        return mItemPaddingRight;
    }

    /**
     * Returns itemPaddingBottom
     */
    public int getItemPaddingBottom() {
        return mItemPaddingBottom;
    }

    /**
     * Returns the padding in the direction of the start offset (left padding for horizontal lists,
     * top padding for vertical lists).
     */
    public int getItemPaddingStart() {
        return isHorizontal() ? getItemPaddingLeft() : getItemPaddingTop();
    }

    /**
     * Returns the padding in the direction of the end offset (right padding for horizontal lists,
     * bottom padding for vertical lists).
     */
    public int getItemPaddingEnd() {
        return isHorizontal() ? getItemPaddingRight() : getItemPaddingBottom();
    }

    public boolean isScrolledToStart() {
        boolean ret = false;

        if (getFirstVisiblePosition() == 0) {
            View firstItem = getChildAt(0);
            // With no child view, the offset is taken as 0, so the result is true only when the
            // top padding is 0.
            int offset = (firstItem == null) ? 0 : firstItem.getTop();

            // The start is reached only when item 0 is first visible and its top sits exactly on
            // the top padding.
            if (offset == getPaddingTop()) {
                ret = true;
            }
        }

        return ret;
    }

    /*
     *  Get a TrayItem's visual height  in pixels 
     */
    public int getTrayItemVisualHeight() {
        // This is computed from the width minus the left and right padding, not from the height.
        int visualHeight = getWidth() - getPaddingLeft() - getPaddingRight();
        return visualHeight;
    }

    /**
     * Get a TrayItem's visual width in pixels , this is padding of trayItem plus image width
     */
    public int getTrayItemVisualWidth() {
        // The image is treated as square, so its width equals the available image height. Example:
        // visual height 160, item padding 5 top and bottom, 4 left and right, gives 150 + 8 = 158.
        float trayImageHeight = getVisualHeight() - getItemPaddingTop() - getItemPaddingBottom();
        int trayImageWidth = (int) (getItemPaddingLeft() + trayImageHeight + getItemPaddingRight());
        return trayImageWidth;
    }

    /**
     * Gets the coordinates of where a dropped item will end up on-screen
     *
     * @param drawable         drawable of the item being dropped
     * @return                 coordinate rect
     */
    public Rect getScreenCoordinatesOfFirstItem(Drawable drawable) {
        // Find the location of the item once dropped in the tray.
        int[] itemLocation = new int[2];
        // itemLocation receives the x and y of the visual region on screen.
        getVisualLocationOnScreen(itemLocation);
        // Add place holder width if place holder is present.
        int placeHolderWidth = 0;
        // A leading list header item pushes the first real slot along by its drawable's intrinsic
        // width.
        if (mTrayListViewAdapter.getItems() != null && mTrayListViewAdapter.getItems().size() > 0
                && mTrayListViewAdapter.getItems().get(0).isListHeaderItem()) {
            placeHolderWidth = mTrayListViewAdapter.getItems().get(0).getDrawable().
                    getIntrinsicWidth();
        }
        // Calculate destination size for item.
        int[] destSize = new int[2];
        calculateTrayImageSize(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                destSize);
        // Compute final destination's start and top.
        int finalStart = itemLocation[0] + getPaddingLeft() + getItemPaddingLeft() +
                placeHolderWidth;
        int finalTop = itemLocation[1] + getPaddingTop() + getItemPaddingTop();
        
        return new Rect(finalStart, finalTop, finalStart + destSize[0], finalTop + destSize[1]);
    }
    
    
    /**
     * Out-of-range positions return null instead of throwing.
     */
    @Override
    public TrayItem getItemAtPosition(int position) {
        return mTrayListViewAdapter.getItem(position);
    }

    public Iterator<TrayItem> getItemIterator() {
        return mTrayListViewAdapter.getIterator();
    }

    @Override
    protected void layoutChildren() {
        // Exceptions thrown during layout are logged instead of propagated.
        try {
            // Only Exception is caught, so Errors still propagate.
            super.layoutChildren();
        } catch(Exception e) {
            DebugUtil.Log.e(TAG, "layoutChildren threw an exception", e);
        }
    }
}
