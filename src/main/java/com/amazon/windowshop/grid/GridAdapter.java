/*
 * Serves a paged product list to a grid view. loadData starts page requests through the service
 * and tracks them in mRequests until onResponseReceived merges the returned items into the
 * controller's shared items model. After any change it notifies the registered observers. getCount
 * and getItemViewType add trailing cells after the real items: row-padding blanks plus a loading
 * cell while requests are pending, or a single see-more cell once results run out. getView binds
 * item data into recycled item views and trims rows to fit a line budget, while onScroll starts
 * the next page as the user nears the end. Nearly every method asserts it runs on the foreground
 * thread, and the pagination counters survive recreation through onSaveInstanceState and the
 * constructor's Bundle.
 */
package com.amazon.windowshop.grid;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.content.Context;
import android.content.res.Resources;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.amazon.mShop.util.UIUtils;
import com.amazon.mShop.control.item.ClickStreamStep;
import com.amazon.mShop.control.item.ClickStreamTag;
import com.amazon.mShop.platform.AppLocale;
import com.amazon.mShop.platform.WindowshopLocale;
import com.amazon.windowshop.R;
import com.amazon.windowshop.fling.FlingIntegration;
import com.amazon.windowshop.grid.model.item.Item;
import com.amazon.windowshop.grid.model.item.ItemsModel;
import com.amazon.windowshop.grid.service.GridServiceAdapter;
import com.amazon.windowshop.grid.service.GridServiceRequest;
import com.amazon.windowshop.grid.service.GridServiceResponse;
import com.amazon.windowshop.grid.service.GridServiceTask;
import com.amazon.windowshop.sipflow.SipFlowIntegration;
import com.amazon.windowshop.sipflow.SmartCardFetcher;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Acts as the grid's list adapter, scroll listener and click-stream step at once. The items
 * themselves live in the controller's model, and this class only keeps in-flight requests and
 * pagination counters around that list.
 */
public final class GridAdapter implements AbsListView.OnScrollListener, ListAdapter, ClickStreamStep {
    /**
     * The ordinals of these constants are the adapter's view type ids, and getViewTypeCount
     * returns the number of constants, so both stay consistent if a constant is added.
     */
    private enum ItemViewType {
        NORMAL,
        SEEMORE,
        LOADING,
        BLANK
    }

    /**
     * showRefinements is fired by a tap on the see-more cell, and onPageFailed receives the list
     * index at which the failed page would have been inserted.
     */
    public interface GridAdapterListener {
        void showRefinements();
        void onPageFailed(int startIndex);
    }

    /**
     * Upper bound for a page, combined with the service's own maximum to give mBasePageSize.
     */
    private static final int GRID_REQUEST_SIZE = 32;
    /**
     * The three keys are written together by onSaveInstanceState, and the constructor restores
     * them only when the results-depleted key is present.
     */
    private static final String BUNDLE_KEY_GRID_RESULTS_DEPLETED = "com.amazon.windowshop.grid.resultsDepleted";
    private static final String BUNDLE_KEY_GRID_REMOVED_ITEMS = "com.amazon.windowshop.grid.removedItemCount";
    private static final String BUNDLE_KEY_GRID_REQUEST_ID = "com.amazon.windowshop.grid.requestId";

    /**
     * In-flight tasks keyed by task id. A non-empty map blocks new loads and makes the trailing
     * loading cell appear in getCount and getItemViewType.
     */
    private final Map<UUID, GridServiceTask> mRequests;
    private final GridController mController;
    private final GridServiceAdapter mService;
    private final Context mContext;
    private final DataSetObservable mDataSetObservable;
    private final int mBasePageSize;
    private final ItemViewProxy mItemViewProxy;
    private final GridView mGrid;
    private boolean mFirstPageCached;
    /**
     * Decides whether the slot after the row padding renders as a spinner (LOADING) or as an empty
     * BLANK view while requests are pending.
     */
    private boolean mShowSpinner;
    GridAdapterListener mAdapterListener;
    /**
     * The visible range recorded by onScroll is passed on to mGrid.onDataAdded. The last index is
     * exclusive, because it is first plus count.
     */
    private int mFirstVisibleItem;
    private int mLastVisibleItem;
    /**
     * Once true, loadData and onScroll stop requesting pages. If the list also reports more
     * results, a see-more cell is appended instead of a loading cell.
     */
    private boolean mResultsDepleted;
    /**
     * Sent with every request and compared with the request id stored on the controller's list. A
     * match means the current items belong to this paging session and loading should continue
     * after them.
     */
    private final UUID mRequestId;
    /**
     * Counts items removed locally. It is added to the list size to get the next server offset and
     * subtracted from a response's start index to get the list position. Example: with 40 items
     * loaded after 2 removals, the next request starts at 42 and its items are placed at index 40.
     */
    private int mRemovedItemCount;

