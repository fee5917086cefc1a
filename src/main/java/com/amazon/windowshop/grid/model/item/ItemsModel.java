package com.amazon.windowshop.grid.model.item;

import java.util.List;
import java.util.UUID;

/**
 * Model holding all the other components of an items call.
 * The model interface provides convenience to allow the object to act as a list.
 */
public interface ItemsModel extends List<Item> {
    /**
     * Get the request that created the model.
     * @return The request that this model was created from.
     */
    UUID getRequestId();

    /**
     * Get the total number of items.
     * @return The total number of items.
     */
    int getTotalItems();

    /**
     * Get the id that refers to this item call.
     * @return The {@link String} that is the id of this items grid call.
     */
    String getQueryMetricsId();

    /**
     * Get whether more items are available.
     * @return True if more items are available, False otherwise.
     */
    boolean getHasMore();
}
