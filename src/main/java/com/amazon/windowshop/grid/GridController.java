package com.amazon.windowshop.grid;

import android.os.Bundle;

import com.amazon.windowshop.grid.model.GridRefinementsModel;
import com.amazon.windowshop.grid.model.GridRequest;
import com.amazon.windowshop.grid.model.item.Item;
import com.amazon.windowshop.grid.model.item.ItemList;
import com.amazon.windowshop.grid.model.item.ItemsModel;

import java.util.Collection;
import java.util.List;

/**
 * Controller for grid state and save/restore.
 */
public final class GridController extends GridRefinementsController {

    /**
     * onItemsFirstLoaded is fired by setItems. addItems fires nothing, and nothing in this class
     * calls onItemsRemoved.
     */
    public interface ItemsChangedListener {
        /**
         * Called when item data has been loaded for the first time. This might be at start-up, or as a result of refinements.
         *
         * @param items
         *            The loaded items.
         */
        void onItemsFirstLoaded(ItemsModel items);

        /**
         * Called when items are removed from the data set.
         *
         * @param removedItems
         *            The removed items.
         */
        void onItemsRemoved(Collection<Item> removedItems);
    }

    /**
     * Listens for data changes.
     */
    public transient ItemsChangedListener mListener;

    /**
     * Contains items retrieved from the server.
     */
    final ItemList mItems;

    /**
     * Initialize grid controller.
     *
     * @param refinements
     *            An initial set of refinements for this grid.
     * @param request
     *            An initial request to be sent to the back end together with refinements.
     */
    public GridController(GridRefinementsModel refinements, GridRequest request) {
        super(refinements, request);
        mItems = new ItemList();
    }

    /**
     * Restores the grid controller to a previous state.
     */
    public GridController(Bundle savedInstanceState) {
        super(savedInstanceState);

        // This key matches onSaveInstanceState. A bundle without it restores an empty list.
        if (savedInstanceState.containsKey("com.amazon.windowshop.grid.items")) {
            mItems = savedInstanceState.getParcelable("com.amazon.windowshop.grid.items");
        } else {
            mItems = new ItemList();
        }
    }

    /**
     * Sets items list. This method is called for setting the first page of data in server response.
     *
     * @param items
     *            A new {@link ItemsModel} object.
     */
    public final void setItems(ItemsModel items) {
        // mItems is final, so a new first page is copied into the same list object.
        mItems.copy(items);

        // The listener is transient and set by the owner after construction, so callbacks are
        // skipped until then.
        if (mListener != null) {
            mListener.onItemsFirstLoaded(mItems);
        }
    }

    /**
     * Adds items to the list. This method is called when a page of data has been retrieved.
     *
     * @param newItems
     *            A list of new items.
     */
    public final void addItems(List<Item> newItems) {
        // Later pages are appended without notifying the listener.
        mItems.addAll(newItems);
    }

    /**
     * Saves controller state.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written after super's state so the restoring constructor finds both.
        outState.putParcelable("com.amazon.windowshop.grid.items", mItems);
    }
}
