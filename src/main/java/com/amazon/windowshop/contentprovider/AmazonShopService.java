/*
 * Answers item lookups that other applications send over a Messenger binding. Each incoming
 * message with a non-empty ASIN starts an asynchronous basic-products call for that single ASIN.
 * The bound handler keeps no request state: for each request it creates a fresh handler that acts
 * as the response listener and holds a copy of the request message. Each listener callback makes
 * one reply attempt, either an item or a failure, then recycles that copy. The first returned
 * product is mapped field by field into an Item.
 */
package com.amazon.windowshop.contentprovider;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mShop.util.Util;
import com.amazon.rio.j2me.client.services.ServiceCall;
import com.amazon.rio.j2me.client.services.mShop.BasicOfferListing;
import com.amazon.rio.j2me.client.services.mShop.BasicProductInfo;
import com.amazon.rio.j2me.client.services.mShop.BasicProductsRequest;
import com.amazon.rio.j2me.client.services.mShop.BasicProductsResponse;
import com.amazon.rio.j2me.client.services.mShop.BasicProductsResponseListener;
import com.amazon.rio.j2me.client.services.mShop.SearchResult;
import com.amazon.shop.service.AmazonShopServiceInterface;
import com.amazon.shop.service.Item;
import com.amazon.windowshop.account.SSO;

import java.util.List;
import java.util.Vector;

/**
 * Provides a mechanism to lookup an Amazon Item from another application
 */
public class AmazonShopService extends Service {
    @Override
    public void onCreate() {
        final Context context = getApplicationContext();
        // onCreate runs before any binding is served, so SSO is initialised before a lookup
        // reaches the handler.
        SSO.init(context, null);
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        // Start requests do no work, and START_NOT_STICKY keeps the system from recreating the
        // service for them after its process is killed.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(final Intent intent) {
        // Each bind gets its own handler, and each request its own listener holding its pending
        // request. The no-argument Handler attaches to the looper of the thread calling onBind.
        return new Messenger(new IncomingHandler()).getBinder();
    }

    /**
     * Instances play two roles. The one returned from onBind only receives requests, and its
     * mRequestMessage stays null. Each one created in handleMessage only listens for the response
     * to one request.
     */
    private static final class IncomingHandler extends Handler implements BasicProductsResponseListener {
        @Override
        public void handleMessage(final Message msg) {
            final String asin = AmazonShopServiceInterface.getItemLookUpAsin(msg);

            if (!Util.isEmpty(asin)) {
                final IncomingHandler listener = new IncomingHandler();
                // The looper recycles msg once handleMessage returns, so the listener keeps its
                // own copy to reply to later.
                listener.mRequestMessage = new Message();
                listener.mRequestMessage.copyFrom(msg);

                final BasicProductsRequest request = new BasicProductsRequest();
                // Only one ASIN is requested, which is why completed reads just the first product.
                final Vector<String> asins = new Vector<String>();
                asins.add(asin);
                request.setAsins(asins);
                AndroidPlatform.getInstance().getMShopService().basicProducts(request, listener);
            } else {
                Log.w("AmazonShopService", "unrecognized request message " + msg);
            }
        }

        // Request call.
        private Message mRequestMessage;

        public void error(final Exception ex, final ServiceCall serviceCall) {
            Log.e("AmazonShopService", "service call failed: " + ex);
            // The failure reply must come before release, because failed reads mRequestMessage and
            // release sets it to null.
            failed();
            release();
        }

        public void cancelled(final ServiceCall serviceCall) {
            failed();
            release();
        }

        public void completed(final BasicProductsResponse basicProductsResponse, final ServiceCall serviceCall) {
            final List<SearchResult> items = basicProductsResponse.getProducts();
            // An empty product list still gets an explicit failure reply, so the client is
            // answered either way.
            if (items.isEmpty()) {
                failed();
            } else {
                final Item item = searchResultToItem(items.get(0));
                try {
                    AmazonShopServiceInterface.sendItemResponseToClient(mRequestMessage, item);
                } catch (final Throwable exception) {
                    Log.e("AmazonShopService", exception.toString());
                    exception.printStackTrace();
                }
            }

            // This runs on both branches, so the copy is recycled once; the null check makes any
            // later release call do nothing.
            release();
        }

        private void release() {
            if (mRequestMessage != null) {
                mRequestMessage.recycle();
                mRequestMessage = null;
            }
        }

        private void failed() {
            try {
                AmazonShopServiceInterface.sendFailureResponseToClient(mRequestMessage);
            } catch (final Throwable exception) {
                Log.e("AmazonShopService", exception.toString());
                exception.printStackTrace();
            }
        }
    }

    /**
     * Converts the search result into an Amazon Item.
     *
     * @param searchResult The search result containing basic product info and a basic offer
     * @return The corresponding Amazon Item
     */
    private static Item searchResultToItem(final SearchResult searchResult) {
        // Item fields stay unset whenever the offer or the product info is null.
        final Item item = new Item(new Bundle());

        final BasicOfferListing offer = searchResult.getBasicOffer();
        if (offer != null) {
            // Only conditions 0 and 1 mark the item available; for example, a condition of 2
            // leaves available false.
            final int availabilityCondition = offer.getAvailabilityCondition();
            boolean available;
            // Availability conditions 0 and 1 count as available
            if (availabilityCondition == 0 ||
                    availabilityCondition == 1) {
                available = true;
            } else {
                available = false;
            }
            item.setAvailable(available);
            item.setEligibleForSuperSaverShipping(offer.getEligibleForSuperSaverShipping());
            // The formatted price is copied only when getPriceViolatesMap is false; otherwise the
            // item carries no price.
            if (!offer.getPriceViolatesMap()) {
                item.setFormattedPrice(offer.getPrice());
            }
        }

        final BasicProductInfo product = searchResult.getBasicProduct();
        if (product != null) {
            item.setAsin(product.getAsin());
            item.setImageUrl(product.getImageUrl());
            item.setTitle(product.getTitle());
        }
        return item;
    }
}
