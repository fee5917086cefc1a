/*
 * Identifies one item in a list by list id and type, list item id and product asin, with a
 * nullable subtype; subtype alone has no setter.
 */
package com.amazon.rio.j2me.client.services.mShop;

public final class RequestListItem {

    public String listId;

    public String listType;

    public String listItemId;

    public String asin;

    public Integer subtype;

    public final void setListType(String value_) {
        listType = value_;
    }

    public final void setAsin(String value_) {
        asin = value_;
    }

    public final void setListItemId(String value_) {
        listItemId = value_;
    }

    public final void setListId(String value_) {
        listId = value_;
    }
}
