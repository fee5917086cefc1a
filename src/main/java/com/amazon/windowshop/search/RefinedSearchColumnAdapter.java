package com.amazon.windowshop.search;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amazon.mShop.net.HttpFetcher;
import com.amazon.mShop.util.UIUtils;
import com.amazon.mShop.control.item.ClickStreamTag;
import com.amazon.mShop.util.Util;
import com.amazon.windowshop.R;
import com.amazon.windowshop.grid.ColumnAdapterBase;
import com.amazon.windowshop.grid.GridDataSubscriber;
import com.amazon.windowshop.grid.Item;
import com.amazon.windowshop.net.GetRefinedSearchFetcher;
import com.amazon.windowshop.net.json.ItemList;

import java.util.List;

/**
 * Provides grid data for a Refined Search
 */
public class RefinedSearchColumnAdapter extends ColumnAdapterBase {

    /**
     * Text size and padding of the see more results cell, in inches.
     */
    private static final float SEE_MORE_RESULTS_TEXT_HEIGHT_INCHES = 0.11f;
    private static final float SEE_MORE_RESULTS_PADDING_INCHES = 0.2f;

    /**
     * Query used to search for items in this column.
     */
    private final String mQuery;

    /**
     * Refinements string. When it is non-empty, getCount omits the see more results cell.
     */
    private final String mQueryRefinements;

    /**
     * node id used to search for items in this column.
     */
    private final String mNodeID;

    /**
     * Search sort order to use in search query.
     */
    private final ItemList.SortOption mSortOrder;

    /**
     * Search prefix.
     */
    private final String mSearchPrefix;

    /**
     * qid used to identify search.
     */
    private String mQid;

    /**
     * True if the Search has more results
     */
    private boolean mHasMoreResults = true;

    /**
     * Available refinements for current search result.
     */
    private List<Refinement> mAvailableRefinements;

    /**
     * All sort options available for current search result.
     */
    private List<ItemList.SortOption> mSortOptions;

    /**
     * The node is always null with this constructor. sortOrder may be null.
     */
    public RefinedSearchColumnAdapter(GridDataSubscriber subscriber, String query,
            String refinements, ItemList.SortOption sortOrder, String searchPrefix) {
        super(subscriber);
        mQuery = query;
        mQueryRefinements = refinements;
        mNodeID = null;
        mSortOrder = sortOrder;
        mSearchPrefix = searchPrefix;
    }

