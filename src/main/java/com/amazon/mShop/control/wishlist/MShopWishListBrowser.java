package com.amazon.mShop.control.wishlist;

import com.amazon.mShop.platform.Platform;
import com.amazon.rio.j2me.client.services.ServiceCall;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Wish list browser that skips items and images which were already loaded.
 * 
 * @see WishListBrowser
 */
public class MShopWishListBrowser extends WishListBrowser {

	/**
	 * Maps each intra-page index of the current page to the item's position in listingObjects, so
	 * a later image can find its item.
	 */
	private HashMap mIntraPageIndexToCollectionIndex = new HashMap();
    /**
     * List item IDs whose image was stored. Kept across pages and calls so a reloaded page does
     * not add an image twice.
     */
    private List mItemIdsWithImageLoaded = new ArrayList();
    /**
     * Intra-page indices on the current page whose image must be ignored.
     */
    private List mImagesToDiscard = new ArrayList();	
	
	/**
	 * Constructor for MShopWishListBrowser
	 * 
	 * @param pageSize
	 *            page size
	 * @param nextPageTriggerCount
	 *            next page trigger count
	 * @param imageSize
	 *            image size
	 * @param listId
	 *            list ID
	 */
	public MShopWishListBrowser(
		final int pageSize,
		final int nextPageTriggerCount,
		final int imageSize,
		final String listId)
	{
		super(pageSize, nextPageTriggerCount, imageSize, listId);
	}

	/**
	 * Adds a received list item to the collection unless an item with the
	 * same list item ID is already loaded, and remembers where each
	 * intra-page index maps to in the collection.
	 */
	protected void objectReceived(
		final Object o,
		final int intraPageIndex,
		final ServiceCall serviceCall)
	{
		Platform.Factory.getInstance().invokeLater(new Runnable() {
			public void run()
			{
				if (serviceCall == currentRequest)
				{
					// First item of a page: empty the intermediate collections.
					if (intraPageIndex == 0)
                    {
                        mIntraPageIndexToCollectionIndex.clear();                        
                        mImagesToDiscard.clear();
                    }

					boolean itemAlreadyLoaded = true;
					
					// Find the index of the item already loaded.
                    int collectionIndex = listingIndices.indexOf(((WishListItem)o).getListItemId());
                    
					// A position found in listingIndices is used as a position in listingObjects.
					// The two lists must stay in the same order.
					if (!listingIndices.contains(((WishListItem)o).getListItemId()))
					{	
						// New item: it goes to the end of the collection.
						collectionIndex = listingObjects.size();
						itemAlreadyLoaded = false;
					}
                    // Recorded for new and already loaded items alike, so imageReceived can
                    // resolve every index on the page.
                    mIntraPageIndexToCollectionIndex.put(new Integer(intraPageIndex), new Integer(collectionIndex));
 					                      
					if (mItemIdsWithImageLoaded.contains(((WishListItem)o).getListItemId()))
					{
					    // Already have this item's image from a previous service call
					    mImagesToDiscard.add(new Integer(intraPageIndex));
					}
					 
					if (!itemAlreadyLoaded)
					{
						addToListAndNotify(listingObjects, o, intraPageIndex, serviceCall);
						// The ID is recorded after the item is added, so later duplicates on any
						// page are skipped.
						listingIndices.add(((WishListItem)o).getListItemId());
					}
				}
			}
		});
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.amazon.mShop.control.wishlist.WishListBrowser#imageReceived(byte[],
	 * int, com.amazon.rio.j2me.client.services.ServiceCall)
	 */
	protected void imageReceived(
		final byte[] image,
		final int intraPageIndex,
		final ServiceCall serviceCall)
	{
		Platform.Factory.getInstance().invokeLater(new Runnable() {
			public void run()
			{
				if (serviceCall == currentRequest)
				{
                    if (!mImagesToDiscard.contains(new Integer(intraPageIndex)))
                    {
                        // The item for this index must already have arrived on this page,
                        // otherwise get returns null.
                        int itemIndex = ((Integer) mIntraPageIndexToCollectionIndex.get
                                (new Integer(intraPageIndex))).intValue();
                        
                        // Images are appended, so the size of listingImages counts how many images
                        // are held.
                        addToListAndNotify(listingImages, image, intraPageIndex, serviceCall);
                        
                        mItemIdsWithImageLoaded.add
                            (((WishListItem) listingObjects.get(itemIndex)).getListItemId());
                    }
				}
			}
		});
	}

	/**
	 * If fewer images than available items were received, requests
	 * again the page holding the first missing image.
	 * 
	 * @return true
	 *             Succeeded in requesting the reload.
	 *         false
	 *             There's nothing to reload; as many images as
	 *             available items were received already.
	 */
	public boolean reloadCurrentPageRequest()
	{
		boolean result;

		// Equal counts mean every available item already has its image.
		if (this.listingImages.size() == getAvailableCount())
		{
			result = false;
		}
		else
		{
			this.pendingRequestPageIndex = -1;
			// Page holding the first missing image. With pageSize 10 and 23 images held, 23 / 10
			// requests page 2.
			this.currentRequestPageIndex = this.listingImages.size() / this.pageSize;
			this.currentRequest = this.startPageRequest(this.currentRequestPageIndex);

			// Move the next page trigger to match the requested page.
			if (this.nextTriggerObjectIndex != (this.currentRequestPageIndex + 1)
				* this.pageSize
				- this.nextPageTriggerCount)
			{
				// With page 2, pageSize 10 and nextPageTriggerCount 3, the trigger becomes (2 + 1)
				// * 10 - 3 = 27.
				this.nextTriggerObjectIndex = (this.currentRequestPageIndex + 1)
					* this.pageSize
					- this.nextPageTriggerCount;
			}

			result = true;
		}

		return result;
	}

	/**
	 * Removes the item and its image at the given index.
	 * 
	 * @param index
	 *            index
	 * @return removedItem
	 *             The object that was present at the index already.
	 *         null
	 *             There's no item at the index.
	 */
	public Object removeItemAt(final int index)
	{
		Object removedItem = null;

		// Items and images are bounded separately, since there may be fewer images than items.
		if (index < this.listingObjects.size())
		{
			removedItem = this.listingObjects.remove(index);
		}

		if (index < this.listingImages.size())
		{
			this.listingImages.remove(index);
		}

		return removedItem;
	}

    public void removeItemIdFromLoadedIds(String listItemId)
    {
        // objectReceived skips IDs still listed here. Removing one lets a later page add that item
        // again.
        listingIndices.remove(listItemId);
    }

    public void discardCurrentRequest()
    {
        if (this.currentRequest != null)
        {
            this.currentRequest.cancel();
            // Cleared after cancel, so late callbacks from that call fail the currentRequest check
            // in objectReceived and imageReceived.
            this.currentRequest = null;
        }        
    }    
}
