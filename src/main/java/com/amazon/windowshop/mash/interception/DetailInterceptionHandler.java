/*
 * Opens the details screen for an intercepted detail URL and makes sure the URL carries an asin
 * query parameter even when the ASIN appears only in the path. Config parameters say which path
 * segment holds the ASIN, and an asin already in the query takes precedence. handle() always
 * returns true.
 */
package com.amazon.windowshop.mash.interception;

import android.content.Context;
import android.net.Uri;

import com.amazon.mobile.mash.interception.ParameterModel;
import com.amazon.mobile.mash.interception.UrlIntercepterConfigEntry;
import com.amazon.mobile.mash.interception.UrlInterceptionHandler;
import com.amazon.windowshop.details.DetailsActivity;

import java.util.List;

/**
 * Intercept detail urls. The urls are intercepted and the details page is launched through
 * an intent.
 */
public final class DetailInterceptionHandler extends UrlInterceptionHandler {
    
    public DetailInterceptionHandler(
            Context context, 
            Uri uri,
            UrlIntercepterConfigEntry entry) {
        super(context, uri, entry);
    }

    @Override
    public final boolean handle() {
        final Context context = mContext;
        String extractedAsin = null;
        final List<String> pathSegmentList = mUri.getPathSegments();
        if ((mParamList != null)) {
            // First asin parameter whose path segment exists
            for(final ParameterModel param:mParamList) {
                final int index = param.mPathSegmentIndex;
                // Example: for the path /dp/B00X the segments are dp and B00X, so an asin
                // parameter with index 1 yields B00X; an index past the end is skipped and the
                // next parameter is tried.
                if (param.mName.equals("asin") && index < pathSegmentList.size()) {
                    extractedAsin = pathSegmentList.get(index);
                    break;
                }
            }
        }
        
        final Uri.Builder uri = Uri.parse(mUri.toString()).buildUpon();
        final String asin = mUri.getQueryParameter("asin");        
        // The extracted ASIN is appended only when the query has no asin, so this step never adds
        // a second asin value.
        if ( asin == null && extractedAsin != null) {
            uri.appendQueryParameter("asin", extractedAsin);
        }
        DetailsActivity.startDetailsActivity(context, uri.build());
        return true;
    }
}
