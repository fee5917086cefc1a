/*
 * Shows search or browse results in a list-format grid inside a popup, and finishes at once when
 * not started as a popup. onCreate wires an image cache, an ItemViewProxy and a GridAdapter onto
 * the grid, then picks the request and the matching service adapter: a "query" extra means search,
 * otherwise browse by department. The GridController holds the request and the loaded items.
 * Adapter and controller both save into the instance bundle, and a restored bundle rebuilds the
 * controller instead of reading the intent. onStop trims the image cache and stops the grid, and
 * onDestroy releases the cache.
 */
package com.amazon.windowshop.grid;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.amazon.mShop.util.ImageUtil;
import com.amazon.mShop.util.UIUtils;
import com.amazon.mShop.android.weblab.FeatureController;
import com.amazon.windowshop.R;
import com.amazon.windowshop.android.WindowshopBaseActivity;
import com.amazon.windowshop.cache.AbsListViewImageCache;
import com.amazon.windowshop.cache.AbsListViewImageCacheBuilder;
import com.amazon.windowshop.cache.ImageUrlProvider;
import com.amazon.windowshop.cache.PositionProvider;
import com.amazon.windowshop.cache.SicsAbsListViewImageCache;
import com.amazon.windowshop.details.DetailsActivity;
import com.amazon.windowshop.grid.model.BrowseRequest;
import com.amazon.windowshop.grid.model.DepartmentRefinement;
import com.amazon.windowshop.grid.model.GridRequest;
import com.amazon.windowshop.grid.model.GridType;
import com.amazon.windowshop.grid.model.SearchAjaxRequest;
import com.amazon.windowshop.grid.model.SearchRefinements;
import com.amazon.windowshop.grid.model.SearchRequest;
import com.amazon.windowshop.grid.model.item.Item;
import com.amazon.windowshop.grid.service.GridServiceAdapter;
import com.amazon.windowshop.grid.service.LegacyBrowseServiceAdapter;
import com.amazon.windowshop.grid.service.SearchAjaxServiceAdapter;
import com.amazon.windowshop.grid.service.SearchSrdsServiceAdapter;
import com.amazon.windowshop.grid.service.srds.SearchSrdsRequest;

/**
 * Shows results from search or browse in a {@link GridView} within a popup activity, with search/browse
 * detected from the query and/or department data in the intent.
 *
 */
public class PopupGridActivity extends WindowshopBaseActivity {

    private GridController mController;
    private ItemViewProxy mItemViewProxy;
    private GridAdapter mAdapter;
    private final GridThreadPool mExecutor = new GridThreadPool();
    private GridView mGrid;
    private GridServiceAdapter mService;
    private TextView mNoResults;
    private AbsListViewImageCache<Item> mImageCache;
    private GridRefLogger mRefLogger;

