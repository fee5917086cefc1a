package com.amazon.mShop.fling.wishlist;

import com.amazon.mShop.R;
import com.amazon.mShop.fling.util.MediaCentralUtils;
import com.amazon.mShop.listsService.types.AmazonList;
import com.amazon.mShop.listsService.types.ListItem;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.rio.j2me.client.services.mShop.BasicProductInfo;
import com.amazon.rio.j2me.client.services.mShop.ListList;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * This class converts between objects returned by Lists service to the corresponding objects returned by Retail service
 * so that the WishList UI (which relies on Retail service) can be reused with Lists service.
 * 
 */
public class RioListsServiceGlue {
	
	/**
	 * A null input gives null, not an empty ListList.
	 */
	public static ListList getListListFromAmazonList(AmazonList list) {
		ListList listList = new ListList();
		
		if (list == null) {
			listList = null;
		} else {
			listList.setListTitle(list.getListName());
			listList.setSubtype(WishListUtils.ListType.get(list.getListType()).getValue());
			listList.setListId(list.getRegistryID());
			listList.setIsDefault(list.isDefault());
			listList.setIsPrivate(list.isPrivate());
		}
		
		return listList;
	}
	
	/**
	 * The list type whose value is the given subtype (the inverse of ListList.setSubtype above);
	 * UNKNOWN when none has it.
	 */
	public static WishListUtils.ListType getListTypeFromSubType(Integer subType) {
		for (WishListUtils.ListType listType : WishListUtils.ListType.values()) {
			if (Integer.valueOf(listType.getValue()).equals(subType)) {
				return listType;
			}
		}
		return WishListUtils.ListType.UNKNOWN;
	}

	/**
	 * Return the List<ListList> from the List<AmazonList>. AmazonLists with null or blank RegistryIDs, or
	 * RegistryIDs starting with "new", will be excluded.
	 * @param amazonLists
	 * @return
	 */
	public static List<ListList> getListListsFromAmazonLists(List<AmazonList> amazonLists) {
		List<ListList> listLists = new ArrayList<ListList>();
		for (AmazonList amazonList : amazonLists) {
			// The blank check runs first so startsWith is never called on a null id; entries
			// themselves must be non-null. Skipped lists shrink the result, and order is kept.
			if (StringUtils.isNotBlank(amazonList.getRegistryID()) && !amazonList.getRegistryID().startsWith("new")) {
				ListList listList = getListListFromAmazonList(amazonList);
				
				listLists.add(listList);
			}
		}
		
		return listLists;
	}
	
	/**
	 * For each ListItem returned by Lists service, populate the corresponding fields in the ListItem object
	 * returned by Retail Service. Null entries are skipped.
	 * 
	 * @param listsServiceListItems - List<ListItem> objects returned by Lists Service
	 * 
	 * @return - List<ListItem> objects of the Retail Service type.
	 * Does not populate fields other than the following:
	 * - Title
	 * - CurrentPrice --> Price
	 * - imageUrl
	 * - Link --> ProductUrl
	 * - ItemExternalId --> ListItem.setListItemId() (ItemId for UWL items)
	 * - asin, byLine, CurrentPrice --> BasicProductInfo, when an asin is present
	 */
	public static List<com.amazon.rio.j2me.client.services.mShop.ListItem> getListItemsFromListsServiceListItems(
			List<ListItem> listsServiceListItems) {
		List<com.amazon.rio.j2me.client.services.mShop.ListItem> retailServiceListItems = 
				new ArrayList<com.amazon.rio.j2me.client.services.mShop.ListItem>();
		
		// One helper is reused for every item.
		MediaCentralUtils mediaCentralUtils = new MediaCentralUtils();
		
		for (ListItem lsListItem : listsServiceListItems) {
			if (lsListItem != null) {
				com.amazon.rio.j2me.client.services.mShop.ListItem rsListItem = new com.amazon.rio.j2me.client.services.mShop.ListItem();
				
				rsListItem.setTitle(lsListItem.getTitle());
				rsListItem.setPrice(lsListItem.getCurrentPrice());
				// Image URL is sized to the scratchpad height, read from resources once per item.
				rsListItem.setImageUrl(mediaCentralUtils.getImageUrlByDevice(lsListItem.getImageUrl(), 
						AndroidPlatform.getInstance().getApplicationContext().getResources()
						.getDimensionPixelSize(R.dimen.fling_scratchpad_height)));
				rsListItem.setProductUrl(lsListItem.getLink());
				// Default id is the external id; UWL items replace it with the item id below.
				rsListItem.setListItemId(lsListItem.getItemExternalId());
				
				// Product info is only built for a non-blank asin, and its list price is the
				// current price.
				if (StringUtils.isNotBlank(lsListItem.getAsin())) {
					BasicProductInfo basicProductInfo = new BasicProductInfo();
					basicProductInfo.setAsin(lsListItem.getAsin());
					basicProductInfo.setByLine(lsListItem.getByLine());
					basicProductInfo.setListPrice(lsListItem.getCurrentPrice());
					rsListItem.setBasicProduct(basicProductInfo);
				}
				
				// Runs after the defaults so it can override them: UWL items drop product info,
				// and WFA_TEXT items are text only, dropping product info, image and link.
				if (lsListItem.getItemType() != null) {
					switch (lsListItem.getItemType()) {
						case UWL:
							rsListItem.setListItemId(lsListItem.getItemId());
							rsListItem.setBasicProduct(null);
							break;
						case WFA_TEXT:
							rsListItem.setBasicProduct(null);
							rsListItem.setImageUrl(null);
							rsListItem.setProductUrl(null);
							break;
						default:
							break;
					}
				}
				
				retailServiceListItems.add(rsListItem);
			}
		}
		
		return retailServiceListItems;		
	}

}
