/*
 * Shows a signed-in user's past orders: on start it either opens one order, in cancel mode or
 * plain view mode, from intent extras, or fetches the order summaries list. Every request goes
 * through the single AccountOrderController and gets a finish task callback from the factory,
 * carrying a loading message resource. Responses return through the subscriber callbacks, which
 * push the matching view. The period and tracking order are saved when a request is made and read
 * back when its response arrives, so a request must come before its callback.
 */
package com.amazon.mShop.android.account;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.amazon.mShop.android.AmazonActivity;
import com.amazon.mShop.android.TaskCallbackFactory;
import com.amazon.mShop.util.UIUtils;
import com.amazon.mShop.control.ServiceController;
import com.amazon.mShop.control.TaskCallback;
import com.amazon.mShop.control.account.AccountCancelItemSubscriber;
import com.amazon.mShop.control.account.AccountOrderController;
import com.amazon.mShop.control.account.AccountOrderShippingSpeedSubscriber;
import com.amazon.mShop.control.account.AccountOrderSubscriber;
import com.amazon.mShop.control.account.AccountOrderSummariesSubscriber;
import com.amazon.mShop.control.account.AccountOrderTrackingSubscriber;
import com.amazon.mShop.model.auth.UserSubscriber;
import com.amazon.rio.j2me.client.services.ServiceCall;
import com.amazon.rio.j2me.client.services.mShop.AccountOrder;
import com.amazon.rio.j2me.client.services.mShop.AccountOrderSummaries;
import com.amazon.rio.j2me.client.services.mShop.Shipment;
import com.amazon.rio.j2me.client.services.mShop.ShipmentItem;
import com.amazon.rio.j2me.client.services.mShop.ShippingSpeed;
import com.amazon.rio.j2me.client.services.mShop.TrackPackageRequest;
import com.amazon.rio.j2me.client.services.mShop.TrackingSummary;
import com.amazon.windowshop.R;

import java.util.Vector;

/**
 * Receives order-summary and tracking results itself; the order, cancel and shipping-speed results
 * go to the subscribers that callers pass in.
 */
