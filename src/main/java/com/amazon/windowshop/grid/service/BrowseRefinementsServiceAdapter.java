/*
 * Loads department refinements for a browse grid and hands them to the refinements controller.
 * processRefinement applies a chosen department to the controller's refinements and rebuilds its
 * request. It then creates a BrowseSrdsProcessor, whose constructor starts the fetch at once. A
 * successful response replaces the controller's refinements. A null response or a failed request
 * installs an all-departments refinement that holds a single warning child instead. The public
 * controller field must be set before processRefinement is called, because every path dereferences
 * it.
 */
package com.amazon.windowshop.grid.service;

import com.amazon.mShop.net.HttpFetcher;
import com.amazon.windowshop.grid.GridRefinementsController;
import com.amazon.windowshop.grid.model.AllDepartmentsRefinement;
import com.amazon.windowshop.grid.model.BrowseRefinements;
import com.amazon.windowshop.grid.model.BrowseRequest;
import com.amazon.windowshop.grid.model.DepartmentRefinement;
import com.amazon.windowshop.grid.model.Refinement;
import com.amazon.windowshop.grid.model.WarningDepartmentRefinement;
import com.amazon.windowshop.grid.service.srds.BrowseDeptSrdsFetcher;
import com.amazon.windowshop.grid.service.srds.BrowseDeptSrdsResponse;

import java.util.UUID;

public final class BrowseRefinementsServiceAdapter implements GridRefinementServiceAdapter {
    public GridRefinementsController mController;

    /**
     * One in-flight department fetch. The random task id identifies it, and cancel stops the
     * underlying fetcher.
     */
    private final class BrowseSrdsProcessor implements HttpFetcher.Subscriber, GridServiceTask {
        private final GridServiceRequest mRequest;
        private final BrowseDeptSrdsFetcher mFetcher;
        private final UUID mTaskId;

        @Override
        public final void cancel() {
            mFetcher.cancel();
        }

        @Override
        public final void onHttpResponseReceived(final Object data, final HttpFetcher.Params params) {
            final BrowseDeptSrdsResponse response = (BrowseDeptSrdsResponse) data;
            // A null payload takes the same path as a transport failure, so either way the
            // controller ends up with some refinements.
            if (response == null) {
                onHttpRequestFailed(params);
            } else {
                mController.setRefinements(response.getBrowseRefinement());
            }
        }

        public BrowseSrdsProcessor(BrowseRequest request, GridServiceRequest serviceRequest) {
            mRequest = serviceRequest;
            mTaskId = UUID.randomUUID();
            // This processor is passed as the subscriber, so the fetcher's callbacks land in the
            // methods of this class.
            mFetcher = new BrowseDeptSrdsFetcher(new BrowseDeptSrdsFetcher.BrowseDeptSrdsFetcherParams(request,
                    this));
            // Constructing the processor is what issues the request; no separate start call
            // exists.
            mFetcher.fetch();
        }

        @Override
        public final UUID getTaskId() {
            return this.mTaskId;
        }

        @Override
        public final void onHttpRequestFailed(HttpFetcher.Params params) {
            AllDepartmentsRefinement departmentsRefinement = new AllDepartmentsRefinement();
            departmentsRefinement.addChild(new WarningDepartmentRefinement());

            BrowseRefinements refinements = new BrowseRefinements();
            refinements.setCurrentDepartment(departmentsRefinement);
            mController.setRefinements(refinements);
        }
    }

    @Override
    public final GridServiceTask processRefinement(Refinement refinement) {
        // A null refinement skips the department update and simply refetches with the controller's
        // current request.
        if (refinement != null) {
            mController.mRefinements.processDepartment((DepartmentRefinement) refinement);
            mController.updateRequest();
        }
        // The processor only stores this request and builds its fetch from the controller's
        // BrowseRequest, so the zero start, count and page size are never sent.
        final GridServiceRequest serviceRequest = new GridServiceRequest(UUID.randomUUID(), 0, 0, 0);
        return new BrowseSrdsProcessor((BrowseRequest) mController.mRequest, serviceRequest);
    }

}
