/*
 * Opens search results whose product group is mobile_application in the Appstore, passing along
 * the qid and sr query parameters taken from the item's detail page URL; any other item is
 * reported as not handled.
 */
package com.amazon.mShop.search;

import android.net.Uri;

import com.amazon.mShop.util.ActivityUtils;
import com.amazon.retailsearch.android.api.display.results.item.RetailSearchResultItem;

class AppStoreResultItemListener extends ResultItemListener {

	public AppStoreResultItemListener(SearchContext searchContext,
			SearchFragmentStackContext fragmentStackContext,
			SearchTransitionHelper searchTransitionHelper) {
		super(searchContext, fragmentStackContext, searchTransitionHelper);
	}
	
	@Override
	protected boolean openView(RetailSearchResultItem resultItem) {
        Uri parsedUri = Uri.parse(resultItem.getDetailPageUrlPath());
        // Each parameter is null when the URL lacks it, and is passed on as null.
        final String qid = parsedUri.getQueryParameter("qid");
        final String sr = parsedUri.getQueryParameter("sr");

        // Only app items are opened in the Appstore
        boolean handled = false;
        // The literal comes first, so a null product group gives false rather than an exception.
        if ("mobile_application".equals(resultItem.getProductGroup())) {
        	ActivityUtils.startAppstoreActivityWithAsin(getSearchContext().getActivity(), resultItem.getAsin(), "apps_sf_ext_ext", qid, sr);
        	handled = true;
        }
        return handled;
	}

}
