/*
 * Shows a product's customer reviews in a list, loading them page by page. The constructor or
 * update builds a new browser keyed by the product's ASIN and makes this adapter its primary
 * subscriber. The list shows only the reviews received so far. Each getView reports the shown
 * position to the browser. The list is refreshed only when a page completes, and its rows cannot
 * be clicked.
 */
package com.amazon.windowshop.details;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.amazon.mShop.android.details.ReviewView;
import com.amazon.mShop.control.ObjectSubscriber;
import com.amazon.mShop.control.item.ProductController;
import com.amazon.mShop.control.item.ReviewsBrowser;
import com.amazon.rio.j2me.client.services.ServiceCall;
import com.amazon.rio.j2me.client.services.mShop.CustomerReview;
import com.amazon.windowshop.R;

/**
 * Adapter for the reviews fly-out in tablet mode.
 */
public class ReviewsTabletAdapter extends BaseAdapter implements ObjectSubscriber {
    static private final int PAGE_SIZE = 10;
    /**
     * Works out to 8, two less than the page size, and is given to the browser along with it.
     */
    static private final int TRIGGER_COUNT = PAGE_SIZE - 2;
    private ReviewsBrowser reviewsBrowser;
    private final Context context;

    public ReviewsTabletAdapter(Context context, ProductController productController) {
        this.context = context;
        update(productController);
    }

    public void update(ProductController productController){
        // Replaces the previous browser, so the count and the items start over at zero for the new
        // product.
        reviewsBrowser = new ReviewsBrowser(PAGE_SIZE, TRIGGER_COUNT, productController.getAsin());
        reviewsBrowser.setPrimarySubscriber(this);
        reviewsBrowser.startFirstPageRequest(Integer.MAX_VALUE, null);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public int getCount() {
        // Counts only the reviews received so far, so the list grows as pages arrive.
        return reviewsBrowser.getReceivedCount();
    }

    @Override
    public Object getItem(int position) {

        return reviewsBrowser.getObjectAtIndex(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The browser learns which position is shown before the item is read.
        reviewsBrowser.setCurrentIndex(position);
        CustomerReview customerReview = (CustomerReview) reviewsBrowser.getObjectAtIndex(position);

        // A recycled row already has the divider added below, so only a newly inflated row gets
        // one; adding it again would stack dividers.
        boolean recycle = convertView instanceof ReviewView;
        ReviewView reviewView;
        if(recycle) {
            reviewView = (ReviewView) convertView;
        } else {
            reviewView = (ReviewView) View.inflate(context, R.layout.modal_reviews, null);
        }
        reviewView.update(customerReview, null);

        if (!recycle) {
            View view = new View(parent.getContext());
            // The width wraps the content and the height fills the row.
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            view.setBackgroundResource(R.drawable.list_divider);
            reviewView.addView(view);
        }

        return reviewView;
    }

    @Override
    public void onError(Exception e, ServiceCall sc) {

    }

    @Override
    public void onAvailableCountReceived(int availableCount) {

    }

    @Override
    public void onObjectReceived(Object o, int index) {

    }

    @Override
    public void onCancelled() {

    }

    @Override
    public void onPageComplete() {
        // Only a completed page redraws the list; the other callbacks are empty, so single reviews
        // and errors change nothing on screen.
        this.notifyDataSetChanged();
    }
}
