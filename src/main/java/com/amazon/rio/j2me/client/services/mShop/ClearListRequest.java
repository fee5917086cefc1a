/*
 * Holds the listId and listType of a clearList request; the setters store the values as given,
 * with no checks.
 */
package com.amazon.rio.j2me.client.services.mShop;

public class ClearListRequest {
    private String listId;
    private String listType;

    public String getListId() {
        return listId;
    }

    public String getListType() {
        return listType;
    }

    public void setListId(final String value) {
        this.listId = value;
    }

    public void setListType(final String value) {
        this.listType = value;
    }
}
