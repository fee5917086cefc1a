/*
 * Opens a browse grid tied to one product's ASIN. onCreate reads the ASIN from the launching
 * intent, and initializeGrid then builds a column adapter for that ASIN and starts a categories
 * fetch on the inherited executor. The static helpers build the launch intent in one of two ways:
 * from an ASIN plus a click token, or from a URI whose asin query parameter supplies the ASIN.
 * Either way the intent carries both a URL extra and the ASIN extra. The constructor raises the
 * inherited details flag.
 */
package com.amazon.windowshop.details;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.amazon.windowshop.browse.BrowseActivity;
import com.amazon.windowshop.browse.BrowseColumnAdapter;
import com.amazon.windowshop.grid.Item;
import com.amazon.windowshop.net.GetBrowseCategoriesFetcher;

public class DetailsBrowseActivity extends BrowseActivity {
    private static final String TAG = "DetailsBrowseActivity";

    protected String mAsin;

    public DetailsBrowseActivity() {
        mIsDetailsActivity = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The ASIN is stored before super.onCreate runs, so setup done by the base class already
        // sees it. After finish(), super.onCreate is still called, as Android requires for every
        // onCreate override.
        final Intent intent = getIntent();
        // Without a non-null ASIN extra the activity finishes.
        if (intent != null && intent.getStringExtra("com.amazon.windowshop.Asin") != null) {
            mAsin = intent.getStringExtra("com.amazon.windowshop.Asin");
        } else {
            Log.e(TAG, "asin parameter is required");
            finish();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initializeGrid() {
        // The adapter is installed before the fetch starts, so the grid has an adapter for the
        // ASIN when categories arrive.
        BrowseColumnAdapter adapter = BrowseColumnAdapter.createBrowseColumnAdapterByAsin(this,
                mAsin);
        setAdapter(adapter);
        GetBrowseCategoriesFetcher fetcher = new GetBrowseCategoriesFetcher(this.mAsin, this);
        fetcher.fetch(getExecutor());
    }

    public static Intent getDetailsActivityIntent(Activity activity, String asin,
            String itemClickToken) {
        Intent intent = new Intent(activity, DetailsBrowseActivity.class);
        // The URL extra is the default detail page URL derived from the ASIN and click token.
        String url = Item.getDefaultDetailPageUrl(activity, asin, itemClickToken);
        intent.putExtra(INTENT_KEY_URL, url);
        intent.putExtra("com.amazon.windowshop.Asin", asin);
        return intent;
    }

    public static void startActivity(Activity activity, String asin, String itemClickToken) {
        activity.startActivity(getDetailsActivityIntent(activity, asin, itemClickToken));
    }

    public static void startActivity(Activity activity, Uri uri) {
        // If the URI has no asin parameter this yields null, and onCreate then logs an error and
        // finishes the activity.
        String asin = uri.getQueryParameter("asin");
        Intent intent = new Intent(activity, DetailsBrowseActivity.class);
        intent.putExtra(INTENT_KEY_URL, uri.toString());
        intent.putExtra("com.amazon.windowshop.Asin", asin);
        activity.startActivity(intent);
    }

}
