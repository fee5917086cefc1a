/*
 * Turns the old service off in the feature gate and swaps in a WishlistServiceWrapperImpl subclass
 * that records each add's list id and ASIN and keeps its callbacks. The test then plays three
 * batches through addItemsToWishList against one listener: three adds that all succeed, two adds
 * where the first fails, and an empty list. Each callback is answered by hand, and the main looper
 * runs afterwards so the wrapper's notices reach the listener before the assertions. The
 * listener's record spans all three batches.
 */
package com.amazon.mShop.fling.wishlist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.amazon.mShop.fling.FeatureGate;
import com.amazon.mShop.listsService.operations.Callbacks;
import com.amazon.mShop.listsService.operations.additem.AddItemOutput;
import com.amazon.rio.j2me.client.services.ServiceCall;
import com.amazon.rio.j2me.client.services.mShop.AddListItemsResponse;
import com.amazon.rio.j2me.client.services.mShop.AddListItemsResponseListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * With the old wish list service retired, adding several items sends one lists-service add per item,
 * and the caller hears once: after the last add, or at the first failure.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WishListServiceWrapperTest {

    @After
    public void forgetTheService() {
        WishListServiceWrapper.setInstance(null);
    }

    @Test
    public void everyItemIsAddedAndTheCallerHearsOnce() {
        final List<String> asins = new ArrayList<>();
        final List<Callbacks> adds = new ArrayList<>();
        // No MShopService is given; with the old service off, the adds go through the swapped-in
        // implementation.
        final WishListServiceWrapper service = new WishListServiceWrapper(null);
        final FeatureGate gate = new FeatureGate();
        gate.setRioDeprecationState(true);
        service.setFeatureGate(gate);
        // Records "listId/asin" for each call and holds the callbacks without answering them, so
        // the test decides when and how each add ends.
        service.setWishlistServiceWrapperImpl(new WishlistServiceWrapperImpl() {
            @Override
            public void addItemToList(Callbacks callbacks, String listId, String asin, String listType) {
                asins.add(listId + "/" + asin);
                adds.add(callbacks);
            }
        });
        final List<String> heard = new ArrayList<>();
        final AddListItemsResponseListener listener = new AddListItemsResponseListener() {
            @Override
            public void completed(AddListItemsResponse response, ServiceCall sc) {
                heard.add("completed");
            }

            @Override
            public void error(Exception e, ServiceCall sc) {
                heard.add("error " + e.getMessage());
            }

            @Override
            public void cancelled(ServiceCall sc) {
                heard.add("cancelled");
            }
        };

        service.addItemsToWishList(Arrays.asList("B000000001", "B000000002", "B000000003"), "L-1", "wishlist", listener);
        // Answers the adds one at a time, in the order they were sent, and runs the main looper
        // after each.
        for (final Callbacks add : adds) {
            add.success(new AddItemOutput());
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One add per ASIN, in list order, all to list L-1.
        assertEquals("[L-1/B000000001, L-1/B000000002, L-1/B000000003]", asins.toString());
        // A single completed after the third success, and nothing after the first two.
        assertEquals("[completed]", heard.toString());

        // The first failure is told; a later success of another item is not.
        adds.clear();
        // adds was cleared just before, so this batch's callbacks are adds 0 and 1.
        service.addItemsToWishList(Arrays.asList("B000000004", "B000000005"), "L-1", "wishlist", listener);
        final AddItemOutput refused = new AddItemOutput();
        // The error code becomes the message of the exception the listener gets, which shows up as
        // "error ItemNotAvailable".
        refused.setErrorCode("ItemNotAvailable");
        adds.get(0).failure(refused);
        adds.get(1).success(new AddItemOutput());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[completed, error ItemNotAvailable]", heard.toString());

        // Nothing to add completes at once.
        adds.clear();
        service.addItemsToWishList(Collections.<String>emptyList(), "L-1", "wishlist", listener);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, adds.size());
        // The last completed comes from the empty batch alone; no callbacks were captured for it.
        assertEquals("[completed, error ItemNotAvailable, completed]", heard.toString());
    }
}
