package com.amazon.rio.j2me.client.services.mShop;

import java.util.List;

/**
 * A data object that represents the response to a list item addition.
 */
public final class AddListItemsResponse {

	/** The error code, if there was a problem with the request. */
	public Integer errorCode;

	/** The items that were added. */
	public List<ListItem> addedItems;

	/** The affected list. */
	public ListList affectedRegistry;

	/**
	 * Returns the error code, if there was a problem with the request.
	 * 
	 * @return the errorCode
	 */
	public Integer getErrorCode() {
		// This is a boxed Integer. Null means no code was set, which differs from every numeric
		// value.
		return errorCode;
	}

    public void setAddedItems(List<ListItem> value) {
        this.addedItems = value;
    }

    public List<ListItem> getAddedItems() {
        return addedItems;
    }
}
