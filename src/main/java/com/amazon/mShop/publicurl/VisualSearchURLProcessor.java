/*
 * Launches the camera search screen in stylesnap mode for a matched public URL when the flow
 * feature or auth scan is enabled. doProcess builds a search intent, marks it as activated from a
 * deep link, passes the URL parameters with "modes" set to "stylesnap", and starts it either
 * through ActivityUtils or directly. Otherwise it throws a feature-not-available error.
 */
package com.amazon.mShop.publicurl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.amazon.mShop.control.item.ClickStreamTag;
import com.amazon.mShop.metrics.dcm.RefMarkerMetricsRecorder;
import com.amazon.mShop.search.SearchActivityUtils;
import com.amazon.mShop.util.ActivityUtils;
import com.amazon.platform.navigation.api.state.NavigationOrigin;

import java.util.HashMap;

/**
 * This class handles the public URLs to the Camera Search UI.
 */
public class VisualSearchURLProcessor extends PublicURLProcessor {

    public VisualSearchURLProcessor(Uri uri) {
        super(uri);
    }

    @Override
    protected void doProcess(Context context, Uri uri) throws PublicURLProcessException {

        Intent searchIntent = SearchActivityUtils.getSearchIntent(context);
        searchIntent.setAction(Intent.ACTION_VIEW);

        if (ActivityUtils.isFlowEnabled() || ActivityUtils.isAuthScanEnabled(context)) {
            if (ClickStreamTag.ORIGIN_NOTIFICATION.getTag().equals(getOrigin())) {
                RefMarkerMetricsRecorder.getInstance().logRefMarker("pn_flow_t");
            }
            searchIntent.putExtra("flowActivatedFromDeepLink", true);
            searchIntent.setData(Uri.parse("IMAGE_SEARCH_QUERY_KEYWORD"));

            // Writing "modes" here replaces any "modes" value taken from the query, so the
            // launched screen always receives "stylesnap".
            mParams.put("modes", "stylesnap");
            searchIntent.putExtra("flowActivatedFromDeepLinkParams", (HashMap)mParams);
            if (SearchActivityUtils.isWebSearchActivityMigrationEnabled()) {
                // When the migration is enabled, the navigation origin is the URI, or this class
                // when the URI is null.
                ActivityUtils.startSearchActivity(context, searchIntent, uri == null ? new NavigationOrigin(this.getClass()) : new NavigationOrigin(uri));
            } else {
                context.startActivity(searchIntent);
            }

        }
        else {
    
            throw new PublicURLProcessException(
                PublicURLProcessException.PublicURLErrorCode.ERROR_CODE_FEATURE_NOT_AVAILABLE);
        }
    }
    
    @Override
    protected void checkFeatureAvailability() throws PublicURLProcessException {
        // Unlike doProcess, this check looks only at the flow feature, so auth scan being enabled
        // on its own still makes it throw.
        if (!ActivityUtils.isFlowEnabled()) {
            throw new PublicURLProcessException(
                    PublicURLProcessException.PublicURLErrorCode.ERROR_CODE_FEATURE_NOT_AVAILABLE);
        }
    }
    
    @Override
    public String getMetricIdentity() {
        return "flow";
    }
}
