/*
 * Abstract base activity that shows a paged grid of items and wires the grid view, image cache,
 * item view proxy, refinement popup and view manager together in onCreate. Subclasses supply the
 * service adapter, initial refinements, initial request and menu texts. GridController holds the
 * items and refinements, and each call to createAdapter builds a fresh GridAdapter that loads data
 * and reports back through onItemsFirstLoaded, onGridDataChanged and onPageFailed. A refinement or
 * a Back press changes the controller's refinements and rebuilds the adapter, while
 * mNeedToShowLoading and mBackInProgress decide when the loading indicator is shown and when the
 * refinement backstack is captured. onCreate must assign mController before createAdapter runs,
 * because the adapter and the cache's position provider both read it.
 */
package com.amazon.windowshop.grid;

import android.app.FragmentManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amazon.mShop.util.ImageUtil;
import com.amazon.mShop.util.UIUtils;
import com.amazon.mShop.android.weblab.ExperimentObserver;
import com.amazon.mShop.android.weblab.FeatureController;
import com.amazon.mShop.control.item.ClickStreamTag;
import com.amazon.windowshop.R;
import com.amazon.windowshop.android.WindowshopBaseActivity;
import com.amazon.windowshop.cache.AbsListViewImageCache;
import com.amazon.windowshop.cache.AbsListViewImageCacheBuilder;
import com.amazon.windowshop.cache.ImageUrlProvider;
import com.amazon.windowshop.cache.PositionProvider;
import com.amazon.windowshop.cache.SicsAbsListViewImageCache;
import com.amazon.windowshop.details.DetailsActivity;
import com.amazon.windowshop.gno.GNOFragment;
import com.amazon.windowshop.grid.model.GridRefinementsModel;
import com.amazon.windowshop.grid.model.GridRequest;
import com.amazon.windowshop.grid.model.Refinement;
import com.amazon.windowshop.grid.model.item.Item;
import com.amazon.windowshop.grid.model.item.ItemsModel;
import com.amazon.windowshop.grid.refinement.RefinementMenuFilterButton;
import com.amazon.windowshop.grid.refinement.RefinementMenuPopup;
import com.amazon.windowshop.grid.refinement.RefinementMenuSummary;
import com.amazon.windowshop.grid.service.GridServiceAdapter;
import com.amazon.windowshop.ui.ActionBarInterface;
import com.amazon.windowshop.util.Device;
import com.amazon.windowshop.widget.fragment.PopupDialogFragment;
import com.amazon.windowshop.widget.progress.ProgressBarFragment;

import java.util.Collection;

/**
 * Base class for Windowshop activities that incorporate {@link GridView}.
 */