    public GridAdapter(final Context context, final GridView grid,
                       final GridController controller,
                       final GridServiceAdapter service,
                       final ItemViewProxy itemViewProxy,
                       final GridThreadPool executor,
                       final Bundle savedState) {
        mShowSpinner = true;
        mRequests = new HashMap<UUID, GridServiceTask>();
        mDataSetObservable = new DataSetObservable();
        mFirstPageCached = false;
        mFirstVisibleItem = 0;
        mLastVisibleItem = 0;
        mContext = context;
        mGrid = grid;
        mController = controller;
        mService = service;
        // Hands the service this adapter, the controller and the executor before any request is
        // started.
        mService.initalize(this, controller, executor);

        /*
         * Take the min of GridServiceAdapter.getMaxRequestSize() and GRID_REQUEST_SIZE.
         */

        mBasePageSize = Math.min(mService.getMaxRequestSize(), GRID_REQUEST_SIZE);
        mItemViewProxy = itemViewProxy;

        // On restore, the saved request id lets loadData recognise the controller's existing items
        // and resume after them, and the depleted flag and removal count keep offsets consistent.
        // Without saved state, a fresh random id makes loadData start from index 0.
        if(savedState != null
                && savedState.containsKey(BUNDLE_KEY_GRID_RESULTS_DEPLETED)) {
            // restore the variables from our previously saved state
            mResultsDepleted = savedState.getBoolean(BUNDLE_KEY_GRID_RESULTS_DEPLETED);
            mRemovedItemCount = savedState.getInt(BUNDLE_KEY_GRID_REMOVED_ITEMS);
            mRequestId = UUID.fromString(savedState.getString(BUNDLE_KEY_GRID_REQUEST_ID));
        } else {
            // start from scratch
            mResultsDepleted = false;
            mRemovedItemCount = 0;
            mRequestId = UUID.randomUUID();
        }
    }

    public final void setGridAdapterListener(final GridAdapterListener listener) {
        mAdapterListener = listener;
    }

    public final void setShowSpinner(final boolean showSpinner) {
        mShowSpinner = showSpinner;
    }

    public final boolean wasFirstPageCached() {
        return mFirstPageCached;
    }

    /**
     * Returns false without doing anything while a request is in flight or results are depleted.
     * Otherwise it returns true, even when it only marks results depleted because nothing is left
     * to fetch.
     */
    public final boolean loadData() {
        if (mRequests.size() <= 0 && !mResultsDepleted) {
            int startIndex = 0;
            // Items from a different request id are treated as not ours, so paging restarts at 0.
            // Example: 32 items loaded and 0 removed gives startIndex 32.
            if (mController.mItems.getUnmodifiableList().getRequestId().equals(mRequestId)) {
                startIndex = mController.mItems.getUnmodifiableList().size() + mRemovedItemCount;
            }

            final Resources resources = mContext.getResources();
            // For a first load, a smaller first page sized per grid mode can be requested in
            // addition to the full page below, so two tasks run at once. Example: a first page of
            // 8 with a base of 32 issues requests (0, 8) and then (0, 32).
            if (startIndex == 0) {

                // see if this is our first request, i.e. startIndex == 0.
                // If so check if a smaller page size is specified

                int firstPageSize;
                if (mGrid.getGridMode() == GridMode.GRID) {
                    firstPageSize = resources.getInteger(R.integer.grid_view_first_page_request_size_grid);
                } else {
                    firstPageSize = resources.getInteger(R.integer.grid_view_first_page_request_size_list);
                }

                if(firstPageSize < mBasePageSize) {
                    // if the first page size is less then the base page size, then go ahead and request it

                    final GridServiceRequest gridServiceRequest =
                            new GridServiceRequest(mRequestId,
                                    0,
                                    firstPageSize,
                                    firstPageSize);

                    final GridServiceTask task = mService.startRequest(gridServiceRequest);
                    mRequests.put(task.getTaskId(), task);
                }
            }

            // if less than a full base page is loaded and nothing was removed, request the first full page again
            if (startIndex != 0 && startIndex < mBasePageSize && mRemovedItemCount == 0) {
                startIndex = 0;
            }

            /*
             * If the total count is known and the next page would go past it,
             * trim the request to the remaining items
             */
            int pageLoadCount = mBasePageSize;
            // A total of zero or less is treated as unknown and leaves the page untrimmed.
            // Example: total 50, 2 removed, start 32 and base 32 gives 64 > 52, so only 20 items
            // are requested.
            final int countOnLastRequest = mController.mItems.getUnmodifiableList().getTotalItems();
            if (countOnLastRequest > 0) {
                if ((startIndex + mBasePageSize) > countOnLastRequest + mRemovedItemCount) {
                    // trim request to max
                    pageLoadCount = countOnLastRequest + mRemovedItemCount - startIndex;
                }
            }

            // Zero means the offset sits exactly at the known total, so the list is marked
            // depleted instead of sending an empty request.
            if (pageLoadCount == 0) {
                mResultsDepleted = true;
            } else {
                final GridServiceRequest gridServiceRequest =
                        new GridServiceRequest(mRequestId,
                                startIndex,
                                pageLoadCount,
                                mBasePageSize);

                final GridServiceTask task = mService.startRequest(gridServiceRequest);
                mRequests.put(task.getTaskId(), task);
            }
            // Notifying here lets getCount add the loading cell for the request just started.
            notifyDataSetChanged();
            return true;
        }
        return false;
    }

