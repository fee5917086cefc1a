/*
 * Shows one product's offer listings as a list, bound once to a product controller either directly
 * or through an item. The view subscribes to that controller, and each completed service call
 * gives the list a fresh adapter built from it.
 */
package com.amazon.windowshop.details;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.amazon.mShop.android.details.ProductSubscriberBase;
import com.amazon.mShop.control.item.ProductController;
import com.amazon.mShop.control.item.ProductSubscriber;
import com.amazon.windowshop.grid.Item;

/**
 * The ListView of offer listings.
 */
public class OfferListingsListView extends ListView {
    private ProductController mProductController;

    public OfferListingsListView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the Item associated with this view.
     * @param item The item.
     */
    public void setItem(final Item item) {
        // Unlike setProductController, a second call is ignored rather than throwing, so the first
        // item's controller stays bound.
        if (this.mProductController == null) {
            setProductController(item.getProductController());
        }
    }

    /**
     * Gets the ProductController for this view.
     * @return The ProductController
     */
    public ProductController getProductController() {
        return this.mProductController;
    }

    /**
     * Sets the ProductController for this view.
     * @param productController The ProductController
     */
    public void setProductController(final ProductController productController) {
        // Allowing only one assignment keeps the single subscriber attached to one controller.
        if (this.mProductController != null) {
            throw new IllegalStateException("product controller already set");
        }

        this.mProductController = productController;
        this.mProductController.addSubscriber(productSubscriber);
    }

    /**
     * Field initializers run after the ListView constructor returns, so getContext() already
     * yields the context passed in.
     */
    private final ProductSubscriber productSubscriber = new ProductSubscriberBase(this.getContext()) {

        @Override
        public void onServiceCallComplete() {
            mProductController.getConditionalOffersSummaryList();
            // Every completed call replaces any earlier adapter.
            OfferListingsListView.this.setAdapter(new OfferListingsAdapter(getContext(),
                                                mProductController,
                                                "all offers"));
        }
    };

}
