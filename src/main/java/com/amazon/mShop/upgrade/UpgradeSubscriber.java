package com.amazon.mShop.upgrade;

import com.amazon.mShop.control.GenericSubscriber;
import com.amazon.rio.j2me.client.services.mShop.UpgradeInfo;

/**
 * UpgradeController notifies this only when the service response is non-null.
 */
public interface UpgradeSubscriber extends GenericSubscriber {
    /**
     * Call completed.  The response model objects should be passed to the subscriber
     * @param info the upgrade information from the response
     */
    public void onCompeleted(UpgradeInfo info);
}
