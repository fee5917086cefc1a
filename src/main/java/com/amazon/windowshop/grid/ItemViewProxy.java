package com.amazon.windowshop.grid;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.amazon.mShop.util.UIUtils;
import com.amazon.windowshop.R;
import com.amazon.windowshop.cache.AbsListViewImageCache;
import com.amazon.windowshop.grid.model.item.Item;
import com.amazon.windowshop.implementationprovider.ImplementationFactory;
import com.amazon.windowshop.ui.TypefaceFactory;

/**
 * Holds the shared state and resources used by the item views of a grid
 *
 */
 public final class ItemViewProxy {

    /**
     * Callback for when an item in the grid is clicked
     *
     */
    public interface OnItemClickListener {
        /**
         * Called when the item is clicked
         *
         * @param position the position in the grid
         */
        public void onItemClick(int position);
    }

    /**
     * Callback for fix recommendation
     *
     */
    public interface OnRecommendationsClickListener {
        /**
         * Called when a recommendation fix is requested for an item
         *
         * @param position The position of selected item in the grid
         * @param item The item on which the recommendation fix was initiated
         */
        void onFixRecommendation(int position, Item item);
    }

    private final GridView mGrid;
    final AbsListViewImageCache<Item> mImageCache;
    final Activity mActivity;
    /**
     * Set by the owning activity after construction and may stay null. PositionClickListener
     * checks it for null before calling.
     */
    OnItemClickListener mClickListener;
    OnRecommendationsClickListener mRecommendationListener;
    final TypefaceFactory mTypefaceFactory;
    private final Drawable mPlaceholderImage;
    private final Drawable mNoImage;
    private Drawable mSelectedDrawable;
    private Drawable mUnselectedDrawable;

    /**
     * The owning activity sets these two after construction. The two line limits below are loaded
     * from resources in the constructor.
     */
    String mReviewCountFormat;
    int mMaxTitleLines;
    int mMaxTotalLines;
    int mItemViewResourceId;

    /**
     * Create a new ItemViewProxy
     *
     * @param activity the activity
     * @param grid the grid view (for setting attributes)
     * @param imageCache The cache to use when rendering new positions in the grid
     */
    public ItemViewProxy(Activity activity, GridView grid,
            AbsListViewImageCache<Item> imageCache, GridThreadPool pool) {
        // Drawables and line limits are loaded once here and shared by every item view of the
        // grid.
        mTypefaceFactory = ImplementationFactory.getFactory(activity).getInstance(TypefaceFactory.class);
        mActivity = activity;
        mGrid = grid;
        mImageCache = imageCache;
        mPlaceholderImage = activity.getResources().getDrawable(R.drawable.image_placeholder);
        mNoImage = activity.getResources().getDrawable(R.drawable.noimage);
        mMaxTotalLines = activity.getResources().getInteger(R.integer.item_row_max_display_lines);
        mMaxTitleLines = activity.getResources().getInteger(R.integer.item_row_max_title_lines);
        mSelectedDrawable = activity.getResources().getDrawable(R.drawable.grid_item_selected);
        mUnselectedDrawable = activity.getResources().getDrawable(R.drawable.grid_item_normal);
    }

    /**
     * With selection enabled, only the cell at the grid's selected position gets the selected
     * background. With it disabled, every cell gets the normal one.
     */
    public final void setItemViewSelected(ItemView itemView) {
        if (mGrid.getSelectionEnabled()) {
            Drawable background;
            if (itemView.getPosition() == mGrid.getSelectedItemPosition()) {
                background = mSelectedDrawable;
            } else {
                background = mUnselectedDrawable;
            }

            // A null drawable leaves the view's current background unchanged.
            if (null != background) {
                UIUtils.setBackground(itemView, background);
            }
        } else {
            if (null != mUnselectedDrawable) {
                UIUtils.setBackground(itemView, mUnselectedDrawable);
            }
        }
    }

    /* package */final void updateProductImage(Item item, Drawable drawable, ViewHolder holder) {
        // Order matters: an item with no URL shows the no-image drawable even when a drawable is
        // passed. Otherwise a loaded drawable is shown, else the placeholder.
        if (holder.productImage != null) {
            holder.productImage.setVisibility(View.VISIBLE);
            if (item.getItemImageUrl() == null) {
                holder.productImage.setImageDrawable(mNoImage);
            } else if (drawable != null) {
                holder.productImage.setImageDrawable(drawable);
            } else {
                holder.productImage.setImageDrawable(mPlaceholderImage);
            }
        }
    }

    /**
     * Updates the product image for an item.
     *
     * @param item is the item for the image being updated
     * @param drawable is the new image or null (which results in showing the
     *            placeholder)
     * @return position of updated item, -1 if not updated
     */
    public final int updateProductImage(Item item, Drawable drawable) {
        // Returns -1 when the item has no view in the grid, and then nothing is updated.
        int pos = -1;
        ItemView view = mGrid.getItemView(item);
        if (view != null) {
            updateProductImage(item, drawable, view.getViewHolder());
            // Redraws the cell with the new image.
            view.invalidate();
            pos = view.getPosition();
        }
        return pos;
    }

    /* package */static int countIfVisible(View view) {
        // Yields 1 or 0 so callers can sum the rows taken by visible views.
        return view != null && view.getVisibility() == View.VISIBLE ? 1 : 0;
    }

    /* package */final int countMultiLine(TextView view, int lineCount) {
        // A null or hidden view counts as 0 lines. Outside list mode the caller's lineCount is
        // returned unchanged.
        if (view != null && view.getVisibility() == View.VISIBLE) {

            // In list mode the line count is estimated from the measured width of the text
            if (mGrid.getGridMode() == GridMode.LIST) {
                final Rect textBounds = new Rect();
                // Measures the whole text as one unbroken line.
                view.getPaint().getTextBounds(view.getText().toString(), 0, view.getText().length(),
                        textBounds);

                final float textWidth = textBounds.width();
                final int measuredWidth = mActivity.getResources().getDimensionPixelSize(
                        R.dimen.grid_cell_description_width_list);
                final int cellWidth = measuredWidth - view.getPaddingLeft() - view.getPaddingRight();

                // Text wider than the padded cell width gets its width divided by the padded
                // cell width, rounded up. For example, 500 px of text with a 240 px width
                // gives 3 lines.
                if (textWidth < cellWidth) {
                    lineCount = 1;
                } else {
                    lineCount = (int) Math.ceil(textWidth / cellWidth);
                }
            }

            return lineCount;

        } else {
            return 0;
        }
    }
}