    /**
     * Maps the request's server offset back to a list position by subtracting local removals.
     */
    public final void onResponseReceived(final GridServiceResponse response) {
        ThreadUtil.ASSERT_FOREGROUND();

        final int addIndex = response.getRequest().mStartIndex - mRemovedItemCount;

        // The task is forgotten before the status check, so a failed page also clears the
        // in-flight state and a later scroll can retry.
        mRequests.remove(response.getTaskId());
        if (response.getStatus() == GridServiceResponse.Status.SUCCESS
                && response.getItems() != null) {
            boolean wasItemUpdated = true;
            int firstChangedPosition = addIndex;

            final ItemsModel items = response.getItems();
            int lastChangedPosition = addIndex + items.size();

            // A page at list position 0 either replaces the list when its request id differs,
            // appends only its surplus over the current list, or changes nothing. Example: the
            // list holds 8 items and a 32-item page arrives, so items 8 to 31 are appended and the
            // changed range starts at 8.
            if (addIndex == 0) {
                if (!mController.mItems.getUnmodifiableList().getRequestId().equals(items.getRequestId())) {
                    /*completely new request we need to set the controller items
                    and we only do this for the initial first page*/
                    mController.setItems(items);

                    if (response.getRefinements() != null) {
                        mController.setRefinements(response.getRefinements());
                    }
                } else if (items.size() > mController.mItems.getUnmodifiableList().size()) {
                    /*new items are bigger than the current items so just add
                    the difference so we reconcile*/
                    firstChangedPosition = mController.mItems.getUnmodifiableList().size();
                    lastChangedPosition = items.size()-1;

                    final List<Item> toAdd = items.subList(
                            mController.mItems.getUnmodifiableList().size(), items.size());
                    mController.addItems(toAdd);
                } else {
                    /*we've reconciled so no changes, also this will keep the normal
                   pagination unaltered.*/
                    wasItemUpdated = false;
                }
            } else {
                //we're not on the first pageload so no need to reconcile, just add
                mController.addItems(response.getItems());
            }

            //check against controller items as they maybe have changed by this point
            final int totalCollectedItemCount = mController.mItems.getUnmodifiableList().size();
            //check against the total count reported to the controller
            final int totalAvailableItemCount = mController.mItems.getUnmodifiableList().getTotalItems();
            // Compares against the controller's list after the merge. A reported total of zero
            // also satisfies this check.
            if (totalCollectedItemCount >= totalAvailableItemCount) {
                mResultsDepleted = true;
            }

            //this is how we know we have paginated through all results
            if (items.size() < response.getRequest().mNumberOfItems) {
                mResultsDepleted = true;
            }

            // Skipped when reconciliation found nothing new, so the grid is not told about data
            // that did not change.
            if (wasItemUpdated) {
                mGrid.onDataAdded(firstChangedPosition, mFirstVisibleItem, lastChangedPosition, mLastVisibleItem);
            }

            notifyDataSetChanged();

        } else {
            // The listener gets the list index of the missing page, observers are notified so the
            // loading cell disappears, and a network alert is shown.
            if (mAdapterListener != null) {
                mAdapterListener.onPageFailed(addIndex);
            }
            notifyDataSetChanged();
            UIUtils.showNetworkFailureAlert(null);
        }
    }

