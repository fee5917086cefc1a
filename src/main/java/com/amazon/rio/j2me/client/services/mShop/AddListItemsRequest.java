package com.amazon.rio.j2me.client.services.mShop;

import java.util.List;

/**
 * A data object that represents the input data for a list item addition.
 */
public final class AddListItemsRequest {

    private String vendorId;

	/** A list of data objects that represents new list items. */
	public List<RequestListItem> items;

	/** Whether to return the items that were added. */
	public Boolean returnAddedItems;

	/**
	 * Sets the list of new items to add.
	 * 
	 * @param items
	 *            The new items.
	 */
	public void setItems(List<RequestListItem> items) {
		// The list is kept by reference. Null or empty lists are not rejected here.
		this.items = items;
	}

	/**
	 * Sets whether to return the items that were added.
	 * 
	 * @param returnAddedItems
	 *            Whether to return the items that were added.
	 */
	public void setReturnAddedItems(Boolean returnAddedItems) {
		// This is a boxed Boolean, so null stays distinct from false and is kept as given.
		this.returnAddedItems = returnAddedItems;
	}

    public void setVendorId(String value) {
        this.vendorId = value;
    }
}
