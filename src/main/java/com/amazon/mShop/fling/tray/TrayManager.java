/*
 * Coordinates the fling tray on screen: the constructor wires the list view, adapter, placeholder
 * manager, status views, item menu and web-view event handler together, and destroy tears them
 * down and nulls most fields, so it must be the last call. Adapter updates (add, remove, move,
 * list change) arrive here as listener callbacks, are forwarded to this class's own listeners,
 * then adjust the list title header and end in refresh, which redraws the list and picks which
 * status view to show. A list switch runs onSwitchList first, which records a start time that
 * onWishListChanged later reads to keep the loading message up for a minimum time before swapping
 * titles and requesting price drops. The focus bar marks the item whose ASIN matches the current
 * product as selected, after the next layout pass.
 */
package com.amazon.mShop.fling.tray;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;

import com.amazon.androidmotion.lifecycle.AnimatorTracker;
import com.amazon.mShop.R;
import com.amazon.mShop.fling.FlingBindingManager;
import com.amazon.mShop.fling.FlingData;
import com.amazon.mShop.fling.FlingFragment;
import com.amazon.mShop.fling.FlingWebViewEventHandler;
import com.amazon.mShop.fling.animators.FlingAnimatorSetBuilder;
import com.amazon.mShop.fling.animators.ResetAnimatorSetBuilder;
import com.amazon.mShop.fling.animators.TrayItemAnimators;
import com.amazon.mShop.fling.cache.CacheManager;
import com.amazon.mShop.fling.concepts.pricedrop.GetPriceDropsResponse;
import com.amazon.mShop.fling.concepts.pricedrop.PriceDropDataSource;
import com.amazon.mShop.fling.datasource.DataSourceWrapper;
import com.amazon.mShop.fling.fling.FlingManager;
import com.amazon.mShop.fling.menu.TrayItemMenuManager;
import com.amazon.mShop.fling.menu.TrayItemMenuSelectionListener;
import com.amazon.mShop.fling.metrics.FlingMetricsLogger;
import com.amazon.mShop.fling.tray.item.TrayItem;
import com.amazon.mShop.fling.tray.item.TrayItemPlaceholderManager;
import com.amazon.mShop.fling.tutorial.popup.TutorialManager;
import com.amazon.mShop.fling.tutorial.popup.TutorialState;
import com.amazon.mShop.fling.util.FlingTimingEventType;
import com.amazon.mShop.fling.util.TimerUtil;
import com.amazon.mShop.fling.util.ViewUtil;
import com.amazon.mShop.fling.wishlist.WishListUpdateListener;
import com.amazon.mShop.fling.wishlist.WishListUtils;
import com.amazon.mShop.util.DebugUtil;
import com.amazon.mobile.mash.event.AmazonMASHNotificationReceiver;
import com.amazon.rio.j2me.client.services.mShop.ListItem;
import com.amazon.rio.j2me.client.services.mShop.ListList;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class TrayManager implements TrayItemMenuSelectionListener, TrayListViewUpdateListener, WishListUpdateListener  {
    /**
     * Duration passed to smoothScrollToPositionFromTop when centering the selected item.
     */
    private static final int SCROLL_DURATION = 200;
    private static final String TAG = "Fling.TrayManager";
    private TrayItemAnimators mTrayItemAnimators;
    private FlingManager mFlingManager;
    private FragmentActivity mActivity;
    private TrayListView mTrayListView;
    private TrayListViewAdapter mTrayListViewAdapter;
    private TrayStatusHandler mTrayStatusHandler;
    private TrayItemMenuManager mTrayItemMenuManager;
    private TrayItemPlaceholderManager mTrayItemPlaceholderManager;
    private AnimatorTracker mEndOnPauseAnimators;
    /**
     * Secondary listeners that receive every adapter event this class gets; set to null by
     * destroy.
     */
    private List<TrayListViewUpdateListener> mTrayListViewUpdateListeners;
    private DataSourceWrapper mDataSource;
    private FlingWebViewEventHandler mWebViewEventHandler;
    private Resources mResources;
    private String mDefaultWishListTitle;
    /**
     * Minimum time in milliseconds the wish-list loading message stays visible, read from
     * resources once.
     */
    private final int mTrayTransitionMessageDuration;
    private TutorialManager mTutorialManager;
    /**
     * One of the conditions for showing the single-item tutorial tip; set by onResume or
     * setNewFlingUser.
     */
    private boolean isNewFlingUser;
    private String mPageType;

    /**
     * Builds all collaborators in dependency order: the adapter needs the placeholder manager and
     * data source, and the list view is initialized only once the adapter exists.
     */
    public TrayManager(FragmentActivity activity, FlingManager flingManager, FlingFragment.ViewHolder viewHolder,
            AnimatorTracker endOnPauseAnimators, String pageType) {
        mActivity = activity;
        mFlingManager = flingManager;
        mTrayListView = viewHolder.trayListView;

        mTrayItemMenuManager = new TrayItemMenuManager(mActivity, viewHolder);
        mTrayItemMenuManager.setTrayItemMenuSelectionListener(this);

        mEndOnPauseAnimators = endOnPauseAnimators;

        mWebViewEventHandler = new FlingWebViewEventHandler(mFlingManager);
        mWebViewEventHandler.setWishListUpdateListener(this);

        // Subscribe to MASH events
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(
                mWebViewEventHandler, AmazonMASHNotificationReceiver.MASH_EVENT_INTENT_FILTER);

        mTrayItemAnimators = new TrayItemAnimators(this);

        mTrayItemPlaceholderManager = new TrayItemPlaceholderManager(activity, this);
        mDataSource = DataSourceWrapper.getInstance();
        mTrayListViewAdapter = new TrayListViewAdapter(activity, this, mTrayItemPlaceholderManager, mDataSource);
        mTrayStatusHandler = new TrayStatusHandler(viewHolder.trayZeroItemView, viewHolder.traySingleItemView,
                viewHolder.trayTransitionView);
        mTrayListViewUpdateListeners = new ArrayList<TrayListViewUpdateListener>();
        // The adapter reports its item changes to this class, which fans them out to
        // mTrayListViewUpdateListeners.
        mTrayListViewAdapter.addTrayUpdateListener(this);
        mResources = mActivity.getResources();
        // The fallback list title depends on whether the shopping-list feature is on.
        mDefaultWishListTitle = activity.getString(WishListUtils.isShoppingListEnabled()
                ? R.string.fling_wishlist_default_shopping_list_title
                : R.string.fling_wishlist_default_wishlist_title);
        mTrayTransitionMessageDuration = mResources.getInteger(R.integer.fling_tray_transition_message_least_duration_ms);

        mTrayListView.init(activity, mTrayListViewAdapter);
        mTrayListView.setAdapter(mTrayListViewAdapter);

        mTutorialManager = TutorialManager.getInstance();
        mPageType = pageType;
    }

    public void onResume(boolean newFlingUser) {
        // Stored before handleTraySingleItemView runs, since that check reads the flag.
        this.isNewFlingUser = newFlingUser;
        // Scrolls to the product in focus, because the tray may have been reshown with a different
        // product.
        updateFocusBar(true);
        handleTraySingleItemView();
        if (mDataSource.getCurrentWishList() != null) {
            // Re-adds the header so it shows the current list's title.
            addListTitle(mDataSource.getCurrentWishList());
        }

        new CacheManager().invalidateImageCache(getItems());
    }

    /**
     * Releases collaborators in turn. The receiver is unregistered while mActivity is still set,
     * because it is the Context for LocalBroadcastManager, and mActivity is cleared last.
     */
    public void destroy() {
        mTrayItemMenuManager.destroy();

        mEndOnPauseAnimators = null;

        mTrayListView.setAdapter(null);
        mTrayListView = null;

        mTrayStatusHandler.destroy();
        mTrayStatusHandler = null;

        mTrayItemAnimators.destroy();
        mTrayItemAnimators = null;

        mTrayItemPlaceholderManager.destroy();
        mTrayItemPlaceholderManager = null;

        // Detaches this listener before the adapter is destroyed so no further callbacks reach a
        // half-torn-down manager.
        mTrayListViewAdapter.removeTrayUpdateListener(this);
        mTrayListViewAdapter.destroy();
        mTrayListViewAdapter = null;
        mTrayListViewUpdateListeners = null;

        // Unsubscribe from MASH events
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mWebViewEventHandler);
        mWebViewEventHandler = null;

        mActivity = null;
    }

    public String getDefaultWishListTitle() {
        return mDefaultWishListTitle;
    }

    public void addTrayUpdateListener(TrayListViewUpdateListener l) {
        // Duplicate registrations are ignored, so each listener gets an event once.
        if (!mTrayListViewUpdateListeners.contains(l)) {
            mTrayListViewUpdateListeners.add(l);
        }
    }

    public void addTrayStatusListener(TrayStatusListener l) {
        mTrayStatusHandler.addTrayStatusListener(l);
    }

    public void removeTrayStatusListener(TrayStatusListener l) {
        mTrayStatusHandler.removeTrayStatusListener(l);
    }

    @Override
    public void onItemAdded(TrayItem trayItem, int totalItemCount) {
        for (TrayListViewUpdateListener l : mTrayListViewUpdateListeners) {
            l.onItemAdded(trayItem, totalItemCount);
        }
        // Only when a product is in focus, so a newly added item matching it becomes selected
        // without moving the scroll position.
        if (FlingBindingManager.getInstance().binding().bActivityHelpers.getAsin() != null) {
            // Update the focus bar without scrolling when a product is in focus.
            updateFocusBar(false);
        }
        // addListTitle removes any existing header first, so repeated adds keep at most one header
        // at the front.
        addListTitle(mDataSource.getCurrentWishList());
        refresh();
    }

    @Override
    public void onItemRemoved(TrayItem trayItem) {
        for (TrayListViewUpdateListener l : mTrayListViewUpdateListeners) {
            l.onItemRemoved(trayItem);
        }
        // When the adapter's list holds exactly one item at the time this callback fires, the list
        // title header is dropped.
        if (this.getItems().size() == 1) {
            removeListTitle();
        }
        refresh();
    }

    @Override
    public void onItemMoved(TrayItem trayItem, String source, boolean sourceIsDefault) {
        for (TrayListViewUpdateListener l : mTrayListViewUpdateListeners) {
            l.onItemMoved(trayItem, source, sourceIsDefault);
        }
        refresh();
    }

    @Override
    public void onWishListChanged(ListList newWishList) {
        // Keep the loading message visible for at least the configured duration.
        Integer duration = TimerUtil.getTimeElapsed(FlingTimingEventType.WishListLoadingStart.name());
        int timeToHide;
        // Example: with a 1000 ms minimum and 300 ms elapsed, the title swap waits 700 ms; with
        // 1200 ms elapsed or no start time it runs at once.
        if (duration != null && duration <= mTrayTransitionMessageDuration) {
            timeToHide = mTrayTransitionMessageDuration - duration;
        } else {
            timeToHide = 0;
        }
        // The Handler is bound to the calling thread's Looper, so the delayed work runs on that
        // thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delayed work can fire after destroy or after the fragment is detached, so it
                // does nothing unless the activity is still held and the fling fragment is added.
                if (mActivity != null && mActivity.getSupportFragmentManager()
                        .findFragmentById(R.id.fling_fragment).isAdded()) {
                    // Old title removed before listeners hear of the change and the new title is
                    // added, so the header never shows the previous list's name.
                    removeListTitle();
                    for (TrayListViewUpdateListener l : mTrayListViewUpdateListeners) {
                        l.onWishListChanged(newWishList);
                    }
                    addListTitle(newWishList);
                    refresh();
                }
            }
        }, timeToHide);

        // Runs immediately, not after the delay, so the focus state is updated while the loading
        // message is still shown.
        updateFocusBar(true);

        // Make a GetPriceDrop service call
        if (newWishList != null && StringUtils.isNotBlank(newWishList.getListId())) {
            List<ListItem> listItems = mDataSource.getListItems();
            triggerPriceDropNotifications(newWishList.getListId(), listItems, true);
        }

    }

    /**
     * Make a call to the {@link PriceDropDataSource} singleton
     * instance, to retrieve price drops for items of the given list.
     * The tray is refreshed when price drops are returned.
     *
     * If an exception is encountered, the failure is logged.
     *
     * @param listId for the wishlist we are requesting product
     * information for.
     * @param listItems {@link ListItem}s to look up.
     * @param fromStart When true, we have just switched onto a new
     * list. Otherwise, we will be loading the next page.
     */
    public void triggerPriceDropNotifications(final String listId, final List<ListItem> listItems, final boolean fromStart) {
        try {
            // Nothing is requested when the feature is off, the list id is blank, or there are no
            // items.
            if (WishListUtils.arePriceDropNotificationsEnabled() && StringUtils.isNotBlank(listId) &&
                    listItems != null && listItems.size() > 0) {
                // Submit call to fetch discounted prices for items in current wishlist.
                PriceDropDataSource
                        .INSTANCE
                        .getPriceDropForList(
                                listId,
                                listItems,
                                fromStart,
                                new PriceDropDataSource.PriceDropResponseCallbacks() {
                                    @Override
                                    public void complete(Object result) {
                                        // Refresh the tray when any price drops were returned.
                                        final GetPriceDropsResponse priceDropInformation = (GetPriceDropsResponse)result;
                                        // A response with a null or empty price-drop list does not
                                        // trigger a refresh.
                                        if (priceDropInformation != null && priceDropInformation.getPriceDrops () != null && !priceDropInformation.getPriceDrops ().isEmpty()) {
                                            TrayManager.this.onTrayRefresh();
                                        }
                                    }

                                    @Override
                                    public void error() {
                                        DebugUtil.Log.e(TAG, "getPriceDropForList resulted in an error.");
                                        FlingMetricsLogger.getInstance().logItemPriceDropFetchFailed();
                                    }
                                });
            }
        } catch (Exception e){
            // Exceptions thrown while submitting the request log the same failure metric as the
            // asynchronous error callback.
            FlingMetricsLogger.getInstance().logItemPriceDropFetchFailed();
            DebugUtil.Log.e(TAG, "getPriceDropForList failed to execute with exception:", e);
        }
    }

    /**
     * Inserts a header item holding the list title at index 0 of the placeholder manager's items.
     * It does nothing unless the list is non-null and the adapter holds at least one item, so an
     * empty tray gets no header.
     */
    private void addListTitle(ListList list) {
        if (list != null && mTrayListViewAdapter != null && mTrayListViewAdapter.getPlaceholderManager() != null
                && mTrayListViewAdapter.getPlaceholderManager().getItems() != null
                && mTrayListViewAdapter.getItems() != null && mTrayListViewAdapter.getItems().size() > 0) {
            // Locks on the placeholder manager while the old header is removed and the new one
            // inserted, so the two steps happen together.
            synchronized(mTrayListViewAdapter.getPlaceholderManager()) {
                removeListTitle();
                TrayItem itemTitle = TrayItem.getHeaderItem(list.getListTitle());
                mTrayListViewAdapter.getPlaceholderManager().getItems().add(0, itemTitle);
                mTrayListViewAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Only index 0 is checked and removed, and only when it is a header item. The adapter is not
     * notified here; the callers in this class follow with refresh or notifyDataSetChanged.
     */
    private void removeListTitle() {
        List<TrayItem> items = mTrayListViewAdapter.getPlaceholderManager().getItems();
        if (items != null && items.size() > 0) {
           TrayItem item = items.get(0);
           if (item.isListHeaderItem()) {
               mTrayListViewAdapter.getPlaceholderManager().getItems().remove(item);
           }
        }

    }

    @Override
    public void onTrayRefresh() {
        refresh();
    }

    @Override
    public void onNewWishListPageLoaded(List<ListItem> listItems) {
        // When new wishlist page is loaded, we don't scroll.
        // Currently the scroll when wish list switches is handled in the onWishListChanged(newWishList) event listener callback.
        updateFocusBar(false);
        // Refresh is posted to run after the current message on this thread, instead of inline.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // Trigger a tray refresh after the focus bar is updated.
                refresh();
            }
        });

        if (mDataSource.getCurrentWishList() != null) {
            // fromStart is false and only the newly loaded page's items are passed, so price drops
            // are requested for the next page alone.
            triggerPriceDropNotifications(mDataSource.getCurrentWishList().getListId(), listItems, false);
        }
    }

    /**
     * Reloads the current wish list when it has been updated.
     */
    @Override
    public void onWishListUpdated() {
        if (mDataSource != null) {
            // Switching to the list that is already current reloads its contents.
            mDataSource.switchToWishList(mDataSource.getCurrentWishList());
        }
    }

    /**
     * Switches the tray to the list that a web page added an item to (a list of the default type
     * when the page gives none).
     */
    @Override
    public void onWishlistChanged(String listId, String listName, String listType) {
        // Builds a minimal list object from the web page's id, name and type; a blank type maps to
        // the wish-list subtype, otherwise ListType.get maps the given type string.
        ListList wishList = new ListList();
        wishList.setListId(listId);
        wishList.setListTitle(listName);
        wishList.setSubtype(StringUtils.isBlank(listType) ? WishListUtils.ListType.WISH_LIST.getValue()
                : WishListUtils.ListType.get(listType).getValue());
        // Called before the switch so the loading start time is recorded and the loading message
        // shown before onWishListChanged reads the elapsed time.
        onSwitchList(wishList);
        if (mDataSource != null) {
            mDataSource.switchToWishList(wishList);
        }
    }

    public void showTransitionMessage(String message) {
        if (mFlingManager != null && mTrayStatusHandler != null) {
            // The message is shown only when the fling UI is visible and expanded.
            if (mFlingManager.isVisible() && !mFlingManager.isCollapsed()) {
                mTrayStatusHandler.showTrayTransitionView(message);
            }
        }
    }

    public Context getContext() {
        return mActivity;
    }

    public TrayItemAnimators getTrayItemAnimators() {
        return mTrayItemAnimators;
    }

    public AnimatorTracker getAnimatorTracker() {
        return mEndOnPauseAnimators;
    }

    public TrayListView getTrayListView() {
        return mTrayListView;
    }

    public List<TrayItem> getItems() {
        // Returns null after destroy.
        return (mTrayListViewAdapter == null) ? null : mTrayListViewAdapter.getItems();
    }

    public void setItems(List<TrayItem> trayItems) {
        if (mTrayListViewAdapter != null) {
            mTrayListViewAdapter.setItems(trayItems);
            refresh();
        }
    }

    public int getItemCount() {
        // Returns 0 after destroy.
        return (mTrayListViewAdapter == null) ? 0 : mTrayListViewAdapter.getCount();
    }

    /**
     * Brings every tray view in line with the current item count, and returns silently if any
     * dependency is null, for example after destroy.
     */
    public void refresh() {
        if (mTrayListViewAdapter == null || mTrayStatusHandler == null ||
                mFlingManager == null || mDataSource == null) {
            return;
        }

        // Refresh the list view.
        mTrayListViewAdapter.notifyDataSetChanged();

        // hide tray transition view.
        mTrayStatusHandler.hideTrayTransitionView();

        // The zero-item view appears only when the tray is empty and the fling UI is visible and
        // expanded; in every other case it is hidden.
        if (getItemCount() == 0) {
            // Fling may not be visible even when zero items in the tray.
            if (mFlingManager.isVisible() && !mFlingManager.isCollapsed()) {
                mTrayStatusHandler.showTrayZeroItemView(mDataSource.getCurrentWishList());
            } else {
                mTrayStatusHandler.hideTrayZeroItemView();
            }
        } else {
            mTrayStatusHandler.hideTrayZeroItemView();
        }

        // Re-evaluated last, because it depends on the item count that may just have changed.
        handleTraySingleItemView();
    }

    public Drawable getPlaceHolderDrawable() {
        return mTrayItemPlaceholderManager.getBiscuitizedFlingTarget();
    }

    public void addPlaceholder(FlingData flingData, long animationDurationMs) {
        if (mTrayListViewAdapter != null) {
            // With items already in the tray the placeholder is added with an animation; with an
            // empty tray any old placeholders are cleared and a single placeholder is added
            // without one.
            if (mTrayListViewAdapter.getCount() > 0) {
                mTrayItemPlaceholderManager.addPlaceholderAnimated(flingData, animationDurationMs);
            } else {
                // Clear any existing placeholders
                mTrayItemPlaceholderManager.removeAllPlaceholders();

                // add a placeholder
                mTrayItemPlaceholderManager.addPlaceholder(flingData);
            }
        }
    }

    public void removePlaceholder(FlingData flingData) {
        if (mTrayItemPlaceholderManager != null) {
            mTrayItemPlaceholderManager.removePlaceholder(flingData);
        }
    }

    public void removePlaceholder(FlingData flingData, long animationDuration, ResetAnimatorSetBuilder animatorSetBuilder) {
        if (mTrayItemPlaceholderManager != null) {
            mTrayItemPlaceholderManager.removePlaceholderAnimated(flingData, animationDuration, animatorSetBuilder);
        }
    }

    public void cancelPlaceholder(FlingData flingData) {
        if (mTrayItemPlaceholderManager != null) {
            mTrayItemPlaceholderManager.cancelPlaceholder(flingData);
        }
    }

    public void beginTransitionToRegularItem(FlingData flingData, Rect itemRect, long animationDuration, float duplicateItemStartScale, FlingAnimatorSetBuilder animatorSetBuilder) {
        if (mTrayItemPlaceholderManager != null) {
            mTrayItemPlaceholderManager.beginTransitionToRegularItem(flingData, itemRect, animationDuration, duplicateItemStartScale, animatorSetBuilder);
        }
    }

    public TrayItem finalizeTransitionToRegularItem(FlingData flingData) {
        return (mTrayItemPlaceholderManager == null) ? null : mTrayItemPlaceholderManager.finalizeTransitionToRegularItem(flingData);
    }

    public void addItem(TrayItem trayItem) {
        if (trayItem != null) {
            if (mTrayListViewAdapter != null) {
                mTrayListViewAdapter.addItem(trayItem);
            }
            // The add metric is logged for any non-null item, even when the adapter is already
            // gone.
            FlingMetricsLogger.getInstance().logAddAnItem(mPageType);
        }
    }

    public void removeItem(TrayItem trayItem) {
        if (mTrayListViewAdapter != null) {
            mTrayListViewAdapter.removeItemAnimated(trayItem);
        }
        // The remove metric is logged even when the adapter is null.
        FlingMetricsLogger.getInstance().logRemoveAnItem();
    }

    @Override
    public void onMoveItem(TrayItem item, ListList list) {
        if (mDataSource != null) {
            mDataSource.moveItem(item, list);
            // The move metric is logged only when the data source is present.
            FlingMetricsLogger.getInstance().logMoveAnItem();
        }
    }

    @Override
    public void onRemoveItem(TrayItem item) {
        // Menu removal takes the same path as removeItem, including its metric.
        removeItem(item);
    }

    /**
     * Show single item information when a new fling user has one item in the tray.
     */
    private void handleTraySingleItemView() {
        if (mTrayStatusHandler != null) {
            // Besides a new fling user with exactly one item, the tip also requires an undismissed
            // tutorial in the FLING_AGAIN state and a current wish list. In every other case the
            // view is hidden, which notifies status listeners only if it was visible.
            if (!mTutorialManager.isTutorialDismissed() &&
                    mTutorialManager.getTutorialState() == TutorialState.FLING_AGAIN &&
                    getItemCount() == 1 && DataSourceWrapper.getInstance().getCurrentWishList() != null &&
                    isNewFlingUser) {
                mTrayStatusHandler.showTraySingleItemView();
            } else {
                mTrayStatusHandler.hideTraySingleItemView();
            }
        }
    }

    /*
     * This is to show a transition view between switching wish lists.
     */
    public void onSwitchList(ListList newWishList) {
        // Recorded under the WishListLoadingStart key that onWishListChanged reads to compute how
        // long the message has been shown.
        TimerUtil.recordEventTime(FlingTimingEventType.WishListLoadingStart.name());
        if (mTrayStatusHandler != null) {
            // Show loading the newly select wish list page.
            String loadingWishListText =
                    String.format(mResources.getString(R.string.fling_tray_transition_view_loading_wish_list),
                            newWishList.getListTitle());
            showTransitionMessage(loadingWishListText);
        }
    }

    /*
     * Updates the selection state of the tray items to match the current ASIN.
     */
    public void updateFocusBar(final boolean needScrollToCenter) {
        // Deferred until after the list view's next layout pass, and the current ASIN is read when
        // the task runs, not when it is scheduled.
        ViewUtil.runAfterNextLayoutPass(mTrayListView, new Runnable() {

            @Override
            public void run() {
                String currentAsin = FlingBindingManager.getInstance().binding().bActivityHelpers.getAsin();
                setItemState(currentAsin, needScrollToCenter);
            }
        });
    }

    public void setNewFlingUser(boolean isNewFlingUser) {
        this.isNewFlingUser = isNewFlingUser;
    }

    public boolean getNewFlingUser() {
        return this.isNewFlingUser;
    }

    /**
     * Example: three items with one matching the ASIN become one SELECTED and two UNSELECTED; with
     * no match, all three become INITIAL. The adapter is then notified so the new states are
     * drawn.
     */
    private void setItemState(String currentAsin, boolean needScrollToCenter) {
        List<TrayItem> items = getItems();
        TrayItem currSelectedItem = findCurrSelectedItem(items, currentAsin);
        for (TrayItem item : items) {
            if (item == currSelectedItem) {
                item.setCurrentState(TrayItem.ItemState.SELECTED);
            } else {
                if (currSelectedItem != null)
                    item.setCurrentState(TrayItem.ItemState.UNSELECTED);
                else
                    item.setCurrentState(TrayItem.ItemState.INITIAL);
            }
        }
        if (needScrollToCenter) {
            scrollItemToCenter(currSelectedItem);
        }
        mTrayListViewAdapter.notifyDataSetChanged();
    }

    private boolean isMatch(String parent, String child) {
        // Case-insensitive; a null on either side is no match, so a null current ASIN selects
        // nothing.
        if (parent != null && child != null) {
            return parent.equalsIgnoreCase(child);
        }
        return false;
    }

    private void scrollItemToCenter(TrayItem selectedItem) {
        if (selectedItem != null) {
            // The adapter position is captured now, and the scroll runs in a later message on this
            // thread.
            final int selectedItemPosition = mTrayListViewAdapter.getPosition(selectedItem);
            // Center aligning the selected item
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    // Offset that centers one item: for example a 1000 px visual width and a 200
                    // px item give 400 px.
                    int focusPointFromLeft = (mTrayListView.getVisualWidth() - mTrayListView.getTrayItemVisualWidth()) / 2;
                    mTrayListView.smoothScrollToPositionFromTop(selectedItemPosition, focusPointFromLeft, SCROLL_DURATION);
                }
            });
        }
    }

    private TrayItem findCurrSelectedItem(List<TrayItem> items, String currentAsin) {
        // The first item with product info whose ASIN matches wins; items without product info are
        // skipped.
        for (TrayItem item : items) {
            if(item.getProductInfo() != null && isMatch(item.getProductInfo().getAsin(), currentAsin)) {
                return item;
            }
        }
        return null;
    }

}
