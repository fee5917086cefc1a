/*
 * Shows a product's customer reviews as a list whose header is either a ratings histogram or a
 * no-reviews message, both taken from the controller's extra product info, with rows from a tablet
 * reviews adapter.
 */
package com.amazon.windowshop.details;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amazon.mShop.android.details.ReviewsHistogram;
import com.amazon.mShop.control.item.ProductController;
import com.amazon.rio.j2me.client.services.mShop.CustomerReviewsInfo;
import com.amazon.rio.j2me.client.services.mShop.ExtraProductInfo;
import com.amazon.windowshop.R;

public class ProductReviews extends ListView
{
    private ReviewsTabletAdapter mAdapter;
    /**
     * Current header view, kept so the next update can remove it.
     */
    private View mHeader;

    public ProductReviews(Context context)
    {
        super(context);
    }

    public ProductReviews(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ProductReviews(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    /**
     * Without extra product info the existing header is kept and only the adapter is refreshed.
     */
    public void update(final ProductController productController)
    {
        final ExtraProductInfo extraProduct = productController.getExtraProduct();

        if(extraProduct != null)
        {
            // Each update replaces the header, so it always shows the current product's reviews.
            if(mHeader != null)
            {
                this.removeHeaderView(mHeader);
            }
            final CustomerReviewsInfo reviews = extraProduct.getCustomerReviewsInfo();
            if(reviews != null)
            {
                ReviewsHistogram view = (ReviewsHistogram) View.inflate(getContext(), R.layout.customer_reviews_histogram, null);
                view.update(reviews);
                mHeader = view;
                this.addHeaderView(view);
            }
            else
            {
                TextView noReviewText = (TextView) View.inflate(getContext(), R.layout.modal_details_no_reviews, null);
                mHeader = noReviewText;
                // The no-reviews header is added as not selectable, unlike the histogram header.
                this.addHeaderView(noReviewText, null, false);
            }
        }

        // The adapter is created and attached on the first call only; later calls update it in
        // place, keeping the list bound to one adapter.
        if(mAdapter == null)
        {
            mAdapter = new ReviewsTabletAdapter(getContext(), productController);
            this.setAdapter(mAdapter);
        }
        else
        {
            mAdapter.update(productController);
        }
    }
}
