package com.amazon.windowshop.fling.scratchpad;

import android.content.Context;

import com.amazon.mShop.control.ServiceController;
import com.amazon.rio.j2me.client.services.ServiceCall;
import com.amazon.rio.j2me.client.services.mShop.BasicProductsRequest;
import com.amazon.rio.j2me.client.services.mShop.BasicProductsResponse;
import com.amazon.rio.j2me.client.services.mShop.BasicProductsResponseListener;
import com.amazon.rio.j2me.client.services.mShop.SearchResult;
import com.amazon.windowshop.R;
import com.amazon.windowshop.fling.tray.TrayItem;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * A class that is responsible for updating the contents of TrayItems in a Tray by
 * requesting the contents from the server.
 *
 */
public class ProductTrayItemUpdater {

    private static final String TAG = ProductTrayItemUpdater.class.getName();
    private Context mContext;

    public ProductTrayItemUpdater(Context context) {
        mContext = context;
    }

    /**
     * Set the item's tag to the appropriate value.  See {@link #update(List, OnItemUpdatedListener)}
     * for more information
     * @param item the item to update
     */
    public final void update(TrayItem<ProductInfo> item, OnItemUpdatedListener listener) {
        List<TrayItem<ProductInfo>> items = new LinkedList<TrayItem<ProductInfo>>();
        items.add(item);
        update(items, listener);
    }

    /**
     * Set the items' tags to the appropriate values.
     *
     * @param trayItems the items to update
     * @param listener A listener that is notified when a load succeeds
     */
    public final void update(final List<TrayItem<ProductInfo>> trayItems,
      final OnItemUpdatedListener listener) {

        // Keyed by ASIN. If two items share an ASIN, only the last one gets the response, though
        // both are marked as requested.
        final Map<String, TrayItem<ProductInfo>> asinsToProducts = new HashMap<String, TrayItem<ProductInfo>>();
        Vector<String> asins = new Vector<String>();

        for (TrayItem<ProductInfo> item : trayItems) {
            // don't refresh the item again if it's already been requested
            if (!item.mHasRequestedContent) {
                // Each item must have a non-null mTag.
                asins.add(item.mTag.mAsin);
                asinsToProducts.put(item.mTag.mAsin, item);
                // Marked before the request so overlapping calls do not ask for it again. Error
                // and cancel clear the flag so a later call can retry.
                item.mHasRequestedContent = true;
            }

        }

        // Nothing new to ask for: no server call is made, and the listener gets neither onUpdated
        // nor onFinished.
        if (asins.isEmpty()) {
            return;
        }

        BasicProductsRequest basicProductsRequest = new BasicProductsRequest();
        basicProductsRequest.setAsins(asins);
        ServiceController.getMShopService().basicProducts(basicProductsRequest, new BasicProductsResponseListener() {

            @Override
            public void completed(BasicProductsResponse response, ServiceCall call) {
                Collection<SearchResult> products = response.getProducts();

                for (SearchResult product : products) {

                    // Items the response leaves out stay marked as requested and are not passed to
                    // the listener.
                    TrayItem<ProductInfo> item = asinsToProducts.get(product.getBasicProduct().getAsin());
                    item.mTag.mImageUrl = product.getBasicProduct().getImageUrl();
                    item.mContentDescription = mContext.getString(R.string.fling_scratchpad_tray_item_content_desc,
                      product.getBasicProduct().getTitle(), product.getBasicProduct().getByLine());

                    if (listener != null) {
                        listener.onUpdated(item);
                    }
                }

                // Called once after all returned products, even when the response holds none.
                if (listener != null) {
                    listener.onFinished();
                }
            }

            @Override
            public void error(Exception exception, ServiceCall call) {
                // Clears the flag on every item passed in, including ones already requested before
                // this call.
                for (TrayItem<ProductInfo> item : trayItems) {
                    if (item != null) {
                        item.mHasRequestedContent = false;
                    }
                }

            }

            @Override
            public void cancelled(ServiceCall call) {
                for (TrayItem<ProductInfo> item : trayItems) {
                    if (item != null) {
                        item.mHasRequestedContent = false;
                    }
                }
            }
        });
    }

    /**
     * A listener that is notified when a load succeeds
     *
     */
    public interface OnItemUpdatedListener {

        /**
         * Called when a tray item has had its attributes set
         * @param item the TrayItem that was updated
         */
        public void onUpdated(TrayItem<ProductInfo> item);

        /**
         * Called when all returned tray items have had their attributes set
         */
        public void onFinished();
    }

}
