/*
 * Web activity for category browse pages. For each incoming intent it decides whether the web
 * history stack is kept, sends search requests to a scoped search when the top fragment supports
 * one, and reports a fixed content type.
 */
package com.amazon.mShop.categoryBrowse;

import android.content.Intent;

import com.amazon.mShop.control.item.ClickStreamTag;
import com.amazon.mShop.search.ScopedSearch;
import com.amazon.mShop.search.SearchIntentBuilder;
import com.amazon.mShop.util.ActivityUtils;
import com.amazon.mShop.util.Util;
import com.amazon.mShop.web.MShopWebActivity;
import com.amazon.mShop.web.MShopWebFragment;
import com.amazon.mobile.mash.constants.WebConstants;

public class CategoryBrowseActivity extends MShopWebActivity {
    protected void onNewIntent(Intent intent) {
        String url = intent.getStringExtra(WebConstants.getWebViewUrlKey());
        // Without a URL extra, the intent goes to the parent unchanged and gets no
        // KeepHistoryStack flag.
        if (!Util.isEmpty(url)) {
            // If the category browse url is for Johnny Walker node then do not keep history stack.
            intent.putExtra("KeepHistoryStack", !url.contains("/s/browse?node=aps"));
        }
        super.onNewIntent(intent);
    }

    public boolean onSearchRequested(String query, boolean selectInitialQuery) {
        MShopWebFragment webFragment = this.getTopFragment();
        // Only a ScopedSearch top fragment gets a scoped search. For any other fragment, including
        // null, the parent's search handling runs.
        if (webFragment instanceof ScopedSearch) {
            Intent intent = (new SearchIntentBuilder(this)).query(query).showSearchEntryView(true).selectInitialQuery(selectInitialQuery).clickStreamOrigin(ClickStreamTag.ORIGIN_SEARCH.getTag()).build();
            ActivityUtils.startScopedSearch((ScopedSearch)webFragment, this, intent);
            return true;
        } else {
            return super.onSearchRequested(query, selectInitialQuery);
        }
    }

    public String getContentType() {
        return "category_browse";
    }
}
