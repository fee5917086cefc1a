/*
 * Runs the upgrade check call and hands its result to one subscriber. checkForUpgrade sends an
 * empty UpgradeRequest to the shop service with this controller as listener and registers the call
 * with the base controller. When the response arrives, completed passes its UpgradeInfo to the
 * subscriber, if one is set, and then marks the call finished.
 */
package com.amazon.mShop.upgrade;

import com.amazon.mShop.control.BaseController;
import com.amazon.mShop.control.Cancellable;
import com.amazon.mShop.control.ServiceController;
import com.amazon.mShop.control.TaskCallback;
import com.amazon.rio.j2me.client.services.ServiceCall;
import com.amazon.rio.j2me.client.services.mShop.CheckUpgradeResponseListener;
import com.amazon.rio.j2me.client.services.mShop.UpgradeInfo;
import com.amazon.rio.j2me.client.services.mShop.UpgradeRequest;
import com.amazon.rio.j2me.client.services.mShop.UpgradeResponse;

public class UpgradeController extends BaseController implements Cancellable, CheckUpgradeResponseListener {

private UpgradeSubscriber mSubscriber;

    @Override
    public void completed(UpgradeResponse value, ServiceCall serviceCall)
    {
        // A null response skips the subscriber, but serviceCallCompleted still runs either way.
        if(value != null) {
            UpgradeInfo upgradeInfo = value.getUpgradeInfo();
            if(mSubscriber != null) {
                mSubscriber.onCompeleted(upgradeInfo);
            }
        }
        serviceCallCompleted();
    }

    /**
     * check if a new version is available
     *
     */
    public void checkForUpgrade(final TaskCallback callback){
        ServiceCall serviceCall = ServiceController.getMShopService().checkUpgrade(new UpgradeRequest(), this);
        serviceCallStarted(serviceCall, callback);
    }

	/**
	 * Set the subscriber for the model
	 * @param subscriber Object implmeneting the subscriber interaction
	 */
	public void setSubscriber(final UpgradeSubscriber subscriber) {
		// Replaces any earlier subscriber; passing null makes completed drop the result.
		this.mSubscriber = subscriber;
	}

	@Override
	protected UpgradeSubscriber getSubscriber() {
		return this.mSubscriber;
	}

}