public class ViewOrderActivity
    extends AmazonActivity
    implements AccountOrderSummariesSubscriber, AccountOrderTrackingSubscriber {
    
    /**
     * One controller per activity instance, shared by every request method and by the sign-in
     * cancel path.
     */
    private final AccountOrderController  accountOrderController = new AccountOrderController();
    
    /**
     * Built in the constructor because it needs this activity instance.
     */
    private final TaskCallbackFactory taskCallbackFactory;
    
    /**
     * Null until the first summaries response; once set it is reused, and onStart no longer
     * refetches.
     */
    private OrderSummaryView orderSummaryView;
    /**
     * Set by getShipmentTracking and read by onTrackingInfoReceived to build the tracking view.
     */
    private AccountOrder trackingOrder;
    /**
     * Period of the summaries request in flight; null means no period was given.
     */
    private String orderPeriodLoading;
    
    public final AccountOrderController getAccountOrderController() {
        return accountOrderController;
    }

    /**
     * Initializes the taskCallbackFactory.
     */
    public ViewOrderActivity() {
       
        taskCallbackFactory = new TaskCallbackFactory(this);
    }
    
    /**
     * Creates this activity, sets the Your Account title
     * 
     * @param savedInstanceState The saved instance state
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        setTitle(R.string.youraccount);
    }
    
    /**
     * Starts this activity and shows the requested order, or the order summaries
     */
    @Override
    public void onStart() {
        
        super.onStart();
        stopBehavior = 3;
        
        Intent intent = getIntent();
        
        String orderToCancel = intent.getStringExtra("order_to_cancel");
        String orderToView = intent.getStringExtra("order_to_view");
        
        // The cancel extra is checked first, so an intent carrying both extras opens order A in
        // cancel mode now and leaves order_to_view for the next onStart.
        if (orderToCancel != null) {
            // Removing the extra keeps a later restart of the activity from pushing the same order
            // view again.
            intent.removeExtra("order_to_cancel");
            OrderView orderView = new OrderView(this, orderToCancel, true);
            pushView(orderView);
        }
        else if (orderToView != null) {
            intent.removeExtra("order_to_view");
            OrderView orderView = new OrderView(this, orderToView, false);
            pushView(orderView);
        }
        else if (orderSummaryView == null) {
            // cancel existing summaries call
            if (accountOrderController.summariesSubController != null) {
                accountOrderController.summariesSubController.cancel();
                accountOrderController.summariesSubController = null;
            }
            // A fresh sub-controller bound to this instance replaces any earlier one, so results
            // are delivered to this activity.
            accountOrderController.summariesSubController = new AccountOrderController.AccountOrderSummariesSubController(this);
            
            // now re-fetch using this instance of view order activity
            loadAccountSummaries(null);
        }
    }

    /**
     * Loads the account summaries
     * 
     * @param period The period, can be null
     */
    public final void loadAccountSummaries(String period) {
        
        TaskCallback taskCallback = taskCallbackFactory.getFinishTaskCallback(
                accountOrderController, this, R.string.past_orders_summary_loading);
        
        // Stored before the request starts so onOrderSummariesReceived can hand the same period to
        // the view.
        orderPeriodLoading = period;
        
        accountOrderController.getAccountOrderSummaries(period, taskCallback);
    }
    
    public final void getAccountOrder(String orderID, AccountOrderSubscriber subscriber) {
        
        // The subscriber is registered before the request is issued, so it is already in place
        // when the result arrives.
        accountOrderController.setOrderSubscriber(subscriber);
        
        TaskCallback taskCallback = taskCallbackFactory.getFinishTaskCallback(
                accountOrderController, this,R.string.past_orders_details_loading);
        
        accountOrderController.getOrder(orderID, taskCallback);
    }
    
    public final void getShipmentTracking(AccountOrder order, Shipment shipment) {
        
        accountOrderController.setTrackingSubscriber(this);
        // Remembered because the tracking response does not carry the order that the new view
        // needs.
        trackingOrder = order;
        
        TaskCallback taskCallback = taskCallbackFactory.getFinishTaskCallback(
                accountOrderController, this,R.string.past_orders_track_loading);
        
        AccountOrderController.TrackingSubController trackingSubController = accountOrderController.trackingSubController;
        TrackPackageRequest request = new TrackPackageRequest();
        request.setOrderId(order.getOrderId());
        request.setTrackingNum(shipment.getTrackingNumber());
        request.setShipMethod(shipment.getShipMethod());
        // The track-package call is made directly on the mShop service, and the returned call is
        // registered with the tracking sub-controller together with the finish callback.
        trackingSubController.serviceCallStarted(ServiceController.getMShopService()
                .trackPackage(request, trackingSubController), taskCallback);
    }
    
    public final void cancelItems(AccountOrder order, Vector<ShipmentItem> shipmentItems, String userComment, 
            AccountCancelItemSubscriber subscriber) {
        
        // The cancel subscriber is set before cancelItem so the outcome reaches the caller's
        // subscriber.
        accountOrderController.setCancelSubscriber(subscriber);
        
        TaskCallback taskCallback = taskCallbackFactory.getFinishTaskCallback(
                accountOrderController, this,R.string.past_orders_cancel_title);
        
        accountOrderController.cancelItem(order, shipmentItems, userComment, taskCallback);
    }
    
    public final void setNewShippingSpeed(String orderID, ShippingSpeed shippingSpeed, 
            AccountOrderShippingSpeedSubscriber subscriber) {
        
        // The shipping-speed subscriber is set before the update request starts.
        accountOrderController.setShippingSpeedSubscriber(subscriber);
        
        TaskCallback taskCallback = taskCallbackFactory.getFinishTaskCallback(
                accountOrderController, this,R.string.past_orders_cancel_updating_order);
        
        accountOrderController.setShippingSpeed(orderID, shippingSpeed, taskCallback);
    }
    
    // AccountOrderSummariesSubscriber
    public final void onOrderSummariesReceived(AccountOrderSummaries summaries) {
        
        // The summary view is created and pushed only on the first response; later responses, for
        // example for another period, update the same view.
        if (orderSummaryView == null) {
            orderSummaryView = new OrderSummaryView(this);
            pushView(orderSummaryView);
        }
        
        orderSummaryView.onOrderSummariesReceived(summaries, orderPeriodLoading);
        orderSummaryView.setDefaultFocus();
    }
    
    public final void onOrderSummaryChanged() {
        
        // Does nothing if summaries have not arrived yet.
        if (orderSummaryView != null) {
            orderSummaryView.reloadOrders();
        }
    }
    
    // AccountOrderTrackingSubscriber
    public final void onTrackingInfoReceived(TrackingSummary info) {
        
        // A new tracking view is pushed for each tracking response, built from the order saved in
        // getShipmentTracking.
        OrderTrackingView tracking  = new OrderTrackingView(this, trackingOrder);
        tracking.onTrackingInfoRecieved(info);
        
        pushView(tracking);
    }
    
    // rio callback
    public void onError(Exception ex, ServiceCall sc) {
        
        // Logs the error, prints the stack trace and shows an alert; the activity stays open.
        Log.e("Amazon.ViewOrderActivity", ex.toString());
        ex.printStackTrace();
        UIUtils.alert(this, ex);
    }
    
    @Override
    public final void onRequiresUserLogin(UserSubscriber.Callback callback) {
        
        // The second callback handles this activity's own reaction to the sign-in result.
        authenticateUser(callback, new UserSubscriber.Callback() {

            // On success nothing extra happens here.
            public final void userSuccessfullySignedIn() { }

            // If sign-in is cancelled, pending controller work is cancelled and the activity
            // closes, since the order data cannot be loaded without a user.
            public final void userCancelledSignIn() {
                accountOrderController.cancel();
                ViewOrderActivity.this.finish();
            }
        });
    }
}
