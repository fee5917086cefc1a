/*
 * Home screen that decides what fills the grid below the featured gallery. In onStart it uses
 * recommendations when any exist, otherwise a browse adapter for a known featured node, then
 * starts the gallery fetch. The gallery later reports a node through setFeaturedNode, which builds
 * a browse adapter only when no adapter is set yet. The node id survives recreation through the
 * saved instance state.
 */
package com.amazon.windowshop.home;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.amazon.mShop.util.Util;
import com.amazon.windowshop.R;
import com.amazon.windowshop.browse.BrowseColumnAdapter;
import com.amazon.windowshop.details.DetailsBrowseActivity;
import com.amazon.windowshop.grid.WindowShopGridActivityBase;
import com.amazon.windowshop.net.FeaturedProductFetcher;
import com.amazon.windowshop.net.json.ItemList;
import com.amazon.windowshop.recommendations.RecommendationsColumnAdapter;
import com.amazon.windowshop.util.WSUIUtils;

/**
 * The home screen: a featured product gallery above a grid of recommended or featured items.
 */
public class HomeGridActivity extends WindowShopGridActivityBase {
    private static final String KEY_FEATURED_NODE_ID = "com.windowshop.FeaturedNodeId";

    private String mFeaturedNode;

    @Override 
    public void onCreate(Bundle savedInstanceState) {
        // With no bundle or key the node stays null, so onStart sets no adapter until the gallery
        // reports a node.
        if (savedInstanceState != null){
            if (savedInstanceState.containsKey(KEY_FEATURED_NODE_ID)){
                mFeaturedNode = (savedInstanceState.getString(KEY_FEATURED_NODE_ID));
            }
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Class<?> getDetailsActivityClass() {
        return DetailsBrowseActivity.class;
    }

    @Override
    public View createSecondaryHeader() {
        return getLayoutInflater().inflate(R.layout.home_header, null);
    }
    
    @Override
    public View createGridView() {
        return getLayoutInflater().inflate(R.layout.home_grid, null);
    }

    @Override
    public void initializeGrid() {
        ListView listView = getListView();
        listView.setFadingEdgeLength(7);

        final View homeHeader = getLayoutInflater().inflate(R.layout.home_header, null);
        // The gallery header is added as a list header and counted as one header row.
        setNumHeaders(1);
        listView.addHeaderView(homeHeader);
        WSUIUtils.adjustStatusBarInOnCreate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Recommendations win; the featured-node adapter is used only when there are none and a
        // node is already known.
        if (RecommendationsColumnAdapter.hasRecommendations()) {
            setAdapter(new RecommendationsListAdapter(this));
        } else if (!Util.isEmpty(mFeaturedNode)) {
            setAdapter(BrowseColumnAdapter.createBrowseColumnAdapterByListId(this, mFeaturedNode));
        }

        // Request the featured products for the gallery
        FeaturedProductGallery view = (FeaturedProductGallery)findViewById(R.id.home_product_gallery);
        // The gallery itself subscribes, so the response rebuilds its cells and calls
        // setFeaturedNode here.
        FeaturedProductFetcher fetcher = new FeaturedProductFetcher(view, "android-ws-home");
        fetcher.fetch(getExecutor());
        // Runs on every start, resetting the gallery's height and scroll position.
        view.updateLayout();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public final void setFeaturedNode(final String featuredNode) {
        mFeaturedNode = featuredNode;
        // only show the featured node when no other adapter has been set
        if (getAdapter() == null) {
            displayFeaturedNode();
        }
    }
    
    private void displayFeaturedNode() {
        if (!Util.isEmpty(mFeaturedNode)) {
            setAdapter(BrowseColumnAdapter.createBrowseColumnAdapterByListId(this, mFeaturedNode));
        }
    }
    
    // This happens when the user is not logged in.
    public void onUserNotAuthenticatedError() {
        // Clearing the adapter first lets the featured node replace the recommendations; if no
        // node is known yet, no adapter is set here.
        setAdapter(null);
        displayFeaturedNode();
    }

    @Override
    public void onNoResultsReturned() {
    }

    @Override
    public void onRefinementsReceived(ItemList result) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the node, possibly null, so a recreated activity can show the same browse list.
        outState.putString(KEY_FEATURED_NODE_ID, mFeaturedNode);
    }

    @Override
    protected String getMetricIdentifier() {
        return "Home";
    }

    @Override
    public boolean isHome() {
        return true;
    }

    @Override
    public void onBrowseDataReceived() {
    }
}