public abstract class GridActivity extends WindowshopBaseActivity implements ImageUrlProvider,
        GridAdapter.GridAdapterListener, GridController.ItemsChangedListener, GridRefinementsController.RefinementsChangedListener,
        GridView.GridViewListener {

    protected final boolean mSeparateFilterButton = true;

    /** Custom Action bar. */
    protected ActionBarInterface mActionBar;

    /** Grid model. */
    protected GridController mController;

    /** Grid adapter */
    private GridAdapter mAdapter;

    /** Image cache. */
    protected AbsListViewImageCache mImageCache;

    /** Grid refinements. */
    protected RefinementMenuPopup mRefinementMenu;

    /** Refinement filter button. */
    protected RefinementMenuFilterButton mRefinementMenuFilterButton;

    /** Menu summary strip with the number of results. */
    protected RefinementMenuSummary mRefinementMenuSummary;

    /** Refinement backstack. */
    private GridRefinementBackstack mRefineBackStack;

    /** Windowshop grid view. */
    protected GridView mGrid;

    /** Grid item view proxy. */
    protected ItemViewProxy mItemViewProxy;

    /**
     * Created in onCreate by GridViewManager.add; it handles item clicks, Back presses, rotation
     * and reports whether the grid is in DETAIL mode.
     */
    protected GridViewManager mViewManager;

    /**
     * Stays hidden unless the first load reports zero items and the subclass gives a non-empty
     * message; it is null-checked before use.
     */
    private TextView mNoResults;

    /** True while refinements are being restored from the backstack. */
    private boolean mBackInProgress = false;

    /** Indicates that a refinement is in progress but grid data has not yet been loaded. */
    private boolean mNeedToShowLoading;

    /** True when the activity is not visible. */
    private boolean mInBackground = true;

    /**
     * Obtained from the subclass at the very start of onCreate; it is passed to every GridAdapter
     * and receives each refinement.
     */
    protected GridServiceAdapter mService;

    /**
     * Set in onCreate from the device generation or the split-view experiment, then passed once to
     * GridViewManager.add.
     */
    private boolean mSplitViewEnabled = false;

    /**
     * Pixel size of R.dimen.grid_image_size; used as both cache target dimensions and as the
     * square size in image URLs, so cached and evicted URLs match.
     */
    private int mItemImageSize;

    /**
     * Shared by the item view proxy and every adapter; onPause shuts down and drops its inner
     * executor.
     */
    private final GridThreadPool mExecutor = new GridThreadPool();

    @Override
    public final String getUrl(Object item) {
        // Cast entry point for the image cache; the cache is built with Item as its type, so every
        // object it passes is an Item.
        return getUrl((Item) item);
    }

    /**
     * Creates the grid based on the given intent or saved state.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before createAdapter, which hands mService to the adapter.
        mService = getServiceAdapter();

        // Stays null only on the newest device generation, so no experiment exposure is recorded
        // there.
        FeatureController.Experiment splitViewExperiment = null;
        if (Device.isGen6OrLaterKindle()) {
            // Split view is always enabled on Gen6 and later Kindles
            mSplitViewEnabled = true;
        }
        else if (Device.isGen5Kindle()) {
            splitViewExperiment = FeatureController.Experiment.Windowshop_SplitView_Kindle_Gen5;
        }
        else {
            splitViewExperiment = FeatureController.Experiment.Windowshop_SplitView_Generic;
        }

        if (splitViewExperiment != null) {
            FeatureController.Path splitViewPath = splitViewExperiment.getPath();
            // Split view is on only for the T1 path; any other path leaves it off.
            mSplitViewEnabled = (splitViewPath == FeatureController.Path.T1);

            // The observer is started and completed at once, tagged with the subclass page type.
            ExperimentObserver expObs = new ExperimentObserver(splitViewExperiment, splitViewPath, getSplitViewExperimentPageType());
            expObs.onStart();
            expObs.onComplete();
        }

        setContentView(UIUtils.constructContentView(this, R.layout.grid_layout));
        mActionBar = (ActionBarInterface) findViewById(R.id.action_bar_custom);

        mNoResults = (TextView) findViewById(R.id.results_not_found);
        mGrid = (GridView) findViewById(R.id.results_grid);
        mGrid.setGridViewListener(this);

        // Reads mController at call time, not at construction, so it works once mController is
        // assigned below; indexOf returns -1 for an item no longer in the list.
        PositionProvider<Item> positionProvider = new PositionProvider<Item>() {
            @Override
            public final int getPosition(Item bookmark) {
                return mController.mItems.getUnmodifiableList().indexOf(bookmark);
            }
        };

        Resources res = super.getResources();
        mItemImageSize = res.getDimensionPixelSize(R.dimen.grid_image_size);

        // Square cache targets of mItemImageSize on each side, registered under the
        // "grid-activity" name with this activity as URL provider.
        AbsListViewImageCacheBuilder<Item> builder =
            new SicsAbsListViewImageCache.Builder<Item>(this, mGrid, mItemImageSize, mItemImageSize,
                "grid-activity", 35, positionProvider);
        builder.setUrlProvider(this);
        builder.setBitmapMode(true);

        mImageCache = builder.build();
        mGrid.setImageCache(mImageCache);

        mItemViewProxy = new ItemViewProxy(this, mGrid, mImageCache, mExecutor);
        mItemViewProxy.mClickListener = new ItemViewProxy.OnItemClickListener() {
            @Override
            public final void onItemClick(int position) {
                // Positions with no item return null and are ignored.
                Item item = mGrid.getItem(position);

                if (item != null) {
                    // Logged positions are 1-based: a click at position 0 is logged as 1.
                    mViewManager.logDetailPageClicked(getResources().getConfiguration().orientation, position + 1);
                    mGrid.setSelectedItemPosition(position);
                    mViewManager.showDetails(item, position);
                }
            }
        };

        mGrid.setItemViewProxy(mItemViewProxy);

        mRefinementMenuSummary = (RefinementMenuSummary) findViewById(R.id.refinement_menu_summary);
        // Kept hidden until onItemsFirstLoaded has an item count to show.
        mRefinementMenuSummary.hide();

        mRefinementMenuFilterButton = (RefinementMenuFilterButton) findViewById(R.id.refinement_menu_filter_button);
        mRefinementMenu = new RefinementMenuPopup(this);
        mRefinementMenu.setAnchor(mRefinementMenuFilterButton);
        // Centered below the filter button; setSplitviewEnabled switches this to BELOW_RIGHT.
        mRefinementMenu.setPopupPosition(PopupDialogFragment.Position.BELOW_CENTER);

        mRefinementMenu.mListener = new RefinementMenuPopup.RefinementMenuListener() {
            @Override
            public final void onClose() {
                // While a refinement is still loading, closing the menu shows the full-screen
                // indicator; otherwise the backstack is captured here, because
                // onRefinementsChanged skips capture while the dialog is visible.
                if (mNeedToShowLoading) {
                    showLoadingIndicator();
                } else {
                    mRefineBackStack.capture();
                }
            }

            @Override
            public final void onClick(Refinement refinement) {
                processRefinement(refinement);
            }

            @Override
            public final void onAvailable() {
                mRefinementMenuFilterButton.showArrow();
            }

            @Override
            public final void onUnavailable() {
                mRefinementMenuFilterButton.hideArrow();
            }
        };

        // A fresh start builds state from the subclass and intent; a restart rebuilds controller
        // and backstack from the saved bundle.
        if (savedInstanceState == null) {
            mController = new GridController(createRefinements(), getInitialRequest(getIntent()));
            mRefineBackStack = new GridRefinementBackstack(mController);
        } else {
            mController = new GridController(savedInstanceState);
            mRefineBackStack = new GridRefinementBackstack(this, mController, savedInstanceState);
        }

        ((GridRefinementsController) mController).mListener = this;
        // GridController declares its own mListener that hides the parent's field, so the line
        // above casts to set the refinements listener and this line sets the items listener.
        mController.mListener = this;

        // When the launch intent targets a detail page, that page is started on top of the grid.
        Intent handleLaunchFromOutside = DetailsActivity.processDetailPageIntent(this, getIntent());

        if (handleLaunchFromOutside != null) {
            super.startActivity(handleLaunchFromOutside);
        }

        // Needs the controller and item view proxy, so it runs after both exist and before the
        // adapter is created.
        mViewManager = GridViewManager.add(getFragmentManager(), mController, mItemViewProxy, mSplitViewEnabled);
        createAdapter(savedInstanceState);

        // A restored controller already holds items, so first-load handling runs directly and the
        // metric completes as cached; a fresh start shows the loading indicator until
        // onGridDataChanged.
        if (savedInstanceState != null) {
            // grid data
            onItemsFirstLoaded(mController.mItems.getUnmodifiableList());
            completeMetric(mGrid, true);
        } else {
            showLoadingIndicator();
        }

        // With refinements present only the summary title is refreshed; otherwise
        // onRefinementsChanged runs its full update.
        if (mController.mHasRefinements) {
            mRefinementMenuSummary.updateTitle(getRefinementMenuTitle(), getRefinementMenuSummary());
        } else {
            onRefinementsChanged();
        }
    }

    /**
     * Create the initial set of refinements displayed when the activity is created and no state has been restored.
     *
     * @return An initialized {@link GridRefinementsModel} object.
     */
    protected abstract GridRefinementsModel createRefinements();

    /**
     * Create the initial request made when the activity is created and no state has been restored.
     *
     * @param intent The activity's starting intent.
     * @return An initialized {@link GridRequest} object.
     */
    protected abstract GridRequest getInitialRequest(Intent intent);

    /**
     * Called once, at the start of onCreate.
     */
    protected abstract GridServiceAdapter getServiceAdapter();

    protected abstract String getRefinementMenuTitle();

    protected abstract String getRefinementMenuSummary();

    /**
     * Returning null or an empty string keeps the no-results text hidden.
     */
    protected abstract String getNoResultsMessage();

    /**
     * Only called when a split-view experiment applies to the device.
     */
    protected abstract String getSplitViewExperimentPageType();

    /**
     * Create an adapter for the grid view. Called when the activity is first created and again whenever the grid is refined.
     */
    protected void createAdapter(Bundle savedInstanceState) {
        // This method can be overridden to reflect a different adapter.
        mAdapter = new GridAdapter(this, mGrid, mController, mService, mItemViewProxy, mExecutor, savedInstanceState);
        mAdapter.setGridAdapterListener(this);
        // Loading starts before the adapter is attached to the grid.
        mAdapter.loadData();

        mGrid.setAdapter(mAdapter);
    }

    /**
     * Update the refinements menu to reflect the controller's current refinements.
     */
    @Override
    public void onRefinementsChanged() {
        // Does nothing while the refinement menu is disabled.
        if (mRefinementMenu.mEnabled) {
            mRefinementMenuSummary.updateTitle(getRefinementMenuTitle(), getRefinementMenuSummary());
            mRefinementMenu.updateRefinements(mController.mRefinements);

            // A Back restore already released the backstack, so this change clears the flag
            // instead of capturing the restored state again.
            if (mBackInProgress) {
                mBackInProgress = false;
            } else if (!mRefinementMenu.mDialog.isVisible()) {
                // If the Refinements Dialog is not visible, the RefinementBackstack must be captured here;
                // otherwise, it is captured when the dialog closes
                mRefineBackStack.capture();
            }

            // Ends the loading state that processRefinement started.
            if (mNeedToShowLoading) {
                hideLoadingIndicator();
            }
        }
    }

    public final void processRefinement(Refinement refinement) {
        // Null refinements and a disabled menu are ignored. The flag set here makes menu close
        // show the indicator and the next refinements change hide it; the grid is cancelled before
        // the request changes, then a new adapter without saved state loads the refined data.
        if (refinement != null && mRefinementMenu.mEnabled) {
            mNeedToShowLoading = true;
            mGrid.cancel();

            mService.processRefinement(refinement);
            mRefinementMenu.mLayout.notifyRefinementsChanged();

            mController.updateRequest();
            createAdapter(null);
        }
    }

    @Override
    public final void showRefinements() {
        mRefinementMenu.show();
    }

    @Override
    protected void onPause() {
        // shutdown lets running fetches finish and ends the idle threads; getExecutor builds a new
        // pool for the next fetch.
        if (mExecutor.mExecuter != null) {
            // shutdown lets running fetches finish; nulling the field lets the next fetch build a
            // new pool.
            mExecutor.mExecuter.shutdown();
            mExecutor.mExecuter = null;
        }
        super.onPause();
        // Marks the activity as backgrounded so onTrimMemory starts clearing the cache.
        mInBackground = true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The backstack, the controller and the adapter each write their own entries; the adapter
        // may be absent.
        mRefineBackStack.onSaveInstanceState(outState);
        mController.onSaveInstanceState(outState);

        if (mAdapter != null) {
            mAdapter.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Trims cached images and stops the grid once the activity is no longer visible.
        mImageCache.trimMemoryForBackgroundActivity();
        mGrid.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mInBackground = false;
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        // Only acts between onPause and onResume; the listed levels clear the in-memory image
        // cache, and any other level does nothing.
        if (mInBackground) {
            switch (level) {
            case android.content.ComponentCallbacks2.TRIM_MEMORY_MODERATE:
            case android.content.ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL:
            case android.content.ComponentCallbacks2.TRIM_MEMORY_COMPLETE:
            case android.content.ComponentCallbacks2.TRIM_MEMORY_BACKGROUND:
            case android.content.ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE:
            case android.content.ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW:
                mImageCache.clearFromMemory(false);
                break;
            default :
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mGrid.cancel();
        // The grid is cancelled before its image cache is destroyed.
        mImageCache.destroy();
    }

    /**
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed() {
        FragmentManager gnoFragments = getFragmentManager();
        GNOFragment gnoFrag = (GNOFragment) gnoFragments.findFragmentById(R.id.gno_fragment_container);

        // An open GNO fragment takes the Back press, and nothing else runs.
        if (gnoFrag != null) {
            gnoFrag.backPressed();
        } else {
            if (mActionBar != null) {
                mActionBar.dismissSearch(this);
            }

            // A true result means the view manager consumed Back.
            if (mViewManager.handleBackPressed()) {
                // Do nothing
                // onBackPressed has been handled by the view manager
            } else {
                // The flag set below stops the resulting refinements change from capturing the
                // restored state again; the adapter is rebuilt for the restored refinements.
                if (mRefinementMenu.mEnabled && mRefineBackStack.hasHistory()) {
                    // Restore the refinement backstack
                    GridRefinementsModel refinements = mRefineBackStack.release();
                    mBackInProgress = true;

                    mController.setRefinementsFromBackstack(refinements);
                    mRefinementMenuSummary.updateTitle(getRefinementMenuTitle(), getRefinementMenuSummary());
                    mRefinementMenu.updateRefinements(refinements);

                    createAdapter(null);

                    // Show the loading indicator until we have data again
                    showLoadingIndicator();

                } else {
                    // Standard Back Button handling.
                    super.onBackPressed();
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        mViewManager.onRotation(newConfig.orientation);

        // After rotation the refinement popup is hidden whenever details are shown.
        if (mViewManager.getGridMode() == GridMode.DETAIL) {
            mRefinementMenu.hide();
        }
    }

    @Override
    protected ClickStreamTag getClickStreamTag() {
        // Click-stream tagging follows the grid view.
        return mGrid.getClickStreamTag();
    }

    private String getUrl(Item item) {
        // Items with no image URL yield null; otherwise a square URL sized to mItemImageSize.
        return (item.getItemImageUrl() != null) ? ImageUtil.getSquareImageUrl(item.getItemImageUrl(), mItemImageSize) : null;
    }

    public void setSplitviewEnabled(boolean isEnabled) {
        // INVISIBLE, unlike GONE, keeps the summary strip's layout space.
        mRefinementMenuSummary.setVisibility(isEnabled ? View.INVISIBLE : View.VISIBLE);
        mRefinementMenu.setPopupPosition(isEnabled ? PopupDialogFragment.Position.BELOW_RIGHT
                : PopupDialogFragment.Position.BELOW_CENTER);
    }

    private void showLoadingIndicator() {
        if (mAdapter != null) {
            // The adapter's own spinner is turned off while the full-screen progress bar shows.
            mAdapter.setShowSpinner(false);
        }

        ProgressBarFragment.start(getFragmentManager());
    }

    private void hideLoadingIndicator() {
        ProgressBarFragment.end(getFragmentManager());
        // Clears the pending-refinement flag, so a later menu close captures the backstack instead
        // of showing loading.
        mNeedToShowLoading = false;

        if (mAdapter != null) {
            mAdapter.setShowSpinner(true);
        }
    }

    @Override
    public final void onItemsFirstLoaded(ItemsModel items) {
        // The total comes from the controller's list, not the items argument.
        int totalItems = mController.mItems.getUnmodifiableList().getTotalItems();
        mRefinementMenuSummary.setItemCount(totalItems);
        mRefinementMenuSummary.show();
        mViewManager.onItemsLoaded(totalItems);

        if (mNoResults != null) {
            mNoResults.setVisibility(View.GONE);

            // For example, a total of 0 with a non-empty message shows that message; a total of 12
            // leaves the view GONE.
            if (totalItems == 0) {
                String text = getNoResultsMessage();
                if (text != null && !text.isEmpty()) {
                    mNoResults.setText(text);
                    mNoResults.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public final void onItemsRemoved(Collection<Item> removedItems) {
        for (Item item : removedItems) {
            if (item.getItemImageUrl() != null) {
                // Evicts by the same URL getUrl produced, so the cached entry is found.
                mImageCache.evict(getUrl(item), item);
            }
        }

        mRefinementMenuSummary.setItemCount(mController.mItems.getUnmodifiableList().getTotalItems());
    }

    @Override
    public final void onPageFailed(int position) {
        // Only a failure of the first page cancels the metric.
        if (position == 0) {
            cancelMetric();
        }
    }

    @Override
    public final void onGridDataChanged(Boolean fromCache) {
        // we did a full page update
        mImageCache.clearFromMemory(true);
        // A full page update clears cached bitmaps from memory, then completes the metric with the
        // cache flag and hides loading.
        completeMetric(mGrid, fromCache);
        hideLoadingIndicator();
    }
}
