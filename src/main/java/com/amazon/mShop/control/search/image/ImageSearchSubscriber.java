package com.amazon.mShop.control.search.image;

import com.amazon.mShop.control.GenericSubscriber;

/**
 * Notified when an image search result is completed or an error occurs.
 */
public interface ImageSearchSubscriber extends GenericSubscriber{

    /**
     * Called only on success; errors come through the inherited onError.
     */
    void onCompleted();
}
