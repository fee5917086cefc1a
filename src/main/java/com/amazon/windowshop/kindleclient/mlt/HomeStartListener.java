/*
 * Handles a broadcast by adding the app's icon to a carousel through CMSManager and then
 * requesting recommendations. When the grid controller reports its first loaded items, they are
 * handed to CMSManager on a background executor. The controller, the thread pool and CMSManager
 * are created anew on each broadcast and shared by the listener and the service adapter.
 */
package com.amazon.windowshop.kindleclient.mlt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.amazon.windowshop.grid.GridController;
import com.amazon.windowshop.grid.GridThreadPool;
import com.amazon.windowshop.grid.model.RecommendationRefinements;
import com.amazon.windowshop.grid.model.RecommendationsRequest;
import com.amazon.windowshop.grid.model.item.Item;
import com.amazon.windowshop.grid.model.item.ItemsModel;
import com.amazon.windowshop.grid.service.GridServiceRequest;
import com.amazon.windowshop.grid.service.RecommendationsServiceAdapter;

import java.util.Collection;
import java.util.UUID;

public class HomeStartListener extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        CMSManager cManager = new CMSManager(context);
        final GridThreadPool threadPool = new GridThreadPool();
        final GridController mController = new GridController(new RecommendationRefinements(),
                new RecommendationsRequest());

        // Assigned before the service is initialized and the request starts, so the callback is
        // already in place when the first items arrive.
        mController.mListener = new GridController.ItemsChangedListener() {
            @Override
            public final void onItemsFirstLoaded(final ItemsModel items) {
                // Adding the recommendation runs on the pool's executor, not on the thread that
                // delivered the callback.
                threadPool.getExecutor().execute(new Runnable() {
                    @Override
                    public final void run() {
                        cManager.addRecommendation(items);
                    }

                });
            }
            @Override
            public final void onItemsRemoved(Collection<Item> removedItems) {
                }
        };
        cManager.addWindowshopIconToCarousel();
        RecommendationsServiceAdapter service = new RecommendationsServiceAdapter();
        service.initalize(null, mController, threadPool);

        // A random UUID gives each broadcast's request its own identifier.
        service.startRequest(new GridServiceRequest(UUID.randomUUID(), 0, 5, 5));
    }
}
