/*
 * Fetches top-seller list items for the controller's current browse department and delivers them
 * to the grid adapter. initalize must run first to supply the adapter, controller and thread pool.
 * startRequest then reads the controller's BrowseRequest and builds list parameters from the
 * service request's start and count. It returns a LegacyBrowseProcessor, whose constructor
 * immediately runs the fetch on the pool's executor. The processor reports either a success
 * response with the items or a FAIL response to the adapter. Refinement changes are applied
 * locally and start no task.
 */
package com.amazon.windowshop.grid.service;

import com.amazon.mShop.net.HttpFetcher;
import com.amazon.mShop.control.item.ClickStreamTag;
import com.amazon.windowshop.grid.GridAdapter;
import com.amazon.windowshop.grid.GridController;
import com.amazon.windowshop.grid.GridThreadPool;
import com.amazon.windowshop.grid.model.BrowseRequest;
import com.amazon.windowshop.grid.model.DepartmentRefinement;
import com.amazon.windowshop.grid.model.FilterRefinement;
import com.amazon.windowshop.grid.model.Refinement;
import com.amazon.windowshop.grid.model.item.ItemList;
import com.amazon.windowshop.net.GetListItemsFetcher;
import com.amazon.windowshop.net.SearchAjaxResponse;

import java.util.UUID;

public final class LegacyBrowseServiceAdapter implements GridServiceAdapter {
    GridAdapter mAdapter;
    GridThreadPool mExecutor;
    private GridController mController;

    @Override
    public final void initalize(final GridAdapter adapter, final GridController controller,
            final GridThreadPool executor) {
        mController = controller;
        mAdapter = adapter;
        mExecutor = executor;
    }

    /**
     * Per-request task that is also the fetcher's subscriber. Its results and failures always go
     * to the outer adapter, tagged with this task's id.
     */
    private final class LegacyBrowseProcessor implements HttpFetcher.Subscriber, GridServiceTask {
        private final GridServiceRequest mRequest;
        private final GetListItemsFetcher mFetcher;
        private final UUID mTaskId;

        @Override
        public final void cancel() {
            mFetcher.cancel();
        }

        @Override
        public final void onHttpResponseReceived(final Object data, final HttpFetcher.Params p) {
            final SearchAjaxResponse response = (SearchAjaxResponse) data;
            // A null payload is reported as a failed request, so the adapter still gets a response
            // for this task.
            if (response == null) {
                onHttpRequestFailed(p);
            } else {
                final GetListItemsFetcher.GetListItemsFetcherParams params = (GetListItemsFetcher.GetListItemsFetcherParams) p;
                GridServiceResponse.Cached cached = GridServiceResponse.Cached.UNKNOWN;
                // Cache state is only recorded for the first page. For example, a fetch with start
                // index 24 reports UNKNOWN even if it was served from cache, while start index 0
                // reports YES or NO.
                if (params.mStartIndex == 0) {
                    cached = params.wasCached() ? GridServiceResponse.Cached.YES : GridServiceResponse.Cached.NO;
                }
                // The items carry the id of the service request that produced them.
                response.items.setRequestId(mRequest.mRequestId);
                final ItemList items = response.items;
                final LegacyBrowseServiceAdapter outer = LegacyBrowseServiceAdapter.this;
                // Items are tagged with the browse origin, matching what getClickStreamTag returns
                // for this adapter.
                items.tagItems(ClickStreamTag.ORIGIN_BROWSE);
                // Refinements are null because this adapter returns only items; departments come
                // from the controller.
                mAdapter.onResponseReceived(new GridServiceBasicResponse(mRequest, mTaskId, null, response.items,
                        cached));
            }
        }

        public LegacyBrowseProcessor(final GridServiceRequest request,
                final GetListItemsFetcher.ListItemsParams listItemsParams) {
            mRequest = request;
            mTaskId = UUID.randomUUID();
            mFetcher = new GetListItemsFetcher(listItemsParams, this);
            // The fetch runs from the constructor, so the outer mExecutor must already have been
            // set by initalize.
            mFetcher.fetch(mExecutor.getExecutor());
        }

        @Override
        public final UUID getTaskId() {
            return this.mTaskId;
        }

        @Override
        public final void onHttpRequestFailed(final HttpFetcher.Params params) {
            mAdapter.onResponseReceived(new GridServiceBasicResponse(mRequest, mTaskId));
        }
    }

    @Override
    public final int getMaxRequestSize() {
        // Fixed maximum number of items this adapter reports it can take in one request.
        return 24;
    }

    @Override
    public final ClickStreamTag getClickStreamTag() {
        return ClickStreamTag.ORIGIN_BROWSE;
    }

    @Override
    public final GridServiceTask startRequest(final GridServiceRequest serviceRequest) {
        final BrowseRequest request = (BrowseRequest) mController.mRequest;
        final GetListItemsFetcher.ListItemsParams listItemsParams = new GetListItemsFetcher.ListItemsParams();
        // With no current department, listId is left at its default value.
        if (request.getCurrentDepartment() != null) {
            listItemsParams.listId = request.getCurrentDepartment().getKey();
        }
        // The ranking is fixed, so only department, start index and count vary between requests.
        listItemsParams.rankType = "top-sellers";
        listItemsParams.startIndex = serviceRequest.mStartIndex;
        listItemsParams.numItems = serviceRequest.mNumberOfItems;

        return new LegacyBrowseProcessor(serviceRequest, listItemsParams);
    }

    @Override
    public final GridServiceTask processRefinement(final Refinement refinement) {
        // Department refinements update the controller's refinements, and filter refinements flip
        // in place. A null or any other refinement changes nothing. No fetch is started in any
        // case, so null is returned.
        if (refinement instanceof DepartmentRefinement) {
            mController.mRefinements.processDepartment((DepartmentRefinement) refinement);
        }
        if (refinement instanceof FilterRefinement) {
            ((FilterRefinement) refinement).toggle();
        }
        return null;
    }
}
