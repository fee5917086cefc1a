/*
 * Horizontal strip of featured products that sizes itself to a fixed physical height and, as an
 * HTTP subscriber, rebuilds its inner LinearLayout with one FeaturedProductView per returned item,
 * each opening the details screen on tap. The response's featured node is handed to a
 * HomeGridActivity host, which uses it to choose the grid contents. On failure the gallery hides
 * and a fixed fallback node is passed instead.
 */
package com.amazon.windowshop.home;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.amazon.mShop.net.HttpFetcher;
import com.amazon.mShop.util.UIUtils;
import com.amazon.windowshop.R;
import com.amazon.windowshop.details.DetailsActivity;
import com.amazon.windowshop.grid.Item;
import com.amazon.windowshop.net.json.ItemList;

/**
 * The Product Gallery that appears at the top of the Home Grid
 */
public class FeaturedProductGallery extends HorizontalScrollView implements HttpFetcher.Subscriber<ItemList>{
    /**
     * Sizes are in inches and become pixels by multiplying by the device DPI; at 160 DPI a cell is
     * (int)(160*1.21)=193 px high and 360 px wide.
     */
    private static final float CELL_HEIGHT_INCHES = 1.21f;
    private static final float CELL_WIDTH_INCHES = 2.25f;
    private static final float RIGHT_PADDING_INCHES = .11f;
    /**
     * Node id handed to the activity when the featured request fails, so the grid still gets a
     * browse list.
     */
    private static final String FEATURED_NODE_FALLBACK = "books";

    public FeaturedProductGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateLayout();
    }

    public void updateLayout() {
        // Needs the context to be an Activity, since UIUtils.getDeviceDPI takes one.
        int height = (int) (UIUtils.getDeviceDPI((Activity)getContext()) * CELL_HEIGHT_INCHES);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, height);
        setLayoutParams(params);
        // Each refresh returns the strip to its first cell.
        scrollTo(0, 0);
    }

    public void onHttpResponseReceived(ItemList result, HttpFetcher.Params<ItemList> params) {
        // Only a HomeGridActivity host learns the featured node; with any other host the cells are
        // still built.
        if (getContext() instanceof HomeGridActivity) {
            HomeGridActivity activity = (HomeGridActivity)getContext();
            activity.setFeaturedNode(result.getFeaturedNode());
        }
        final float dpi = UIUtils.getDeviceDPI((Activity)getContext());
        final LinearLayout linearLayout = (LinearLayout)findViewById(R.id.home_product_gallery_layout);
        linearLayout.setPadding(0, 0, (int) (RIGHT_PADDING_INCHES * dpi), 0);
        // One params object is shared by every cell, so all cells get the same size.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (CELL_WIDTH_INCHES * dpi), (int) (CELL_HEIGHT_INCHES * dpi));

        // remove all existing views, if any
        linearLayout.removeAllViews();
        for (final Item item : result.getAsinInfo()) {
            // Inflated with no parent, so the layout params are applied explicitly on the next
            // line.
            final FeaturedProductView view = (FeaturedProductView) ((Activity) getContext()).getLayoutInflater().inflate(R.layout.featured_product, null, false);
            view.setLayoutParams(layoutParams);
            view.setItem(item);
            view.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    // The final loop variable is captured, so each cell opens the item it was
                    // built for.
                    DetailsActivity.startActivity((Activity)getContext(), item);
                }
            });
            linearLayout.addView(view);
        }
    }

    public void onHttpRequestFailed(HttpFetcher.Params<ItemList> params) {
        // The whole gallery is taken out of layout, and the grid falls back to the fixed node.
        setVisibility(View.GONE);
        HomeGridActivity activity = (HomeGridActivity)getContext();
        activity.setFeaturedNode(FEATURED_NODE_FALLBACK);
    }
}
