/*
 * Opens the deals web page. startDealsActivity packs a deals URI into extras for this activity,
 * and getLaunchUrl later builds a mobile service URL from them. The ref marker loses its "ref="
 * prefix when packed and gets it back as a path segment when the URL is built, while the URI's
 * query is carried over. If the URI's host ends with the configured marketplace name, the intent
 * is started directly; otherwise it goes through CORPFMUtils wrapping.
 */
package com.amazon.windowshop.deals;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.amazon.mShop.android.net.UrlLogger;
import com.amazon.mShop.util.BuildUtils;
import com.amazon.mShop.util.ConfigUtils;
import com.amazon.windowshop.R;
import com.amazon.windowshop.util.CORPFMUtils;
import com.amazon.windowshop.util.WSAppUtils;
import com.amazon.windowshop.web.AppWebActivity;
import com.amazon.windowshop.web.WSNavManager;

import java.util.Locale;

public class DealsActivity extends AppWebActivity {

    private static final String TAG = DealsActivity.class.getSimpleName();

    /**
     * Start the Deals Activity
     *
     * @param context
     *            The caller
     * @param dealsUri
     *            The deals URI; its ref marker segment and query are passed on to the request.
     */
    public static void startDealsActivity(Context context, Uri dealsUri) {

        String refTag = WSNavManager.getRefMarkerSegment(dealsUri);
        // For example, a segment "ref=gb_top" becomes "gb_top"; a segment without the prefix is
        // passed on unchanged.
        if (refTag != null && refTag.startsWith("ref=")) {
            refTag = refTag.substring(4);
        }

        // tag is always null here, so getLaunchUrl falls back to the build's associates tag.
        String tag = null;
        String extraParams = dealsUri.getQuery();
        Intent intent = new Intent(context, DealsActivity.class);
        intent.putExtra("ref", refTag);
        intent.putExtra("tag", tag);
        intent.putExtra("encodedQuery", extraParams);

        String marketPlaceName = ConfigUtils.getString(context, R.string.config_marketplaceName).toLowerCase(Locale.US);
        if (dealsUri.getHost().endsWith(marketPlaceName)) {
            context.startActivity(intent);
        } else {
            context.startActivity(CORPFMUtils.wrapIntentIfNotInPfm(context, intent));
        }
    }

    @Override
    protected String getMetricIdentifier() {
        return "Deals";
    }

    @Override
    protected String getLaunchUrl() {
        Intent intent = super.getIntent();
        Uri.Builder uriBuilder = Uri.parse(WSAppUtils.getMobileServiceUrl(this)).buildUpon();
        uriBuilder.appendPath("deals");

        // add any encodedQuery to the base url and path
        String encodedQuery = intent.getStringExtra("encodedQuery");
        if (!TextUtils.isEmpty(encodedQuery)) {
            // The stored query string is used verbatim as the URL's query.
            uriBuilder.encodedQuery(encodedQuery);
        }

        String refTag = null;

        refTag = intent.getStringExtra("ref");
        if (TextUtils.isEmpty(refTag)) {
        	// Falls back to a second extra key when "ref" is missing or empty.
        	refTag = intent.getStringExtra("com.amazon.windowshop.deals.refmarker");
        }
        
        if (TextUtils.isEmpty(refTag)) {
        	// As a last resort, the logger's prefix plus "missing" is used, so the URL always has
        	// a ref segment.
        	refTag = UrlLogger.getRefTagPrefix() + "missing";
        }

        // For example, ref "GB_Top" gives the path .../deals/ref=gb_top; the value is lowercased
        // and percent-encoded, but the "ref=" part is not.
        uriBuilder.appendEncodedPath("ref=" + Uri.encode(refTag.toLowerCase(Locale.US)));

        String associatesTag = null;

        associatesTag = intent.getStringExtra("tag");
        if (TextUtils.isEmpty(associatesTag)) {
        	associatesTag = BuildUtils.getAssociatesTag(this);
        }
        
        // The tag parameter is added only when one of the two sources supplied a non-empty tag.
        if (!TextUtils.isEmpty(associatesTag)) {
            uriBuilder.appendQueryParameter("tag", associatesTag);
        }

        String result = uriBuilder.build().toString();

        return result;
    }
}
