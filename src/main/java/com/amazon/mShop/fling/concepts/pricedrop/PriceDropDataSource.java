package com.amazon.mShop.fling.concepts.pricedrop;

import com.amazon.ansel.fetch.tools.web.HttpMethod;
import com.amazon.mShop.fling.concepts.network.AsyncNetworkRequest;
import com.amazon.mShop.fling.metrics.FlingMetricsLogger;
import com.amazon.mShop.fling.wishlist.WishListUtils;
import com.amazon.mShop.net.CookieBridge;
import com.amazon.mShop.util.DebugUtil;
import com.amazon.rio.j2me.client.services.mShop.ListItem;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Singleton class that handles calls to get and put price drop information.
 */
public enum PriceDropDataSource {
    /**
     * Enum singleton. The URLs and the last loaded response are process-wide state shared by every
     * caller.
     */
    INSTANCE;

    private static final String TAG = "Fling.PriceDropDataSource";

    private String priceDropSourceURL;
    private String priceDropUpdateURL;
    private GetPriceDropsResponse priceDropInformation;

    /**
     * Abstract class for the calling classes to implement callback to handle API responses.
     */
    public static abstract class PriceDropResponseCallbacks {
        /**
         * Call this function in case an error was caught.
         */
        public abstract void error();
        /**
         * Call this function on success of the corresponding function.
         * @param response The callback parameter
         */
        public abstract void complete(Object response);
    }

    public void setPriceDropSourceURL(String priceDropSourceURL) {
        this.priceDropSourceURL = priceDropSourceURL;
    }

    public void setPriceDropUpdateURL(String priceDropUpdateURL) {
        this.priceDropUpdateURL = priceDropUpdateURL;
    }

    public GetPriceDropsResponse getPriceDropInformation() {
        return priceDropInformation;
    }

    public void setPriceDropInformation(GetPriceDropsResponse priceDropInformation) {
        this.priceDropInformation = priceDropInformation;
    }

    /**
     * Get price drop information for the given list items.
     * @param listId Id of list to get items from.
     * @param listItems The items to get price drops for.
     * @param firstPage True if the items are the first page of the list.
     * @throws IOException Error thrown if the request failed.
     * @throws IllegalStateException Error thrown if price drop source url is not set.
     */
    public void getPriceDropForList(
            final String listId,
            List<ListItem> listItems,
            boolean firstPage,
            final PriceDropResponseCallbacks callbacks) throws IOException, IllegalStateException {
        // Checked before any request is built, so a missing URL fails in the caller's thread.
        if (StringUtils.isBlank(priceDropSourceURL)) {
            throw new IllegalStateException("priceDropSourceURL needs to be set before calling getPriceDropForList.");
        }

        Multimap<String, String> params = ArrayListMultimap.create();
        params.put("listID", listId);
        params.put("firstRequest", firstPage ? "true" : "false");

        // listItems must not be null. Items without a basic product are skipped; if all are
        // skipped, only listID and firstRequest are sent.
        for(ListItem item : listItems) {
            if(item.getBasicProduct() != null) {
                params.put("asinList", item.getBasicProduct().getAsin());
            }
        }

        // The default GET method is kept, so params go into the query string with asinList
        // repeated once per ASIN.
        AsyncNetworkRequest request = new AsyncNetworkRequest() {
            @Override
            public void complete(String result) {
                // A blank result does nothing here. A network failure goes to error() below
                // instead of here.
                if (StringUtils.isNotBlank(result)) {

                    try {
                        GetPriceDropsResponse priceDrops = parseJson(result);
                        // The cached response is replaced before the callback, so
                        // getPriceDropForAsin sees the new data during complete().
                        setPriceDropInformation(priceDrops);
                        callbacks.complete(priceDropInformation);

                    } catch (IOException ex) {
                        DebugUtil.Log.e(TAG, "Error parsing JSON response: " + result, ex);
                        callbacks.error();
                    }
                }
            }

            @Override
            public void error(IOException ex) {
                DebugUtil.Log.e(TAG, "Error occurred while accessing price drops.");
                callbacks.error();
            }
        };
        request.setParams(params);
        request.execute(priceDropSourceURL);
    }

    /**
     * Set a given price report to seen for an item so that if the item is in a list and has a price
     * drop it is not seen in the price drop page for a list.
     * @param priceDrop The PriceDrop information to update as seen.
     * @param listItem The ListItem to update as seen.
     * @throws Exception Error thrown if the request to update price drop information failed.
     */
    public void setPriceDropSeenForItem(final PriceDrop priceDrop, final ListItem listItem) throws Exception {
        if (StringUtils.isBlank(priceDropUpdateURL)) {
            throw new IllegalStateException("priceDropUpdateURL needs to be set before calling setPriceDropSeenForItem.");
        }

        final String formattedPriceDropUpdateURL = String.format(priceDropUpdateURL);
        // ImmutableMultimap rejects nulls, so the list id, ASIN, offer price and session id must
        // all be non-null.
        Multimap<String, String> params = ImmutableMultimap.of(
                "listId", WishListUtils.getCurrentWishList().getListId(),
                "asin", priceDrop.getAsin(),
                "lastSeenPrice", listItem.getBasicOffer().getPrice(),
                "sessionId", CookieBridge.getCurrentSessionId());

        AsyncNetworkRequest request = new AsyncNetworkRequest() {
            @Override
            public void complete(String content) {
                DebugUtil.Log.i(TAG, "Price updated for item.");
            }

            @Override
            public void error(IOException ex) {
                // A failed update is only logged and counted as a metric. The caller is not told.
                DebugUtil.Log.e(TAG, "Error occurred while updating price drop at URL: " + formattedPriceDropUpdateURL);
                FlingMetricsLogger.getInstance().logSetItemSeenPriceDropFailed();
            }
        };
        // POST sends these params as a JSON body, one value per key.
        request.setMethod(HttpMethod.POST);
        request.setParams(params);
        request.execute(priceDropUpdateURL);
    }

    private static GetPriceDropsResponse parseJson(String json) throws IOException {
        Type typeToken = new TypeToken<GetPriceDropsResponse>(){}.getType();
        try {
            return new Gson().fromJson(json, typeToken);
        } catch (JsonParseException ex) {
            throw new IOException(ex);
        }
    }

    /**
     * Returns the first entry whose ASIN matches exactly, or null when asin is blank or nothing is
     * loaded. A loaded response must have a non-null list.
     */
    public PriceDrop getPriceDropForAsin(String asin) {
        if(StringUtils.isBlank(asin) || priceDropInformation == null){
            return null;
        }
        for (PriceDrop priceDrop: priceDropInformation.getPriceDrops()) {
            if (StringUtils.isNotBlank(priceDrop.getAsin()) && priceDrop.getAsin().equals(asin)) {
                return priceDrop;
            }

        }
        return null;
    }
}
