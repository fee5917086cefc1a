/*
 * Holds the parameters of a request that moves items from one list to another: the source and
 * destination list ids, a list type and the ids of the items. Each field has a plain getter and
 * setter with no checks.
 */
package com.amazon.rio.j2me.client.services.mShop;

import java.util.List;

public class MoveListItemsRequest {
    private String sourceListId;
    private String destListId;
    private String listType;
    private List<String> itemIds;

    public String getSourceListId() {
        return sourceListId;
    }

    public void setSourceListId(final String value) {
        this.sourceListId = value;
    }

    public String getDestListId() {
        return destListId;
    }

    public void setDestListId(final String value) {
        this.destListId = value;
    }

    public String getListType() {
        return listType;
    }

    public void setListType(final String value) {
        this.listType = value;
    }

    public List<String> getItemIds() {
        return itemIds;
    }

    /**
     * Stores the caller's list reference, not a copy, so later changes to that list show through
     * getItemIds.
     */
    public void setItemIds(final List<String> value) {
        this.itemIds = value;
    }
}
