package com.amazon.windowshop.grid.service;

import com.amazon.windowshop.grid.model.GridRefinementsModel;
import com.amazon.windowshop.grid.model.item.ItemsModel;

import java.util.UUID;

/**
 * What a grid service task reports back. The task id names the task that produced it.
 */
public interface GridServiceResponse {

    public GridServiceRequest getRequest();

    public Status getStatus();

    public UUID getTaskId();

    public GridRefinementsModel getRefinements();

    public ItemsModel getItems();

    public enum Status {
        SUCCESS,
        FAIL
    }

    /**
     * Adapters only set YES or NO when they actually know. Legacy browse knows this only for the
     * first page.
     */
    public enum Cached {
        /**
         * Indicates the cached state is undetermined or irrelevant for the current request.
         */
        UNKNOWN,

        /**
         * Indicates that the result was retrieved from the local cache. Data might be stale.
         */
        YES,

        /**
         * Indicates that the result was retrieved from the service. Data is up to date.
         */
        NO
    }
}
