package com.amazon.windowshop.browse;

import com.amazon.mShop.net.HttpFetcher;
import com.amazon.mShop.control.item.ClickStreamTag;
import com.amazon.windowshop.grid.ColumnAdapterBase;
import com.amazon.windowshop.grid.GridDataSubscriber;
import com.amazon.windowshop.grid.Item;
import com.amazon.windowshop.net.GetListItemsFetcher;
import com.amazon.windowshop.net.json.ItemList;

import java.util.List;

/**
 * Responsible for fetching items from the service and binding them to the grid view.  It is also responsible
 * from populating placeholders with data as it comes in.  The BrowseColumnAdapter acts as a proxy in
 * front of the local representation of the items.
 */
public class BrowseColumnAdapter extends ColumnAdapterBase {
    private static final String BESTSELLERS = "top-sellers"; // Add this
                                                             // final static
                                                             // value because
                                                             // we're not
                                                             // supporting any
                                                             // other sort for
                                                             // browse.
    private String mListId;
    private String mAsin;

    /**
     * Private, so instances come only from the factories, each of which sets either the asin or
     * the list id.
     */
    private BrowseColumnAdapter(GridDataSubscriber subscriber) {
        super(subscriber);
    }

    /**
     * Creates a BrowseColumnAdapter for the given asin.
     *
     * @param subscriber - GridDataSubscriber to send information to when data comes in.
     * @param asin - The asin to fetch items for.
     */
    public static BrowseColumnAdapter createBrowseColumnAdapterByAsin(GridDataSubscriber subscriber, String asin) {
        BrowseColumnAdapter adapter = new BrowseColumnAdapter(subscriber);
        adapter.mAsin = asin;
        return adapter;
    }

    /**
     * Creates a BrowseColumnAdapter for the given listId.
     *
     * @param subscriber - GridDataSubscriber to send information to when data comes in.
     * @param listId - The id of the list to fetch items for.
     */
    public static BrowseColumnAdapter createBrowseColumnAdapterByListId(GridDataSubscriber subscriber, String listId) {
        BrowseColumnAdapter adapter = new BrowseColumnAdapter(subscriber);
        adapter.mListId = listId;
        return adapter;
    }

    @Override
    public ClickStreamTag getClickStreamTag() {
        return ClickStreamTag.ORIGIN_BROWSE;
    }

    /**
     * Makes a call to the json service for list data, returning the started fetcher.
     * The BrowseColumnAdapter fetches by page when accessed.
     */
    @Override
    protected Object startRequest(int startIndex, int pageSize) {
        // The fetcher is returned so that cancelRequest can later cancel this exact request.
        GetListItemsFetcher.ListItemsParams params = getListItemsParamsForPage(startIndex, pageSize);

        HttpFetcher.Subscriber<ItemList> httpSubscriber = getJsonFetcherSubscriber();

        GetListItemsFetcher fetcher = new GetListItemsFetcher(params, httpSubscriber);
        fetcher.fetch(getSubscriber().getExecutor());

        return fetcher;
    }

    /**
     * Create params object for the given list for getting items for a page.
     *
     * @param startIndex
     * @param pageSize
     * @return ListItemsParams that fetch the sublist for the given page
     */
    protected GetListItemsFetcher.ListItemsParams getListItemsParamsForPage(int startIndex, int pageSize) {
        GetListItemsFetcher.ListItemsParams params = new GetListItemsFetcher.ListItemsParams();
        // Null ids are left unset in params. mListId may be filled from the first response even
        // when the adapter was created by asin.
        if (mListId != null) {
            params.listId = mListId;
        }
        if (mAsin != null) {
            params.asin = mAsin;
        }
        params.rankType = BESTSELLERS;

        params.startIndex = startIndex;
        // If the final page size is out of bounds, get up to the last item.
        params.numItems = (startIndex + pageSize) > getRowCount() ? (getRowCount() - startIndex) : pageSize;
        return params;
    }

    /**
     * Cancels pending HTTP requests.
     */
    @Override
    protected void cancelRequest(Object serviceCall) {
        if (serviceCall instanceof GetListItemsFetcher) {
            ((GetListItemsFetcher) serviceCall).cancel();
        }
    }

    /**
     * Provides a Subscriber object for fetching data for this list from the json service.
     *
     * @return Subscriber that fetches items for this list from the json service.
     */
    protected HttpFetcher.Subscriber<ItemList> getJsonFetcherSubscriber() {
        return new HttpFetcher.Subscriber<ItemList>() {

            @Override
            public void onHttpResponseReceived(ItemList items, HttpFetcher.Params<ItemList> params) {
                // A null result or a foreign params type is ignored entirely. The row count is not
                // updated, and the range is reported neither completed nor failed.
                if ((items == null) || !(params instanceof GetListItemsFetcher.GetListItemsFetcherParams)) {
                    return;
                }

                int startIndex = ((GetListItemsFetcher.GetListItemsFetcherParams) params).getStartIndex();
                int numItems = ((GetListItemsFetcher.GetListItemsFetcherParams) params).getNumItems();
                List<Item> asinListItems = items.getAsinInfo();
                Item.tagItems(asinListItems, getClickStreamTag());

                // The total from the response sets the row count. A total of zero also notifies
                // the subscriber, but processing of this page continues.
                setRowCount(items.getTotalNumberOfItemsInList());
                if (items.getTotalNumberOfItemsInList() == 0) {
                    getSubscriber().onNoResultsReturned();
                }

                // Only the first page adopts the list id from the response, and only when none was
                // given, so later pages are requested by that id.
                if (startIndex == 0) {
                    if (mListId == null) {
                        mListId = items.getListID();
                    }
                    setFirstPageCached(params.wasCached());
                }

                // A response without an item list counts as a failure for the requested range.
                if (asinListItems != null) {
                    onRequestCompleted(startIndex, asinListItems);
                } else {
                    onRequestFailed(startIndex, numItems);
                }
            }

            @Override
            public void onHttpRequestFailed(HttpFetcher.Params<ItemList> params) {
                // Unlike the success path, params are cast without a check, so they must be
                // GetListItemsFetcherParams.
                int startIndex = ((GetListItemsFetcher.GetListItemsFetcherParams) params).getStartIndex();
                int numItems = ((GetListItemsFetcher.GetListItemsFetcherParams) params).getNumItems();
                onRequestFailed(startIndex, numItems);
            }
        };
    }
}
