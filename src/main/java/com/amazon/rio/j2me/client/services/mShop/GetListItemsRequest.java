package com.amazon.rio.j2me.client.services.mShop;

/**
 * Holds the parameters sent to fetch list items: list id and type, maximum image dimension, sort
 * type, and page and size.
 */
public final class GetListItemsRequest {
    public String listId;
    public String listType;
    /**
     * A primitive, unlike the other fields, so it reads 0 when unset instead of null.
     */
    public int maxImageDimension;
    public String sortType;
    public Integer page;
    public Integer size;

    public final void setListType(String listType) {
        this.listType = listType;
    }
    public final void setListId(String listId) {
        this.listId = listId;
    }
    public final void setPage(Integer page) {
        this.page = page;
    }
    public final void setMaxImageDimension(int maxImageDimension) {
        this.maxImageDimension = maxImageDimension;
    }
    public final void setSize(Integer size) {
        this.size = size;
    }
}
