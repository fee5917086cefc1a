/*
 * Routes an intercepted search URL to GridLauncher.search by one of two paths, chosen on each call
 * from experiment state. When the parity experiment is on its T1 path or the SRDS weblab state is
 * on, the URL is rewritten onto the search path and passed on as a Uri, and handle() returns true.
 * Otherwise the keyword and node are read from the query. The search runs and the ref tag is
 * logged only when at least one of them is non-empty; if both are empty, handle() returns false.
 */
package com.amazon.windowshop.mash.interception;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.amazon.mShop.android.net.UrlLogger;
import com.amazon.mShop.android.weblab.FeatureController;
import com.amazon.mShop.platform.WindowshopLocale;
import com.amazon.mobile.mash.interception.UrlIntercepterConfigEntry;
import com.amazon.mobile.mash.interception.UrlInterceptionHandler;
import com.amazon.windowshop.grid.GridLauncher;
import com.amazon.windowshop.grid.SearchActivity;

/**
 * Intercept search urls. If the parity treatment is T1 or the SRDS weblab is on, the url is
 * moved onto the search path and sent to GridLauncher.search(). Otherwise the keyword and
 * alias are read from the query and passed to GridLauncher.search().
 */
public final class SearchInterceptionHandler extends UrlInterceptionHandler {
    
    public SearchInterceptionHandler(
            Context context,
            Uri uri,
            UrlIntercepterConfigEntry entry) {
        super(context, uri, entry);
    }

    @Override
    public final boolean handle() {
        boolean handled = false;
        final Uri uri = mUri;
        
        final boolean actionResult = (FeatureController.Experiment.Search_Windowshop_Parity.getPath().equals(FeatureController.Path.T1) 
                || (SearchActivity.getSRDSWeblabState(null)));
        if (actionResult) {
            final Uri searchUri = Uri.parse("https://www.amazon.com/s");
            final String refMarker = getRefmarker();
            final Uri.Builder decoratedUrlBuilder = uri.buildUpon();
            // Only the path and scheme change, so the host and the whole query string of the
            // incoming URL are kept while the path becomes /s.
            decoratedUrlBuilder.path(searchUri.getPath());
            decoratedUrlBuilder.scheme("https");
            if (!TextUtils.isEmpty(refMarker)) {
                final String queryParameterRefmarker = uri.getQueryParameter("ref_");
                final boolean hasRefmarker = (queryParameterRefmarker != null);
                // The refmarker is added as an extra path segment only when it is non-empty and
                // the query has no ref_ parameter; for refmarker abc the path becomes /s/ref=abc.
                if (!hasRefmarker) {
                    decoratedUrlBuilder.appendPath("ref=" + refMarker);
                }
            }
            final Uri newSearchUri = decoratedUrlBuilder.build();
            GridLauncher.search(mContext, newSearchUri);
            handled = true;
        } else {
            String searchTerm = uri.getQueryParameter("field-keywords");
            // field-keywords is preferred over k, and node over alias; each fallback is used only
            // when the first value is absent or empty.
            if (TextUtils.isEmpty(searchTerm)) {
                searchTerm = uri.getQueryParameter("k");
            }
            String node = uri.getQueryParameter("node");
            if (TextUtils.isEmpty(node)) {
                node = uri.getQueryParameter("alias");
            }
            if (!TextUtils.isEmpty(searchTerm) || !TextUtils.isEmpty(node)) {
                final String searchAliasTitle = uri.getQueryParameter("description");
                GridLauncher.search(mContext, searchTerm, node, searchAliasTitle);
                UrlLogger.logRefTag(getRefmarker(), WindowshopLocale.getCurrent());
                handled = true;
            }
        }
        return handled;
    }
}
