package com.amazon.windowshop.grid;

/**
 * This enum tracks each different view mode the grid supports.
 */
public enum GridMode {
    LIST,
    GRID,
    SPLIT_VIEW,
    /**
     * GridRefLogger logs DETAIL under the same "split" tag as SPLIT_VIEW.
     */
    DETAIL
}
