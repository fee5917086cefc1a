/*
 * Immutable description of one grid page request: an id that is stamped onto the returned items,
 * the start index and item count to fetch, and a page size.
 */
package com.amazon.windowshop.grid.service;

import java.util.UUID;

public final class GridServiceRequest {
    final UUID mRequestId;
    public final int mStartIndex;
    public final int mNumberOfItems;
    final int mPageSize;

    public GridServiceRequest(final UUID uuid, final int startIndex, final int numberOfItems, final int pageSize) {
        this.mRequestId = uuid;
        this.mStartIndex = startIndex;
        this.mNumberOfItems = numberOfItems;
        this.mPageSize = pageSize;
    }
}
