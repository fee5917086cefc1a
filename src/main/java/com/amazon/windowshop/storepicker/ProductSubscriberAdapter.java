/*
 * Implements each ProductSubscriber callback as an empty no-op, so callers can subclass it and
 * override only the callbacks they need, such as a price block update.
 */
package com.amazon.windowshop.storepicker;

import com.amazon.mShop.control.item.ProductSubscriber;
import com.amazon.rio.j2me.client.services.ServiceCall;

public class ProductSubscriberAdapter implements ProductSubscriber {

    @Override
    public void onProductUpdated() {
    }

    @Override
    public void onPriceBlockUpdated() {
    }

    @Override
    public void onDealBlockUpdated() {
    }

    @Override
    public void onBrowserAvailableCountChanged() {
    }

    @Override
    public void onSimilarItemsGalleryUpdated() {
    }

    @Override
    public void onImageChanged() {
    }

    @Override
    public void onError(Exception ex, ServiceCall serviceCall) {
    }

    @Override
    public void onCancelled() {
    }

    @Override
    public void onServiceCallComplete() {
    }
}
