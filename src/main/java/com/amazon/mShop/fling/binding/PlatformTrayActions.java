/*
 * Turns a tap on a fling tray item into navigation. A product item opens its detail page, carrying
 * the current wish list id and list-item id when present. A text-only item runs a search for its
 * title as the root results view, and a wish-list item opens the web list view. Null arguments and
 * selected items are ignored, and so is an item that matches none of these cases.
 */
package com.amazon.mShop.fling.binding;

import android.content.Context;
import android.content.Intent;

import com.amazon.mShop.AmazonActivity;
import com.amazon.mShop.control.item.ClickStreamTag;
import com.amazon.mShop.control.item.ProductController;
import com.amazon.mShop.fling.datasource.DataSourceWrapper;
import com.amazon.mShop.fling.tray.item.ProductInfo;
import com.amazon.mShop.fling.tray.item.TrayItem;
import com.amazon.mShop.fling.wishlist.uwl.UwlUtils;
import com.amazon.mShop.search.SearchIntentBuilder;
import com.amazon.mShop.util.ActivityUtils;
import com.amazon.mShop.util.DebugUtil;

/**
 * Maps tray events to specific intents on mShop.
 * 
 */
public class PlatformTrayActions implements BindingTrayActions {

	@Override
	public void onTrayItemClicked(TrayItem item, Context context,
			DataSourceWrapper dataSourceWrapper, String pageType) {

		if (item == null || dataSourceWrapper == null || context == null || pageType == null) {
		    return;
		}

		// Selected items are ignored
		if (item.getCurrentState() == TrayItem.ItemState.SELECTED) {
			return;
		} else if (item.getProductInfo() != null) {
			//
			// A product detail item tap
			//
			ProductInfo productInfo = item.getProductInfo();

			ClickStreamTag tag = ClickStreamTag.ORIGIN_FLING_PHONE;
			ProductController controller = new ProductController(productInfo.getAsin(), tag);

            // Both ids are optional; the detail page opens even when neither the wish list nor the
            // remote item is present.
            if (dataSourceWrapper.getCurrentWishList() != null) {
                controller.setListId(dataSourceWrapper.getCurrentWishList().getListId());
            }

            if (item.getRemoteItem() != null) {
                controller.setListItemId(item.getRemoteItem().getListItemId());
            }

            ActivityUtils.launchDetailsPage(context, controller);
		} else if (item.isTextOnlyWfaItem()) {
			//
			// Search for item keyword
			//

			Intent intent = new SearchIntentBuilder(context).query(
					item.getRemoteItem().getTitle()).showSearchEntryView(false)
					.showSearchResultsAsRootView(true)
					.clickStreamOrigin(ClickStreamTag.ORIGIN_FLING_PHONE.getTag()).build();
			intent.putExtra("SHOW_SEARCH_ENTRY_VIEW", false);
			// The cast requires the context to be an AmazonActivity, otherwise ClassCastException
			// is thrown.
			ActivityUtils.startSearchActivity((AmazonActivity)context, intent);

		} else if (item.isUwlItem()) {

		    // Open the wish list item in the web UWL view
	        try {
	            // Only IllegalArgumentException from this launch is caught and logged, and the tap
	            // then has no further effect.
	            UwlUtils.startWebUwlActivity(context,
	            		dataSourceWrapper.getCurrentWishList().getListId(),
	                    item.getRemoteItem().getListItemId());

	        } catch (IllegalArgumentException iae) {
	            DebugUtil.Log.e(ClickStreamTag.ORIGIN_FLING_PHONE.getTag(),
	            		"bad arguments", iae);
	        }
	    }
	}
}