    /**
     * Cancels and forgets every pending task without notifying observers, so the loading cell
     * stays until the next notification. Clearing the map also lets loadData start again.
     */
    public final void cancel() {
        ThreadUtil.ASSERT_FOREGROUND();
        for (final GridServiceTask task : mRequests.values()) {
            task.cancel();
        }
        mRequests.clear();
    }

    public final void stop() {
        ThreadUtil.ASSERT_FOREGROUND();
        cancel();
    }

    @Override
    public final Item getItem(final int position) {
        ThreadUtil.ASSERT_FOREGROUND();
        if (position < mController.mItems.getUnmodifiableList().size() && position >= 0) {
            return mController.mItems.getUnmodifiableList().get(position);
        }
        return null;
    }

    /**
     * Pending requests are cancelled first, because onResponseReceived maps their start index
     * using mRemovedItemCount, which changes here. The reported total shrinks only when the
     * removal succeeded and a controller listener exists, but the removal count grows either way.
     */
    public final void removeItem(final int position) {
        ThreadUtil.ASSERT_FOREGROUND();
        cancel();
        final List<Item> items = new ArrayList<Item>();
        items.add(mController.mItems.getUnmodifiableList().get(position));
        if (mController.mItems.removeAll(items) && mController.mListener != null) {
            final int totalItems = mController.mItems.getTotalItems();
            mController.mItems.setTotalItems(totalItems - items.size());
            mController.mListener.onItemsRemoved(items);
        }
        mRemovedItemCount += items.size();
        notifyDataSetChanged();
    }

    @Override
    public final long getItemId(final int position) {
        ThreadUtil.ASSERT_FOREGROUND();
        // Positions double as ids, so an id follows its slot and not the item in it.
        return position;
    }

    @Override
    public final int getViewTypeCount() {
        return ItemViewType.values().length;
    }

