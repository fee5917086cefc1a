package com.amazon.windowshop.fling.tray.item;

import android.content.Context;

import com.amazon.rio.j2me.client.services.ServiceCall;
import com.amazon.rio.j2me.client.services.mShop.BasicProductsRequest;
import com.amazon.rio.j2me.client.services.mShop.BasicProductsResponse;
import com.amazon.rio.j2me.client.services.mShop.BasicProductsResponseListener;
import com.amazon.rio.j2me.client.services.mShop.SearchResult;
import com.amazon.windowshop.R;
import com.amazon.mShop.control.ServiceController;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Fetches image URL and description for tray items through the service, one request per call.
 */
public class TrayItemUpdater 
{
    private static final String TAG = TrayItemUpdater.class.getName();
    private Context mContext;
    
    public TrayItemUpdater(Context context){
        mContext = context;
    }

    /**
     * Wraps a single item so it follows the list path.
     */
    public void update(TrayItem item, final OnItemUpdatedListener listener) {
        List<TrayItem> items = new LinkedList<TrayItem>();
        items.add(item);
        update(items, listener);
    }
    
    /**
     * Clears the flag on every non-null item passed in. That includes items this call skipped
     * because an earlier request had already flagged them.
     */
    private void resetTrayItemRequests(List<TrayItem> trayItems) {
        for(TrayItem item: trayItems){
            if(item != null){
                item.setHasRequestedContent(false);
            }
        }
    }

    /**
     * Makes an mShop service call to acquire information about each product
     * in 'trayItems', and saves it on the TrayItem so a tray update can occur
     * 
     * @param trayItems
     *            trayItems to update contents for with information from an
     *            mShop service call
     * @param listener
     *            callback notified for each updated item and when updating finishes
     */
    public void update(final List<TrayItem> trayItems, final OnItemUpdatedListener listener) {
        // Keyed by ASIN. If two items share an ASIN, both are flagged but only the last one is
        // updated from the response.
        final Map<String, TrayItem> asinsToProducts = new HashMap<String, TrayItem>();

        Vector<String> asins = new Vector<String>();
        for (TrayItem item : trayItems) {
            // Items already flagged are skipped. The flag stays true after success, so later calls
            // skip them again.
            if (!item.getHasRequestedContent()) {
                asins.add(item.getProductInfo().getAsin());
                asinsToProducts.put(item.getProductInfo().getAsin(), item);
                item.setHasRequestedContent(true);
            }
        }

        // With nothing to request no call is made and the listener is never invoked, not even
        // onFinished.
        if(!asins.isEmpty()){
            // Make the request to mShop service to update image url and description
            BasicProductsRequest basicProductsRequest = new BasicProductsRequest();
            basicProductsRequest.setAsins(asins);

            ServiceController.getMShopService().basicProducts(basicProductsRequest, new BasicProductsResponseListener() {
                @Override
                public void error(Exception error, ServiceCall sc) {
                    // Since the previous request failed, reset the state of all the
                    // tray items that were set to true, so we can later try to fetch the
                    // content again.
                    resetTrayItemRequests(trayItems);
                }

                @Override
                public void cancelled(ServiceCall sc) {
                    // reset states on tray items
                    resetTrayItemRequests(trayItems);
                }

                @Override
                public void completed(BasicProductsResponse response, ServiceCall sc) {
                    List<SearchResult> basicProducts = response.getProducts();
                    for (SearchResult sr : basicProducts) {
                        // Response products are matched back to items by ASIN.
                        TrayItem item = asinsToProducts.get(sr.getBasicProduct().getAsin());
                        item.getProductInfo().setImageUrl(sr.getBasicProduct().getImageUrl());

                        item.setContentDescription(mContext.getString(R.string.fling_scratchpad_tray_item_content_desc, 
                        		sr.getBasicProduct().getTitle(), sr.getBasicProduct().getByLine()));
                        
                        if(listener != null) {
                            listener.onUpdated(item);
                        }
                    }  
                    
                    // onFinished runs once after all onUpdated calls, and only on completion, not
                    // on error or cancel.
                    if(listener != null) {
                        listener.onFinished();
                    }
                }
            });
        }
    }

    /**
     * Interface definition for a callback to be invoked when cached item contents
     * are updated.
     */
    public interface OnItemUpdatedListener {
        /* Called when an item's information has been updated */
        void onUpdated(TrayItem item);
        
        /* called when updating is complete */
        void onFinished();
    }
}