    @Override
    public ClickStreamTag getClickStreamTag() {
        return ClickStreamTag.ORIGIN_SEARCH;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected Object startRequest(final int start, final int size) {
        if (THREAD_ASSERT) {
            ASSERT_FOREGROUND();
        }

        // setup call and subscriber
        final GetRefinedSearchFetcher.RefinedSearchParams searchParams = getRefinedSearchParamsForPage(start, size);
        final HttpFetcher.Subscriber<ItemList> itemListSubscriber = getJsonFetcherSubscriber();

        GetRefinedSearchFetcher fetcher = new GetRefinedSearchFetcher(searchParams, itemListSubscriber);

        // run the fetch on the grid executor
        fetcher.fetch(getSubscriber().getExecutor());

        // Returned as the handle that is later passed to cancelRequest.
        return fetcher;
    }

    @Override
    protected void cancelRequest(Object serviceCall) {
        if (THREAD_ASSERT) {
            ASSERT_FOREGROUND();
        }

        // Handles of any other type are ignored.
        if (serviceCall instanceof GetRefinedSearchFetcher) {
            ((GetRefinedSearchFetcher) serviceCall).cancel();
        }
    }

    protected GetRefinedSearchFetcher.RefinedSearchParams getRefinedSearchParamsForPage(final int start, final int size) {
        // Create a RefinedSearchParams for the request
        GetRefinedSearchFetcher.RefinedSearchParams r = new GetRefinedSearchFetcher.RefinedSearchParams();
        r.keyword = mQuery;
        r.refinements = mQueryRefinements;
        r.node = mNodeID;
        if (mSortOrder != null) {
            r.sortOption = mSortOrder.getSortValue();
        }
        // Pages are 1-based here: start 40 with size 20 gives page 3. start 50 also gives page 3,
        // because of integer division. size must be nonzero.
        r.page = (start / size) + 1;
        r.size = size;
        // The prefix is sent only with the first page request.
        if (start == 0) {
            r.searchPrefix = mSearchPrefix;
        }

        return r;
    }

    /**
     * Get a subscriber that will be responsible for handling the results of the fetcher request.
     * 
     * @return The subscriber that will handle the results.
     */
    protected HttpFetcher.Subscriber<ItemList> getJsonFetcherSubscriber() {
        return new HttpFetcher.Subscriber<ItemList>() {
            @Override
            public void onHttpResponseReceived(ItemList itemList,
                    HttpFetcher.Params<ItemList> params) {
                // A null list, or params of another type, calls neither onRequestCompleted nor
                // onRequestFailed.
                if (itemList != null && params instanceof GetRefinedSearchFetcher.GetRefinedSearchFetcherParams) {
                    // pageIndex is 0-based here: index 2 with size 20 reports items from offset
                    // 40.
                    final int pageIndex = ((GetRefinedSearchFetcher.GetRefinedSearchFetcherParams) params).getPageIndex();
                    final int pageSize = ((GetRefinedSearchFetcher.GetRefinedSearchFetcherParams) params).getPageSize();
                    final List<Item> items = itemList.getAsinInfo();

                    Item.tagItems(items, getClickStreamTag());

                    // Store the total number of items from the service call
                    setRowCount(itemList.getTotalNumberOfItemsInList());

                    // Store whether the search has more results and the refinement list
                    mHasMoreResults = itemList.hasMoreResults();
                    mAvailableRefinements = itemList.getAvailableRefinements();
                    mSortOptions = itemList.getSortOptions();

                    // Zero results are signalled, and the request is still completed or failed
                    // below.
                    if (itemList.getTotalNumberOfItemsInList() == 0) {
                        getSubscriber().onNoResultsReturned();
                    }

                    // The qid and the cache flag come only from the first page.
                    if (pageIndex == 0) {
                        // If this is the first page, then set the QID
                        mQid = itemList.getQid();
                        setFirstPageCached(params.wasCached());
                    }

                    // The subscriber hears about refinements before the grid receives the items.
                    getSubscriber().onRefinementsReceived(itemList);
                    // Inform grid executor that the call has a result
                    if (items != null) {
                        onRequestCompleted(pageIndex * pageSize, items);
                    }
                    else {
                        onRequestFailed(pageIndex * pageSize, pageSize);
                    }
                }
            }

            @Override
            public void onHttpRequestFailed(HttpFetcher.Params<ItemList> params) {
                final int pageIndex = ((GetRefinedSearchFetcher.GetRefinedSearchFetcherParams) params).getPageIndex();
                final int pageSize = ((GetRefinedSearchFetcher.GetRefinedSearchFetcherParams) params).getPageSize();
                // Inform grid executor that the call was terminated
                onRequestFailed(pageIndex * pageSize, pageSize);

                UIUtils.showNetworkFailureAlert(null);
            }
        };
    }

    /**
     * Method that returns available refinements of this search.
     * 
     * @return available refinement list. List of <code>Refinement</code>.
     */
    public List<Refinement> getAvailableRefinements() {
        return mAvailableRefinements;
    }

    /**
     * Method that returns all the sort options available for this search result.
     * 
     * @return All the sort options available for this search result.
     */
    public List<ItemList.SortOption> getSortOptions() {
        return mSortOptions;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        View view;
        // The position just past the real items is the see more results cell. It is shown only
        // when more results exist and only in SearchResultsGridActivity, which
        // createSeeMoreResultsView casts to.
        if (position == super.getCount() && mHasMoreResults
                && parent.getContext() instanceof SearchResultsGridActivity) {
            view = createSeeMoreResultsView(parent);
        }
        else {
            view = super.getView(position, convertView, parent);
        }
        return view;
    }

    private View createSeeMoreResultsView(final ViewGroup parent) {
        SearchResultsGridActivity activity = ((SearchResultsGridActivity) parent.getContext());
        final float deviceDPI = UIUtils.getDeviceDPI(activity);
        // 0.2 in at 160 dpi gives 32 px. The cast truncates.
        int seeMoreResultsPadding = (int) (SEE_MORE_RESULTS_PADDING_INCHES * deviceDPI);
        TextView seeMoreResults = (TextView) activity.getLayoutInflater().inflate(
                R.layout.search_results_see_more_results_cell, null);
        seeMoreResults.setOnClickListener(activity.getShowRefinementsListener());
        seeMoreResults.setPadding(seeMoreResultsPadding, seeMoreResultsPadding,
                seeMoreResultsPadding, seeMoreResultsPadding);
        // Text size is set in physical inches, so it comes out the same size across densities.
        seeMoreResults.setTextSize(TypedValue.COMPLEX_UNIT_IN, SEE_MORE_RESULTS_TEXT_HEIGHT_INCHES);
        return seeMoreResults;
    }

    @Override
    public int getCount() {
        // If the search has refinements, the extra "see more results" cell is not displayed.
        int count = super.getCount();
        // mHasMoreResults starts true, so the extra cell is counted before the first page arrives.
        if (Util.isEmpty(mQueryRefinements) && mHasMoreResults) {
            count += 1;
        }
        return count;
    }

    /**
     * Get QID associated to this Search.
     * 
     * @return qid
     */
    public String getQid() {
        return mQid;
    }
}
