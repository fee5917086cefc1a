package com.amazon.rio.j2me.client.services.mShop;

/**
 * Pairs a sort id with its display name.
 */
public final class SortOption {
    
    /**
     * Id of the sort.
     */
    public String sortId;
    /**
     * Name of the sort option.
     */
    public String name;
}
