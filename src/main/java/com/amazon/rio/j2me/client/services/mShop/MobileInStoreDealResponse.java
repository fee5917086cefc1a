/*
 * Write-only reply holding a raw Vector of store infos and one MobileInStoreDeal, each set through
 * its setter.
 */
package com.amazon.rio.j2me.client.services.mShop;

import java.util.Vector;

public class MobileInStoreDealResponse {
    private Vector storeInfos;
    private MobileInStoreDeal mid;

    public void setStoreInfos(final Vector value) {
        this.storeInfos = value;
    }

    public void setMid(final MobileInStoreDeal value) {
        this.mid = value;
    }
}
