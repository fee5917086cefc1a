package com.amazon.mShop.ui;

import android.widget.BaseAdapter;

import com.amazon.mShop.control.ObjectSubscriber;
import com.amazon.mShop.control.PagedListingBrowser;
import com.amazon.rio.j2me.client.services.ServiceCall;

/**
 * Lets an adapter that is an {@link ObjectSubscriber} follow a {@link PagedListingBrowser}: the
 * adapter's list is refreshed whenever the listing changes, and errors go to the adapter.
 */
public class ObjectSubscriberDecorator implements PagedListingBrowser.ListingSubscriber {

    private final BaseAdapter mAdapter;
    private final ObjectSubscriber mSubscriber;

    public <A extends BaseAdapter & ObjectSubscriber> ObjectSubscriberDecorator(A adapter) {
        mAdapter = adapter;
        mSubscriber = adapter;
    }

    @Override
    public void onListingChanged() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onError(Exception e, ServiceCall serviceCall) {
        mSubscriber.onError(e, serviceCall);
    }
}
