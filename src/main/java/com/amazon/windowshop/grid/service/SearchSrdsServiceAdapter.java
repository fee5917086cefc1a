/*
 * Drives grid search through an SRDS fetcher that works from a stored request URI rather than
 * built query parameters. processRefinement records the chosen refinement's URI on the
 * controller's SearchSrdsRefinements, when there is one, and flips filters; it returns null, so
 * the change is sent by the next startRequest. startRequest passes the controller's
 * SearchSrdsRequest to an SrdsSearchProcessor, which fetches at once on the pool's executor.
 * Replies are tagged and always marked as having no further pages. On the first page only, they
 * carry the received refinements re-pointed at the controller's current request URI.
 */
package com.amazon.windowshop.grid.service;

import com.amazon.mShop.net.HttpFetcher;
import com.amazon.mShop.control.item.ClickStreamTag;
import com.amazon.windowshop.grid.GridAdapter;
import com.amazon.windowshop.grid.GridController;
import com.amazon.windowshop.grid.GridThreadPool;
import com.amazon.windowshop.grid.model.FilterRefinement;
import com.amazon.windowshop.grid.model.Refinement;
import com.amazon.windowshop.grid.model.SearchSrdsRefinements;
import com.amazon.windowshop.grid.model.item.ItemList;
import com.amazon.windowshop.grid.service.srds.SearchSrdsFetcher;
import com.amazon.windowshop.grid.service.srds.SearchSrdsRequest;
import com.amazon.windowshop.grid.service.srds.SearchSrdsResponse;

import java.util.UUID;

public final class SearchSrdsServiceAdapter implements GridServiceAdapter {
    GridAdapter mAdapter;
    GridController mController;
    GridThreadPool mExecutor;

    @Override
    public final void initalize(GridAdapter adapter, GridController controller, GridThreadPool threadPool) {
        this.mAdapter = adapter;
        this.mController = controller;
        this.mExecutor = threadPool;
    }

    @Override
    public final int getMaxRequestSize() {
        return Integer.MAX_VALUE;
    }

    @Override
    public final ClickStreamTag getClickStreamTag() {
        return ClickStreamTag.ORIGIN_SEARCH;
    }

    @Override
    public final GridServiceTask processRefinement(Refinement refinement) {
        // The cast requires the controller to hold SearchSrdsRefinements or null.
        SearchSrdsRefinements refinements = (SearchSrdsRefinements)this.mController.mRefinements;

        // Only refine once refinements have been received.
        if (refinements != null) {
            // The refinement's URI is stored on the shared refinement set before a filter is
            // toggled.
            refinements.setRequestUri(refinement.getUri());

            if (refinement instanceof FilterRefinement) {
                ((FilterRefinement)refinement).toggle();
            }
        }

        // No task is started here; the next startRequest picks up the change.
        return null;
    }

    @Override
    public final GridServiceTask startRequest(GridServiceRequest request) {
        // The cast requires the controller's request to be a SearchSrdsRequest.
        return new SrdsSearchProcessor((SearchSrdsRequest) this.mController.mRequest, request);
    }

    private final class SrdsSearchProcessor implements HttpFetcher.Subscriber, GridServiceTask {
        private final GridServiceRequest mRequest;
        private final SearchSrdsFetcher mFetcher;
        private final UUID mTaskId = UUID.randomUUID();

        public SrdsSearchProcessor(SearchSrdsRequest requestUri, GridServiceRequest request) {
            this.mRequest = request;

            // Unlike the AJAX adapter, this page number is zero-based: start 40 with size 20 gives
            // page 2.
            int page = request.mStartIndex / request.mPageSize;
            int size = request.mPageSize;

            this.mFetcher = new SearchSrdsFetcher(new SearchSrdsFetcher.SearchSrdsFetcherParams(requestUri, page, size, this));
            // The fetch starts in the constructor, so the returned task is already running.
            this.mFetcher.fetch(mExecutor.getExecutor());
        }

        @Override
        public final UUID getTaskId() {
            return this.mTaskId;
        }

        @Override
        public final void cancel() {
            this.mFetcher.cancel();
        }

        @Override
        public final void onHttpResponseReceived(Object dataObject, HttpFetcher.Params params) {
            SearchSrdsResponse response = (SearchSrdsResponse)dataObject;
            // A null reply is handled the same way as a failed request.
            if (response == null) {
                this.onHttpRequestFailed(params);
                return;
            }

            ItemList list = response.getItems();
            list.setRequestId(this.mRequest.mRequestId);
            list.tagItems(getClickStreamTag());

            // Never report further pages.
            list.setHasMore(false);

            // Later pages send UNKNOWN cache state and null refinements, so only the first page
            // replaces the grid's refinements.
            GridServiceResponse.Cached cache = GridServiceResponse.Cached.UNKNOWN;
            SearchSrdsRefinements refinements = null;

            // Refinement data is only processed for the first page.
            if (this.mRequest.mStartIndex == 0) {
                cache = ((SearchSrdsFetcher.SearchSrdsFetcherParams)params).wasCached()
                        ? GridServiceResponse.Cached.YES : GridServiceResponse.Cached.NO;

                // The request on the Controller, provides the SRDS request thats in use.
                SearchSrdsRequest srdsRequest = (SearchSrdsRequest)mController.mRequest;

                refinements = response.getRefinements();
                if (refinements != null && srdsRequest != null) {
                    // The URI is set on the result of copy(), not on the object held by the reply,
                    // and only when both the refinements and the controller request exist.
                    refinements = refinements.copy();
                    refinements.setRequestUri(srdsRequest.getRequestUri());
                }
            }

            GridServiceResponse serviceResponse = new GridServiceBasicResponse(this.mRequest, this.mTaskId, refinements, list, cache);
            SearchSrdsServiceAdapter.this.mAdapter.onResponseReceived(serviceResponse);
        }

        @Override
        public final void onHttpRequestFailed(HttpFetcher.Params params) {
            // The failure response is built only from the request and the task id.
            GridServiceResponse response = new GridServiceBasicResponse(this.mRequest, this.mTaskId);
            SearchSrdsServiceAdapter.this.mAdapter.onResponseReceived(response);
        }
    }
}