    // Determine whether to use SRDS or Ajax for search
    private boolean mSrdsWeblab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Non-popup launches end here, leaving every field except mExecutor null.
        if (!isPopup()) {
            finish();

        } else {
            // On re-creation this bundle holds the flag that onSaveInstanceState writes as path T1
            // (true) or C (false); on a fresh start savedInstanceState is null.
            mSrdsWeblab = SearchActivity.getSRDSWeblabState(savedInstanceState);

            // create content view from standard components + xml file containing layout
            setContentView(UIUtils.constructContentView(this,
                    R.layout.popup_activity_container, R.layout.simple_grid_layout));

            // set up the menu for the popup
            super.bindPopupActions();

            mGrid = (GridView) findViewById(R.id.results_grid);
            mNoResults = (TextView) findViewById(R.id.results_not_found);

            // image from item in grid
            final int size = super.getResources().getDimensionPixelSize(R.dimen.grid_image_size);
            // Returns null for items with no image URL; otherwise asks for a square image of
            // grid_image_size pixels per side, the same width and height given to the cache
            // builder below.
            final ImageUrlProvider<Item> urlProvider = new ImageUrlProvider<Item>() {
                @Override
                public String getUrl(final Item item) {
                    return item.getItemImageUrl() != null ?
                            ImageUtil.getSquareImageUrl(item.getItemImageUrl(), size) :
                            null;
                }
            };
            // Finds the item's index in the controller's list at call time, so it works only once
            // mController is assigned further down in onCreate; indexOf gives -1 for an item not
            // in the list.
            final PositionProvider<Item> positionProvider = new PositionProvider<Item>() {
                @Override
                public int getPosition(final Item item) {
                    return mController.mItems.getUnmodifiableList().indexOf(item);
                }
            };
            final AbsListViewImageCacheBuilder<Item> builder = new SicsAbsListViewImageCache.Builder<Item>(this,
                    mGrid, size, size, "grid-activity", 35, positionProvider);
            builder.setUrlProvider(urlProvider);
            builder.setBitmapMode(true);
            mImageCache = builder.build();
            // The grid and the proxy created below receive the same cache instance.
            mGrid.setImageCache(mImageCache);

            // proxy manages individual grid items
            mItemViewProxy = new ItemViewProxy(this, mGrid, mImageCache, mExecutor);
            // The layout, review-count format and click listener are plain fields, set here before
            // the proxy goes to the grid and the adapter is attached.
            mItemViewProxy.mItemViewResourceId = R.layout.grid_item_view_list;
            mItemViewProxy.mReviewCountFormat = getString(R.string.modal_title_reviews_short);
            mItemViewProxy.mClickListener = new ItemViewProxy.OnItemClickListener() {

                @Override
                public void onItemClick(int position) {
                    final Item clickedItem = mGrid.getItem(position);
                    // A null item from the grid means the click opens nothing. Otherwise details
                    // open with position + 1, so the cell at position 0 passes 1, and 15 is the
                    // request code for the result.
                    if (clickedItem != null) {
                        final Intent intent = DetailsActivity.getDetailsActivityIntent(getActivity(), clickedItem,
                                position + 1);
                        PopupGridActivity.this.startActivityForResult(intent, 15);
                    }
                }
            };
            mGrid.setItemViewProxy(mItemViewProxy);

            // TODO: determine if/when these lines are necessary
            mGrid.setVisibility(View.VISIBLE);
            if (mNoResults != null) {
                mNoResults.setVisibility(View.GONE);
            }

            // always use the list format
            mGrid.setNumColumns(getResources().getInteger(R.integer.grid_view_column_count_list));

            // determine whether the activity is being created from scratch or restored
            final GridRequest gridRequest;
            // With no saved state the request is built from the intent; otherwise the controller
            // is rebuilt from the bundle and its stored request reused, so the intent is not read
            // again.
            if (savedInstanceState == null) {
                final Intent intent = getIntent();
                // A "query" extra selects search even when department extras are also present;
                // mSrdsWeblab picks the SRDS or Ajax builder, and the request is tagged
                // POPUP_SEARCH.
                if (intent.hasExtra("query") ) {
                    // query provided => search
                    final SearchRequest.Builder searchRequestBuilder;
                    if(mSrdsWeblab) {
                        searchRequestBuilder = new SearchSrdsRequest.Builder();
                    } else {
                        searchRequestBuilder = new SearchAjaxRequest.Builder();
                    }
                    final String query = intent.getExtras().getString("query");
                    searchRequestBuilder.mQuery = query;
                    searchRequestBuilder.mGridType = GridType.POPUP_SEARCH;
                    gridRequest = searchRequestBuilder.build();
                } else {
                    // query not provided => browse
                    // see whether department (browse node ID or store ID) is provided
                    String dept = "";
                    // The browse node ID wins; the store ID is read only when no node ID was given
                    // or it is empty. With neither, the department ID stays empty.
                    if (intent.hasExtra("com.amazon.windowshop.BrowseNodeId")) {
                        dept = intent.getStringExtra("com.amazon.windowshop.BrowseNodeId");
                    }
                    if (TextUtils.isEmpty(dept) && intent.hasExtra("com.amazon.windowshop.StoreId")) {
                        dept = intent.getStringExtra("com.amazon.windowshop.StoreId");
                    }

                    final BrowseRequest browseRequest = new BrowseRequest(GridType.POPUP_BROWSE);
                    // Only the department ID comes from the intent; the display name is left
                    // empty.
                    browseRequest.setCurrentDepartment(new DepartmentRefinement(dept, ""));
                    gridRequest = browseRequest;
                }

                mController = new GridController(new SearchRefinements(), gridRequest);
            } else {
                mController = new GridController(savedInstanceState);
                gridRequest = mController.mRequest;
            }

            // The service must fit the request kind: POPUP_SEARCH uses the SRDS or Ajax adapter
            // chosen by the same flag as the request builder, and every other type uses the legacy
            // browse adapter. After a restore the type comes from the saved request and the flag
            // from the bundle.
            if (gridRequest.getType() == GridType.POPUP_SEARCH) {
                if (mSrdsWeblab) {                    
                    mService = new SearchSrdsServiceAdapter();
                } else {
                    mService = new SearchAjaxServiceAdapter();
                }
            } else {
                mService = new LegacyBrowseServiceAdapter();
            }
            // The adapter gets the same bundle that its own onSaveInstanceState writes into.
            mAdapter = new GridAdapter(this, mGrid, mController, mService, mItemViewProxy, mExecutor, savedInstanceState);
            mGrid.setAdapter(mAdapter);

            // Presentation is logged in LIST mode, matching the list column count set above, along
            // with the current screen orientation.
            mRefLogger = new GridRefLogger(gridRequest.getType());
            mRefLogger.logResultPresented(GridMode.LIST, getResources().getConfiguration().orientation);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Adapter and controller write into one bundle; onCreate later passes that bundle to both
        // GridController and GridAdapter.
        mAdapter.onSaveInstanceState(outState);
        mController.onSaveInstanceState(outState);
        // The flag is stored as a path name rather than a boolean: T1 when SRDS search is on, C
        // otherwise.
        outState.putString("com.amazon.windowshop.search.srds.weblab",
                           mSrdsWeblab ? FeatureController.Path.T1.toString() : FeatureController.Path.C.toString());
    }

    @Override
    public void onStop() {
        super.onStop();

        // Image memory is trimmed while the activity is in the background, and the grid is stopped
        // after that.
        mImageCache.trimMemoryForBackgroundActivity();

        mGrid.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // mImageCache stays null when onCreate finished early for a non-popup launch, hence the
        // check.
        if (mImageCache != null) {
            mImageCache.destroy();
        }
    }
}
