package com.amazon.mShop.control.account;

import com.amazon.mShop.control.BaseController;
import com.amazon.mShop.control.GenericSubscriber;
import com.amazon.mShop.control.ServiceController;
import com.amazon.mShop.control.TaskCallback;
import com.amazon.mShop.platform.Platform;
import com.amazon.rio.j2me.client.services.ServiceCall;
import com.amazon.rio.j2me.client.services.mShop.GetPointsSummaryResponseListener;
import com.amazon.rio.j2me.client.services.mShop.Null;
import com.amazon.rio.j2me.client.services.mShop.PointsSummaryResponse;

/**
 * Orchestrates the service call for the Amazon points summary.
 * 
 * Responses for AmazonPointsSummarySubscribers are always processed using
 * invokeLater().
 */
public final class AmazonPointsSummaryController  extends BaseController
                                 implements GetPointsSummaryResponseListener
{

    /**
     * Set once in the constructor and notified only from completed().
     */
    AmazonPointsSummarySubscriber subscriber;
        
    public AmazonPointsSummaryController(AmazonPointsSummarySubscriber accountSubscriber) {
        subscriber = accountSubscriber;
    }
    
    protected final GenericSubscriber getSubscriber() {
        return subscriber;
    }
            
    /**
     * @param savingTaskCallback not used; the service call is started without a task callback
     */
    public synchronized void doGetPointsSummary(final TaskCallback savingTaskCallback) {
        // Synchronized, so concurrent callers start their calls one at a time. The request body is
        // an empty Null value.
        serviceCallStarted( 
                ServiceController.getMShopService().getPointsSummary(new Null(), this),
        null);
    }
    


    /**
     * Runs through invokeLater. A response to a cancelled or reset call is dropped before the call
     * is marked completed.
     */
    public void completed(final PointsSummaryResponse value, final ServiceCall sc) {
        Platform.Factory.getInstance().invokeLater(new Runnable() {
            public final void run() {
                if (!isRunningServiceCall(sc)) {
                    return; // a cancel or reset case came along and we shouldn't bother processing this
                }
                serviceCallCompleted();
                
                // A null response still completes the call, but the subscriber is not notified.
                if (value != null) {
                    subscriber.onReceiveAmazonPointsSummary(value.getSummaryRows());
                }
            }
        });
    }//end completed()
    
}