    /**
     * Real items are NORMAL. With requests pending, the slot just after the row padding is LOADING
     * or BLANK. Past the end with results depleted and more available, the slot is SEEMORE. Any
     * other trailing slot, such as the padding cells, falls through to NORMAL, and getView draws
     * it as an empty item view because getItem returns null there.
     */
    @Override
    public final int getItemViewType(final int position) {
        if (position < mController.mItems.getUnmodifiableList().size()) {
            return ItemViewType.NORMAL.ordinal();
        }

        if (mRequests.size() > 0
                && position == mController.mItems.getUnmodifiableList().size() + getNumBlankViewsToNextRow()) {
            if (mShowSpinner) {
                return ItemViewType.LOADING.ordinal();
            } else {
                return ItemViewType.BLANK.ordinal();
            }
        }

        if (mResultsDepleted && mController.mItems.getUnmodifiableList().getHasMore()) {
            return ItemViewType.SEEMORE.ordinal();
        }
        return ItemViewType.NORMAL.ordinal();
    }

    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent) {
        ThreadUtil.ASSERT_FOREGROUND();
        final int viewType = getItemViewType(position);
        // The click listener is attached only when the view is inflated. A recycled see-more view
        // keeps it, and it reads mAdapterListener at click time.
        if (viewType == ItemViewType.SEEMORE.ordinal()) {
            View itemView = convertView;
            if (itemView == null) {
                itemView = LayoutInflater.from(mContext).
                        inflate(R.layout.grid_item_see_more_results, null);
                final TextView seeMoreView = (TextView) itemView;
                seeMoreView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        if (mAdapterListener != null) {
                            mAdapterListener.showRefinements();
                        }
                    }
                });

            }
            return itemView;
        } else if (viewType == ItemViewType.LOADING.ordinal()) {
            View itemView = convertView;
            if (itemView == null) {
                itemView = LayoutInflater.from(mContext).
                        inflate(R.layout.grid_item_loading_more_results, null);
            }
            // Centers the loading tile horizontally. Example: a width of 1000 with 4 columns gives
            // tiles of 250, so the shift is 500 - 125 = 375. The divisions are integer before
            // conversion to float.
            final int tileWidth = mGrid.getWidth() / mGrid.getNumColumns();
            float xTrans = mGrid.getWidth() / 2 - tileWidth / 2;
            itemView.setTranslationX(xTrans);
            return itemView;
        } else if (viewType == ItemViewType.BLANK.ordinal()) {
            View itemView = convertView;
            if (itemView == null) {
                itemView = new View(mContext);
            }
            return itemView;
        } else {
            final ItemViewProxy proxy = mItemViewProxy;
            ItemView itemView = (ItemView) convertView;
            final Item item = getItem(position);
            // Re-inflates when there is no recycled view or its layout differs from the proxy's
            // current layout. The holder, star height, locale typeface and click listener are set
            // up only here, so recycled views keep them.
            if (itemView == null || itemView.getLayoutResourceId() != proxy.mItemViewResourceId) {
                itemView = (ItemView) LayoutInflater.from(proxy.mActivity)
                        .inflate(proxy.mItemViewResourceId, null);
                final ViewHolder holder = new ViewHolder(itemView);
                itemView.setViewHolder(holder);
                itemView.setLayoutResourceId(proxy.mItemViewResourceId);
                if (holder.stars != null) {
                    holder.stars.setStarHeight(proxy.mActivity.getResources()
                            .getDimensionPixelSize(R.dimen.fontRegular));
                }
                if (holder.title != null) {
                    // locale specific title fonts
                    final AppLocale current = WindowshopLocale.getCurrent();
                    if (current == AppLocale.ZH_CN) {
                        holder.title.setTypeface(proxy.mTypefaceFactory.getMYingHeiSTypeface());
                    } else if (current == AppLocale.JA_JP) {
                        holder.title.setTypeface(proxy.mTypefaceFactory.getTBGothicMedTypeface());
                    }
                }
                itemView.setOnClickListener(new PositionClickListener(proxy, itemView));
            }
            // Position -1 marks a padding cell with no item behind it.
            itemView.setPosition(item == null ? -1 : position);
            proxy.setItemViewSelected(itemView);
            final ViewHolder viewHolder = itemView.getViewHolder();

            // Padding cells hide their description and image and return before any item binding.
            if (item == null) {
                viewHolder.setDescriptionVisibility(View.GONE);
                if (viewHolder.productImage != null) {
                    viewHolder.productImage.setVisibility(View.GONE);
                }
                return itemView;
            }
            viewHolder.setDescriptionVisibility(View.VISIBLE);

            // displayed rank is one based
            final int rank = position + 1;
            // The image request is keyed by list position in the proxy's image cache.
            proxy.updateProductImage(item, proxy.mImageCache.request(position), viewHolder);
            final Activity activity = proxy.mActivity;
            final ImageView productImage = itemView.getViewHolder().productImage;
            if (productImage != null) {
                FlingIntegration.hookUpProductView((FragmentActivity) activity, productImage, itemView, item.getAsin(), rank);
            }

            // The card is cleared first so a recycled view never shows the previous item's card. A
            // fetch starts only when the item has no card and none is pending, and the pending
            // flag on the item stops a second view from fetching the same card. A fetch still
            // running on this recycled view is cancelled before the new one.
            itemView.setSmartCard(null);
            if (item.getSmartCard() == null && !item.isSmartCardRequestPending()) {
                if (itemView.isSmartCardRequestPending()) {
                    itemView.getSmartCardFetcher().cancel(true);
                }
                item.setSmartCardRequestPending(true);
                itemView.setSmartCardFetcher(SmartCardFetcher.retrieveSmartCardAsync(itemView, item.getAsin(), item));
            } else {
                itemView.setSmartCard(item.getSmartCard());
                SipFlowIntegration.getIntegrator().hookup(itemView);
            }

            if (viewHolder.title != null) {
                // The title is prefixed with the one-based rank, so position 4 reads "5. "
                // followed by the title.
                viewHolder.title.setText(Integer.toString(rank) + ". " + item.getTitle());
                viewHolder.title.setMaxLines(proxy.mMaxTitleLines);
            }
            if (viewHolder.byline != null) {
                viewHolder.byline.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(item.getGridByLine())) {
                    viewHolder.byline.setVisibility(View.VISIBLE);
                    viewHolder.byline.setText(item.getGridByLine());
                }
            }
            if (viewHolder.fasttrack != null) {
                viewHolder.fasttrack.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(item.getFasttrackMessage())) {
                    viewHolder.fasttrack.setVisibility(View.VISIBLE);
                    viewHolder.fasttrack.setText(item.getFasttrackMessage());
                }
            }
            if (viewHolder.scarcity != null) {
                viewHolder.scarcity.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(item.getScarcityMessage())) {
                    viewHolder.scarcity.setVisibility(View.VISIBLE);
                    viewHolder.scarcity.setText(item.getScarcityMessage());
                }
            }
            if (viewHolder.preorder != null) {
                viewHolder.preorder.setVisibility(View.GONE);
                if (item.getIsPreorder()) {
                    viewHolder.preorder.setVisibility(View.VISIBLE);
                    viewHolder.preorder.setText(proxy.mActivity.getResources()
                            .getString(R.string.available_for_preorder));
                }
            }

            // The price flag is also used by the MAP notice, which appears only when no price is
            // shown and the item violates MAP.
            final boolean hasPrice = !TextUtils.isEmpty(item.getPrice());
            if (viewHolder.price != null) {
                viewHolder.price.setVisibility(View.GONE);
                if (hasPrice) {
                    viewHolder.price.setVisibility(View.VISIBLE);
                    viewHolder.price.setText(item.getPrice());
                }
            }
            if (viewHolder.priceMapText != null) {
                viewHolder.priceMapText.setVisibility(View.GONE);
                if (!hasPrice && item.doesPriceViolateMap()) {
                    viewHolder.priceMapText.setVisibility(View.VISIBLE);
                    viewHolder.priceMapText.setText(proxy.mActivity.getResources()
                            .getString(R.string.item_breaks_map_tap_for_price));
                }
            }
            if (viewHolder.points != null) {
                viewHolder.points.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(item.getPointValue())) {
                    viewHolder.points.setVisibility(View.VISIBLE);
                    viewHolder.points.setText(proxy.mActivity.getResources()
                            .getString(R.string.points, item.getPointValue()));
                }
            }
            // The badge is considered only when a price view exists. The first match wins, in the
            // order add-on, Pantry, Fresh, Plus, Prime, and with no match the badge stays hidden.
            if (viewHolder.price != null && viewHolder.badge != null) {
                viewHolder.badge.setVisibility(View.GONE);
                if (item.isAddOnItem()) {
                    viewHolder.badge.setVisibility(View.VISIBLE);
                    viewHolder.badge.setContentDescription(proxy.mActivity.getResources()
                            .getString(R.string.access_eligible_for_addon));
                    viewHolder.badge.setImageResource(R.drawable.addon_badge);
                } else if (item.isEligibleForPrimePantryShipping()) {
                    viewHolder.badge.setVisibility(View.VISIBLE);
                    viewHolder.badge.setContentDescription(proxy.mActivity.getResources()
                            .getString(R.string.dp_eligible_for_prime_pantry));
                    viewHolder.badge.setImageResource(R.drawable.prime_pantry);
                } else if (item.isEligibleForPrimeFreshShipping()) {
                    viewHolder.badge.setVisibility(View.VISIBLE);
                    viewHolder.badge.setContentDescription(proxy.mActivity.getResources()
                            .getString(R.string.dp_eligible_for_prime_fresh));
                    viewHolder.badge.setImageResource(R.drawable.prime_fresh);
                } else if (item.isEligibleForPrimePlusShipping()) {
                    viewHolder.badge.setVisibility(View.VISIBLE);
                    viewHolder.badge.setContentDescription(proxy.mActivity.getResources()
                            .getString(R.string.dp_eligible_for_prime_plus));
                    viewHolder.badge.setImageResource(R.drawable.prime_plus);
                } else if (item.isEligibleForPrimeShipping()) {
                    viewHolder.badge.setVisibility(View.VISIBLE);
                    viewHolder.badge.setContentDescription(proxy.mActivity.getResources()
                            .getString(R.string.dp_eligible_for_prime));
                    viewHolder.badge.setImageResource(R.drawable.prime_ws);
                }
            }
            if (viewHolder.buyingOptions != null) {
                viewHolder.buyingOptions.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(item.getFormattedUsedAndNew())) {
                    viewHolder.buyingOptions.setVisibility(View.VISIBLE);
                    viewHolder.buyingOptions.setText(item.getFormattedUsedAndNew());
                }
            }
            if (viewHolder.stars != null) {
                viewHolder.stars.setVisibility(View.GONE);
                if (item.getAverageOverallRating() > 0.0) {
                    viewHolder.stars.setVisibility(View.VISIBLE);
                    // The rating is set in half-star units, so 4.3 becomes 8.6 and rounds to 9.
                    // The plural form uses the ceiling, so 4.3 selects the form for 5.
                    viewHolder.stars.setRating((int) Math.round(item.getAverageOverallRating() * 2.0));
                    final String starsText = proxy.mActivity.getResources()
                            .getQuantityString(R.plurals.access_item_view_review_star,
                                    (int) Math.ceil(item.getAverageOverallRating()));
                    viewHolder.stars.setContentDescription(item.getAverageOverallRating() + " " + starsText);
                }
            }
            if (viewHolder.reviewCount != null) {
                viewHolder.reviewCount.setVisibility(View.GONE);
                if (item.getReviewCount() > 0) {
                    viewHolder.reviewCount.setVisibility(View.VISIBLE);
                    final AppLocale current = WindowshopLocale.getCurrent();
                    // The count is grouped with the current app locale's number format before
                    // being placed into the proxy's format string.
                    viewHolder.reviewCount.setText(String.format(proxy.mReviewCountFormat,
                            NumberFormat.getInstance(current.locale).format(item.getReviewCount())));
                }
            }
            if (viewHolder.recsFixText != null) {
                viewHolder.recsFixText.setVisibility(View.VISIBLE);
                // A new listener is attached on every bind, so it carries the current position and
                // item of a recycled view.
                viewHolder.recsFixText.setOnClickListener(new FixRecommendationClickListener(proxy, position, item));
            }

            // shrink the description until it fits into the maximum number of lines
            final int maxTotalLines = proxy.mMaxTotalLines;
            // The budget counts one row per visible text view. Price and badge share one row, and
            // stars and review count share one row.
            int titleLines = Math.min(proxy.mMaxTitleLines,
                    proxy.countMultiLine(viewHolder.title, proxy.mMaxTitleLines));
            int totalLines = Math.min(proxy.mMaxTitleLines, proxy.countMultiLine(viewHolder.title, 1))
                    + ItemViewProxy.countIfVisible(viewHolder.byline)
                    + proxy.countMultiLine(viewHolder.fasttrack, 1)
                    + ItemViewProxy.countIfVisible(viewHolder.scarcity)
                    + ItemViewProxy.countIfVisible(viewHolder.preorder)
                    + ItemViewProxy.countIfVisible(viewHolder.points)
                    + ItemViewProxy.countIfVisible(viewHolder.buyingOptions)
                    + ItemViewProxy.countIfVisible(viewHolder.priceMapText);
            if (ItemViewProxy.countIfVisible(viewHolder.price) + ItemViewProxy.countIfVisible(viewHolder.badge) > 0) {
                totalLines++;
            }
            if (ItemViewProxy.countIfVisible(viewHolder.stars)
                    + ItemViewProxy.countIfVisible(viewHolder.reviewCount) > 0) {
                totalLines++;
            }
            totalLines += ItemViewProxy.countIfVisible(viewHolder.recsFixText);

            // Over budget, rows are dropped in a fixed order, each only while still over: one
            // title line, then fasttrack, then buying options, then a second title line. Example:
            // max 6, total 8 and 3 title lines gives 2 title lines and a total of 7, and hiding a
            // one-line fasttrack brings the total to 6, so nothing else is dropped.
            if (totalLines > maxTotalLines && titleLines > 1) {
                titleLines--;
                totalLines--;
            }
            final int fasttrackLines = proxy.countMultiLine(viewHolder.fasttrack, 1);
            if (totalLines > maxTotalLines && fasttrackLines > 0) {
                viewHolder.fasttrack.setVisibility(View.GONE);
                totalLines -= fasttrackLines;
            }
            final int buyingOptionsLines = ItemViewProxy.countIfVisible(viewHolder.buyingOptions);
            if (totalLines > maxTotalLines && buyingOptionsLines > 0) {
                viewHolder.buyingOptions.setVisibility(View.GONE);
                totalLines -= buyingOptionsLines;
            }
            if (totalLines > maxTotalLines && titleLines > 1) {
                titleLines--;
            }
            // The title always keeps at least one line.
            if (titleLines <= 0) {
                titleLines = 1;
            }
            if (viewHolder.title != null) {
                viewHolder.title.setMaxLines(titleLines);
            }
            return itemView;
        }
    }

    /**
     * An empty list reports zero cells even with a request pending, so no loading cell appears
     * before the first items. Otherwise the extra cells are the padding plus one loading cell, or
     * a single see-more cell.
     */
    @Override
    public final int getCount() {
        ThreadUtil.ASSERT_FOREGROUND();
        int count = mController.mItems.getUnmodifiableList().size();

        if (count == 0) {
            return 0;
        }

        int extra = 0;
        if (mRequests.size() > 0) {
            extra = getNumBlankViewsToNextRow() + 1;
        } else if (mResultsDepleted && mController.mItems.getUnmodifiableList().getHasMore()) {
            extra = 1;
        }

        count += extra;
        return count;
    }

    /**
     * Returns the blank cells needed to finish the last partial row, so the loading cell starts a
     * new row. Example: 10 items in 4 columns leaves a remainder of 2, and (2 + 1) * 4 - 10 gives
     * 2 blanks, so the loading cell is at position 12.
     */
    private int getNumBlankViewsToNextRow() {
        final int numItems = mController.mItems.getUnmodifiableList().size();
        final int items = numItems % mGrid.getNumColumns();
        return items == 0? 0 : (numItems / mGrid.getNumColumns() + 1) * mGrid.getNumColumns() - numItems;
    }

    @Override
    public final boolean hasStableIds() {
        return true;
    }

    @Override
    public final boolean isEmpty() {
        // Always returns false, so the view never treats the adapter as empty, even with zero
        // cells.
        return false;
    }

    @Override
    public final void registerDataSetObserver(final DataSetObserver observer) {
        ThreadUtil.ASSERT_FOREGROUND();
        mDataSetObservable.registerObserver(observer);
    }

    @Override
    public final void unregisterDataSetObserver(final DataSetObserver observer) {
        ThreadUtil.ASSERT_FOREGROUND();
        mDataSetObservable.unregisterObserver(observer);
    }

    @Override
    public final boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public final boolean isEnabled(final int position) {
        return true;
    }

    @Override
    public final ClickStreamTag getClickStreamTag() {
        // The click-stream tag comes from the service that produced the results.
        return mService.getClickStreamTag();
    }

    /**
     * Every data change funnels through here, so the observers are called on the foreground
     * thread.
     */
    private void notifyDataSetChanged() {
        ThreadUtil.ASSERT_FOREGROUND();
        mDataSetObservable.notifyChanged();
    }

    @Override
    public final void onScroll(final AbsListView view, final int firstVisibleItem,
                         final int visibleItemCount, final int totalItemCount) {
        ThreadUtil.ASSERT_FOREGROUND();
        // The visible range is recorded on every scroll, even when no load follows, for use by the
        // next onDataAdded call.
        mFirstVisibleItem = firstVisibleItem;
        mLastVisibleItem = firstVisibleItem + visibleItemCount;

        if (!mResultsDepleted && mRequests.size() <= 0) {
            final int numItems = mController.mItems.getUnmodifiableList().size();
            // Loads when the last visible cell is within one base page of the end, or when the
            // list is still empty. Example: with 64 items and a base of 32, the next page starts
            // once the exclusive last visible index reaches 32.
            if ((visibleItemCount != 0 && mLastVisibleItem >= numItems - mBasePageSize)
                    || numItems == 0) {
                loadData();
            }
        }
    }

    @Override
    public final void onScrollStateChanged(final AbsListView view, final int scrollState) {
    }

    /**
     * Writes the three keys the constructor reads back, so the restored adapter resumes with the
     * same request id and offsets.
     */
    public final void onSaveInstanceState(final Bundle out) {
        out.putBoolean(BUNDLE_KEY_GRID_RESULTS_DEPLETED, mResultsDepleted);
        out.putInt(BUNDLE_KEY_GRID_REMOVED_ITEMS, mRemovedItemCount);
        out.putString(BUNDLE_KEY_GRID_REQUEST_ID, mRequestId.toString());
    }
}
