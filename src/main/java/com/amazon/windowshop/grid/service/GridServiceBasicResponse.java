/*
 * Immutable result of one grid service task. It carries the originating request and task id so the
 * receiver can match the result to what it asked for. The success constructors set status SUCCESS
 * and take refinements, items and a cache flag that defaults to UNKNOWN. The two-argument
 * constructor builds a FAIL response with null refinements and items.
 */
package com.amazon.windowshop.grid.service;

import com.amazon.windowshop.grid.model.GridRefinementsModel;
import com.amazon.windowshop.grid.model.item.ItemsModel;

import java.util.UUID;

public final class GridServiceBasicResponse implements GridServiceResponse {
    private final GridServiceRequest mRequest;
    private final UUID mTaskId;
    private final Status mStatus;
    private final GridRefinementsModel mRefinements;
    private final ItemsModel mItems;
    private final Cached mCached;

    public GridServiceBasicResponse(final GridServiceRequest request, final UUID taskId,
            final GridRefinementsModel refinements, final ItemsModel items) {
        // Callers that cannot tell whether the data came from a cache get UNKNOWN.
        this(request, taskId, refinements, items, GridServiceResponse.Cached.UNKNOWN);
    }

    public GridServiceBasicResponse(final GridServiceRequest request, final UUID taskId,
            final GridRefinementsModel refinements, final ItemsModel items, final Cached cached) {
        mRequest = request;
        mTaskId = taskId;
        mStatus = Status.SUCCESS;
        mRefinements = refinements;
        mItems = items;
        mCached = cached;
    }

    /**
     * Failure form. Receivers should check getStatus before reading getRefinements or getItems,
     * because both return null here.
     */
    public GridServiceBasicResponse(final GridServiceRequest request, final UUID taskId) {
        mRequest = request;
        mTaskId = taskId;
        mStatus = Status.FAIL;
        mRefinements = null;
        mItems = null;
        mCached = Cached.UNKNOWN;
    }

    @Override
    public final GridServiceRequest getRequest() {
        return mRequest;
    }

    @Override
    public final Status getStatus() {
        return mStatus;
    }

    @Override
    public final UUID getTaskId() {
        return mTaskId;
    }

    @Override
    public final GridRefinementsModel getRefinements() {
        return mRefinements;
    }

    @Override
    public final ItemsModel getItems() {
        return mItems;
    }
}
