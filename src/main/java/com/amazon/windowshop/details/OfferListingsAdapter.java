/*
 * Feeds offer rows to a list for one offer type, paging them in through an OfferListingBrowser.
 * The constructor reads the product's conditional offers summary for that type, gives the browser
 * its condition type, registers itself as subscriber and starts the first page request. Each
 * received object triggers notifyDataSetChanged, so getCount grows as listings arrive. getView
 * moves the browser's current index to the requested row, fetches that listing and binds it to a
 * reused or newly inflated OfferListingView.
 */
package com.amazon.windowshop.details;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.amazon.mShop.control.ObjectSubscriber;
import com.amazon.mShop.control.item.ProductController;
import com.amazon.mShop.control.marketplace.OfferListingBrowser;
import com.amazon.rio.j2me.client.services.ServiceCall;
import com.amazon.rio.j2me.client.services.mShop.ConditionalOffersSummary;
import com.amazon.rio.j2me.client.services.mShop.OfferListing;
import com.amazon.windowshop.R;

/**
 * Adapts {@link OfferListing} data to {@link OfferListingView}s.
 */
public final class OfferListingsAdapter extends BaseAdapter implements ObjectSubscriber {
    private final OfferListingBrowser mOfferListingBrowser;
    private final Context mContext;
    private ProductController mProductController;

    public OfferListingsAdapter(final Context context,
                                final ProductController controller,
                                final String offerType) {
        mContext = context;

        // A summary must exist for offerType, since its condition type is read without a null
        // check.
        final ConditionalOffersSummary offers = controller.getConditionalOffersSummary(offerType);
        mOfferListingBrowser = new OfferListingBrowser(10, 8, controller.asin);
        mOfferListingBrowser.conditionType = offers.getConditionType();
        mOfferListingBrowser.setPrimarySubscriber(this);
        mOfferListingBrowser.startFirstPageRequest(Integer.MAX_VALUE, null);
        mProductController = controller;
    }

    @Override
    public int getCount() {
        return mOfferListingBrowser.getReceivedCount();
    }

    @Override
    public Object getItem(final int position) {
        // Returns the position rather than the listing; getView reads listings from the browser
        // directly.
        return position;
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        // Set before reading so the browser knows which row is being shown.
        mOfferListingBrowser.setCurrentIndex(position);

        final OfferListing offerListing = 
                (OfferListing) mOfferListingBrowser.getObjectAtIndex(position);    
        final OfferListingView offerListingView;
        // Reuses the recycled row when it is an OfferListingView; update resets its contents for
        // the new offer.
        if (convertView instanceof OfferListingView) {
            offerListingView = (OfferListingView) convertView;
        } else {
            offerListingView = (OfferListingView) View.inflate(mContext, R.layout.offer_listing, null);
        }
        // The parent is passed so the row can size its columns from the list's width.
        offerListingView.update(mProductController, offerListing, parent);
        return offerListingView;
    }

    /**
     * Counts, errors, cancellation and page completion are ignored; the list keeps showing
     * whatever has been received.
     */
    @Override
    public void onAvailableCountReceived(final int count) {}

    @Override
    public void onError(final Exception exception, final ServiceCall serviceCall) {}

    @Override
    public void onObjectReceived(final Object object, final int index) {
        notifyDataSetChanged();
    }

    @Override
    public void onCancelled() {}

    @Override
    public void onPageComplete() {}
}
