/*
 * Holds two counts of a search reply, total and available, with getters only.
 */
package com.amazon.rio.j2me.client.services.mShop;

public class SearchResultsCounts {
    public int totalCount;
    public int availableCount;

    public int getTotalCount() {
        return totalCount;
    }

    public int getAvailableCount() {
        return availableCount;
    }
}
