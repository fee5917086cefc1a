package com.amazon.mShop.control.item;

import com.amazon.mShop.control.GenericSubscriber;

/**
 * ProductController notifies listeners of various product related events using
 * ProductSubscriber interface.
 */
public interface ProductSubscriber extends GenericSubscriber {

    /** The product's details changed. */
    void onProductUpdated();

    /** The price block (price, savings, availability) changed. */
    void onPriceBlockUpdated();

    /** The deal block changed. */
    void onDealBlockUpdated();

    /** The number of items the product's browser holds changed. */
    void onBrowserAvailableCountChanged();

    /** The gallery of similar items changed. */
    void onSimilarItemsGalleryUpdated();

    /** The product's image changed. */
    void onImageChanged();

    /** The product call was cancelled. */
    void onCancelled();

    /** The product call finished. */
    void onServiceCallComplete();
}
