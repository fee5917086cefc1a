/*
 * Wraps the list of stores returned by a local-stores lookup.
 */
package com.amazon.rio.j2me.client.services.mShop;

import java.util.Vector;

public class LocalStoresResponse {

    /**
     * The Vector that was set is stored and returned as is; it is null until set.
     */
    private Vector<LocalStoreInfo> storeInfos;

    public LocalStoresResponse() {
    }

    public Vector<LocalStoreInfo> getStoreInfos() {
        return storeInfos;
    }

    public void setStoreInfos(Vector<LocalStoreInfo> value_) {
        this.storeInfos = value_;
    }

}
