/*
 * Lists the items to remove, each given as a RequestListItem.
 */
package com.amazon.rio.j2me.client.services.mShop;

import java.util.List;

public final class RemoveListItemsRequest {

    public List<RequestListItem> items;

    public final void setItems(List<RequestListItem> items_) {
        items = items_;
    }
}
