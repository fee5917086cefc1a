/*
 * Static helpers that build intents for the browse, search and recommendations screens and start
 * them from the given context. Browse passes the department's URI, key and description as extras;
 * search either sends a query with an optional department or a product page URI.
 */
package com.amazon.windowshop.grid;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.amazon.mShop.android.util.SearchLauncherUtil;
import com.amazon.shop.android.util.Util;
import com.amazon.windowshop.browse.BrowseActivity;
import com.amazon.windowshop.grid.model.DepartmentRefinement;

/**
 * Launches various windowshop activities.
 */
public final class GridLauncher {
    /**
     * Launches the {@link BrowseActivity}.
     *
     * @param context
     *            Application context.
     * @param refinement
     *            Department uri, key and name.
     */
    public static void browse(Context context, DepartmentRefinement refinement) {
        // The department's URI, key and description travel as three extras read by the browse
        // screen.
        Intent intent = new Intent(context, BrowseActivity.class);
        intent.putExtra("com.amazon.windowshop.BrowseUri", refinement.getUri());
        intent.putExtra("com.amazon.windowshop.BrowseNodeId", refinement.getKey());
        intent.putExtra("com.amazon.windowshop.BrowseNodeDescription", refinement.getDescription());

        context.startActivity(intent);
    }

    /**
     * Launches a search with the given query.
     *
     * @param context
     *            Application context.
     * @param query
     *            Search query.
     */
    public static void search(Context context, String query, String departmentKey, String descriptionKey) {
        // The search intent from SearchLauncherUtil is forced to ACTION_SEARCH, with the query
        // under the standard SearchManager.QUERY key.
        Intent intent = SearchLauncherUtil.createSearchIntent(context);
        intent.setAction(Intent.ACTION_SEARCH);
        intent.putExtra(SearchManager.QUERY, query);

        // Department extras are added only when the key is non-empty; the name is sent with the
        // key and never without it.
        if (!Util.isEmpty(departmentKey)) {
            intent.putExtra("com.amazon.windowshop.refinement.departmentKey", departmentKey);
            intent.putExtra("com.amazon.windowshop.refinement.departmentName", descriptionKey);
        }

        context.startActivity(intent);
    }

    /**
     * Searches by a product page URI, sent as its string form instead of a query.
     */
    public static void search(Context context, Uri productPageUri) {
        Intent intent = SearchLauncherUtil.createSearchIntent(context);
        intent.setAction(Intent.ACTION_SEARCH);
        intent.putExtra("com.amazon.windowshop.search.uri", productPageUri.toString());
        context.startActivity(intent);
    }

    public static void recommendations(Context context) {
        // Opens recommendations with no extras.
        Intent intent = new Intent(context, RecommendationsActivity.class);
        context.startActivity(intent);
    }
}
