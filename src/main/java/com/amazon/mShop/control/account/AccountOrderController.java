/*
 * Coordinates the account-order service calls (order summaries, full summaries, one order, item
 * cancellation, shipping-speed change and package tracking), each through its own BaseController
 * subclass that holds one subscriber. A caller installs a sub-controller with a setter, or assigns
 * the public summary fields, before starting the matching call, and hands the returned ServiceCall
 * to that sub-controller. Each completed callback queues its work with invokeLater, drops the
 * result if that call is no longer the running one, and then notifies. Cancellation and
 * shipping-speed results also reach the order subscriber, and cancellation reaches the
 * full-summaries subscriber, so these sub-controllers share state through the outer instance.
 */
package com.amazon.mShop.control.account;

import com.amazon.mShop.control.BaseController;
import com.amazon.mShop.control.Cancellable;
import com.amazon.mShop.control.GenericSubscriber;
import com.amazon.mShop.control.ServiceController;
import com.amazon.mShop.control.TaskCallback;
import com.amazon.mShop.platform.Platform;
import com.amazon.rio.j2me.client.services.ServiceCall;
import com.amazon.rio.j2me.client.services.mShop.AccountOrder;
import com.amazon.rio.j2me.client.services.mShop.AccountOrderFullSummaries;
import com.amazon.rio.j2me.client.services.mShop.AccountOrderSummaries;
import com.amazon.rio.j2me.client.services.mShop.CancelItemRequest;
import com.amazon.rio.j2me.client.services.mShop.CancelItemsResponse;
import com.amazon.rio.j2me.client.services.mShop.CancelItemsResponseListener;
import com.amazon.rio.j2me.client.services.mShop.CancelledItem;
import com.amazon.rio.j2me.client.services.mShop.GetAccountOrderFullSummaryResponseListener;
import com.amazon.rio.j2me.client.services.mShop.GetAccountOrderSummaryResponseListener;
import com.amazon.rio.j2me.client.services.mShop.SetShippingSpeedRequest;
import com.amazon.rio.j2me.client.services.mShop.SetShippingSpeedResponseListener;
import com.amazon.rio.j2me.client.services.mShop.Shipment;
import com.amazon.rio.j2me.client.services.mShop.ShipmentItem;
import com.amazon.rio.j2me.client.services.mShop.ShippingSpeed;
import com.amazon.rio.j2me.client.services.mShop.TrackPackageResponseListener;
import com.amazon.rio.j2me.client.services.mShop.TrackingSummary;
import com.amazon.rio.j2me.client.services.mShop.ViewAccountOrderResponseListener;

import java.util.List;
import java.util.Vector;

/**
 * Orchestrates service calls and business logic for account orders.
 * 
 * Responses for subscribers are always processed using
 * invokeLater().
 */
public final class AccountOrderController implements Cancellable {

    /**
     * Static, so unlike the inner sub-controllers it cannot reach the outer fields; it only
     * delivers summaries to its own subscriber.
     */
    public static final class AccountOrderSummariesSubController 
      extends BaseController
      implements GetAccountOrderSummaryResponseListener {
        /**
         * Package-visible and not final; CancelItemSubController reads it through
         * summariesSubController.
         */
        AccountOrderSummariesSubscriber subscriber;

        public AccountOrderSummariesSubController(final AccountOrderSummariesSubscriber subscriber) {
            this.subscriber = subscriber;
        }
        
        protected final GenericSubscriber getSubscriber() {
            return subscriber;
        }

        /**
         * The running-call check sits inside the Runnable, so a cancel that happens after the
         * response arrives but before the queued task runs still suppresses the notification.
         */
        public void completed(final AccountOrderSummaries value, final ServiceCall sc) {
            Platform.Factory.getInstance().invokeLater(new Runnable() {
                public final void run() {
                    if (isRunningServiceCall(sc)) {
                        serviceCallCompleted();
                        subscriber.onOrderSummariesReceived(value);
                    }
                }
            });
        }
    }
    
    /**
     * Same flow as the summaries sub-controller, but for the full summaries, whose subscriber is
     * also told when a cancellation changes an order.
     */
    public static final class AccountOrderFullSummariesSubController
      extends BaseController
      implements GetAccountOrderFullSummaryResponseListener {

	final AccountOrderFullSummariesSubscriber subscriber;
	
	public AccountOrderFullSummariesSubController(
			final AccountOrderFullSummariesSubscriber subscriber) {
		this.subscriber = subscriber;
	}
        
        protected final GenericSubscriber getSubscriber() {
            return subscriber;
        }
        
        public void completed(final AccountOrderFullSummaries value, final ServiceCall sc) {
            Platform p = Platform.Factory.getInstance();
            p.invokeLater(new Runnable() {
                public final void run() {
                    if (!isRunningServiceCall(sc)) {
                        return; // a cancel or reset case came along and we shouldn't bother processing this
                    }
                    serviceCallCompleted();
                    subscriber.onOrderSummariesReceived(value);
                }
            });
        }
	
    }
    
    /**
     * Private and without a constructor argument: setOrderSubscriber creates it and assigns the
     * subscriber afterwards.
     */
    private static final class AccountOrderSubController 
      extends BaseController
      implements ViewAccountOrderResponseListener {
        /**
         * Read directly by the cancel and shipping-speed callbacks to push updated orders to the
         * order screen.
         */
        AccountOrderSubscriber subscriber;
        
        protected final GenericSubscriber getSubscriber() {
            return subscriber;
        }

        public void completed(final AccountOrder value, final ServiceCall sc) {
            Platform p = Platform.Factory.getInstance();
            p.invokeLater(new Runnable() {
                public final void run() {
                    if (!isRunningServiceCall(sc)) {
                        return; // a cancel or reset case came along and we shouldn't bother processing this
                    }
                    serviceCallCompleted();
                    subscriber.onOrderReceived(value);
                }
            });
        }
    }

    /**
     * Null until setOrderSubscriber runs; every use outside getOrder checks for null first.
     */
    AccountOrderSubController orderSubController;
    
    /**
     * Inner (non-static) so its callback can read orderSubController, summariesSubController and
     * fullSummariesSubController of the enclosing controller.
     */
    public class CancelItemSubController
      extends BaseController
      implements CancelItemsResponseListener {
      
      final AccountCancelItemSubscriber subscriber;
      /**
       * Set by cancelItem just before the request starts; completed compares its shipments with
       * the response, so a second cancelItem before the first finishes overwrites the order the
       * first result is checked against.
       */
      public AccountOrder oldOrder;
  
      public CancelItemSubController(final AccountCancelItemSubscriber s) {
        subscriber = s;
      }
      
      protected final GenericSubscriber getSubscriber() {
        return subscriber;
      }
      
      public void completed(final CancelItemsResponse response, final ServiceCall sc) {
          Platform.Factory.getInstance().invokeLater(new Runnable() {
              public final void run() {
                  if (!isRunningServiceCall(sc)) {
                      return; // a cancel or reset case came along and we shouldn't bother processing this
                  }
                  serviceCallCompleted();

                  //Check if any shipments exists. 
                  int shipmentCount = response.getAccountOrder().getShipment().size();
                  
                  // A response order with no shipments means every item is gone; that case skips
                  // the speed check and is reported as a finished cancel, then as a cancelled
                  // order below.
                  if (shipmentCount != 0) {

                      // Counts old shipments that survive the cancel but whose speed can no longer
                      // be used.
                      int invalidatedCount = 0;
                      
                      //count shipments of the old order that are still in the response's order
                      //but whose shipping speed is no longer among the offered speeds
                      AccountOrder acctOrder = response.getAccountOrder();
                      // Shipment ids of the order as returned, used for the membership test below.
                      Vector actualShipments = new Vector(acctOrder.getShipment().size());
                      List theShipments = acctOrder.getShipment();
                      for (int i = 0; i < theShipments.size(); i++) {
                        Shipment aShip = (Shipment)theShipments.get(i);
                        actualShipments.addElement(aShip.getShipmentId());
                      }
                      
                      // Speed keys offered in the response; a surviving shipment whose key is
                      // absent here has lost its speed.
                      Vector actualSpeeds = new Vector(response.getShippingSpeed().size());
                      List theSpeeds = response.getShippingSpeed();
                      for (int i = 0; i < theSpeeds.size(); i++) {
                        ShippingSpeed ss = (ShippingSpeed)theSpeeds.get(i);
                        actualSpeeds.addElement(ss.getShipSpeedKey());
                      }
                      
                      // Example: the old order has shipments A with key "x" and B with key "y";
                      // the response keeps A and B but offers only "x", so B is counted and
                      // invalidatedCount becomes 1. Had B been dropped from the response, it would
                      // not be counted.
                      List properShipments = oldOrder.getShipment();
                      for (int i = 0; i < properShipments.size(); i++) {
                        Shipment aShip = (Shipment)properShipments.get(i);
                        if (actualShipments.contains(aShip.getShipmentId()) && 
                            (!actualSpeeds.contains(aShip.getShippingSpeed().getShipSpeedKey()))) {
                          invalidatedCount++;
                        }
                      }
                      
                      // Exactly one of the two cancel-subscriber callbacks fires; a single
                      // invalidated shipment is enough to send the whole response to
                      // onShippingSpeedInvalidated.
                      if (invalidatedCount != 0) {
                      subscriber.onShippingSpeedInvalidated(response);
                      } else {
                          subscriber.onCancelComplete();
                      }
                        
                  } else {
                      subscriber.onCancelComplete();
                  }
                  
                  // Runs after the cancel subscriber has been told, whichever path it took.
                  if (orderSubController != null) {
                      if(shipmentCount == 0) { // if no shipments, order has been cancelled
                          orderSubController.subscriber.onOrderCancelled();
                      } else {
                          orderSubController.subscriber.onOrderReceived(response.getAccountOrder());
                      }
                  }

                  if (summariesSubController != null) {
                      // TODO: send new account order summaries
                      AccountOrderSummariesSubscriber summariesSubscriber = summariesSubController.subscriber;
                  }

                  // The full-summaries subscriber gets no data here, only the signal that its
                  // summaries changed.
                  if (fullSummariesSubController != null) {
                      fullSummariesSubController.subscriber.onOrderSummaryChanged();
                  }
              }
          });
      }
  }
    
    /**
     * Public; set by setCancelSubscriber, and cancelItem needs it to be non-null.
     */
    public CancelItemSubController cancelSubController;

    public class ShippingSpeedSubController
      extends BaseController
      implements SetShippingSpeedResponseListener {
      
      final AccountOrderShippingSpeedSubscriber subscriber;
  
      public ShippingSpeedSubController(final AccountOrderShippingSpeedSubscriber s) {
        subscriber = s;
      }
      
      protected final GenericSubscriber getSubscriber() {
        return subscriber;
      }
      
      /**
       * The updated order goes to the order subscriber, when one is set, before the speed
       * subscriber hears the change was saved.
       */
      public void completed(final AccountOrder order, final ServiceCall sc) {
          Platform.Factory.getInstance().invokeLater(new Runnable() {
              public final void run() {
                  if (!isRunningServiceCall(sc)) {
                      return; // a cancel or reset case came along and we shouldn't bother processing this
                  }
                  serviceCallCompleted();
                  if (orderSubController != null) {
                    orderSubController.subscriber.onOrderReceived(order);
                  }
                  subscriber.onShippingSpeedSaved();
              }
          });
      }
  }
    
    /**
     * Set by setShippingSpeedSubscriber; setShippingSpeed needs it to be non-null.
     */
    public ShippingSpeedSubController shippingSpeedSubController;
    
    public class TrackingSubController
      extends BaseController
      implements TrackPackageResponseListener {
      
      final AccountOrderTrackingSubscriber subscriber;
  
      public TrackingSubController(final AccountOrderTrackingSubscriber s) {
        subscriber = s;
      }
      
      protected final GenericSubscriber getSubscriber() {
        return subscriber;
      }
      
      public void completed(final TrackingSummary tracking, final ServiceCall sc) {
          Platform.Factory.getInstance().invokeLater(new Runnable() {
              public final void run() {
                  if (!isRunningServiceCall(sc)) {
                      return; // a cancel or reset case came along and we shouldn't bother processing this
                  }
                  serviceCallCompleted();
                  subscriber.onTrackingInfoReceived(tracking);
              }
          });
      }
  }
    
    /**
     * Set by setTrackingSubscriber; no method in this class starts a tracking call.
     */
    public TrackingSubController trackingSubController;
    
    /**
     * Cancels each installed sub-controller but leaves the fields set, so the same subscribers
     * stay attached and their pending results are dropped by the running-call check.
     */
    public final void cancel() {
      if (summariesSubController != null) {
        summariesSubController.cancel();
      }
      if (fullSummariesSubController != null) {
        fullSummariesSubController.cancel();
      }
      if (orderSubController != null) {
        orderSubController.cancel();
      }
      if (cancelSubController != null) {
        cancelSubController.cancel();
      }
      if (shippingSpeedSubController != null) {
        shippingSpeedSubController.cancel();
      }
      if (trackingSubController != null) {
        trackingSubController.cancel();
      }
    }

    /**
     * These two have no setter; callers assign them directly before calling
     * getAccountOrderSummaries or getAccountOrderFullSummaries.
     */
    public AccountOrderSummariesSubController summariesSubController;
    public AccountOrderFullSummariesSubController fullSummariesSubController;

    /** Fetches the order summaries of the period (the latest one for null) for summariesSubController. */
    public final void getAccountOrderSummaries(final String period, final TaskCallback taskCallback) {
        // The sub-controller is passed both as the response listener and as the owner of the
        // returned call, which is what lets completed recognise its own call.
        summariesSubController.serviceCallStarted(ServiceController.getMShopService().getAccountOrderSummary(
                period == null ? "" : period, summariesSubController), taskCallback);
    }

    /**
     * Cancelling the old sub-controller keeps its late result from reaching the replaced
     * subscriber; a fresh instance means no call state carries over.
     */
    public final void setOrderSubscriber(final AccountOrderSubscriber subscriber) {
        if (orderSubController != null) {
            orderSubController.cancel();
        }
        orderSubController = new AccountOrderSubController();
        orderSubController.subscriber = subscriber;
    }

    /** Fetches the order for the subscriber set by setOrderSubscriber. */
    public final void getOrder(final String orderId, final TaskCallback taskCallback) {
        // Needs setOrderSubscriber to have run first; with a null orderSubController this throws.
        orderSubController.serviceCallStarted(
                ServiceController.getMShopService().viewAccountOrder(orderId, orderSubController), taskCallback);
    }

    /**
     * Same replace-and-cancel pattern as setOrderSubscriber, but the subscriber goes through the
     * constructor.
     */
    public final void setTrackingSubscriber(final AccountOrderTrackingSubscriber subscriber) {
        if (trackingSubController != null) {
            trackingSubController.cancel();
        }
        trackingSubController = new TrackingSubController(subscriber);
    }

    /**
     * Cancelling the previous sub-controller also leaves its oldOrder behind with it, since the
     * new one starts with none.
     */
    public final void setCancelSubscriber(final AccountCancelItemSubscriber subscriber) {
        if (cancelSubController != null) {
            cancelSubController.cancel();
        }
        cancelSubController = new CancelItemSubController(subscriber);
    }

    /** Cancels the items in full (each one's whole quantity) with the reason, for the cancel subscriber. */
    public final void cancelItem(final AccountOrder order, final Vector<ShipmentItem> items, final String reason,
            final TaskCallback taskCallback) {
        // Must be stored before the call starts, because completed reads oldOrder to detect
        // invalidated shipping speeds.
        cancelSubController.oldOrder = order;
        // Both quantities come from the item, so an item with quantity 3 is sent with original
        // quantity 3 and cancel quantity 3; partial cancels cannot be expressed here.
        final Vector<CancelledItem> cancelledItems = new Vector<CancelledItem>(items.size());
        for (ShipmentItem item : items) {
            final CancelledItem cancelledItem = new CancelledItem();
            cancelledItem.setOriginalQuantity(item.getQuantity());
            cancelledItem.setQuantity(item.getQuantity());
            cancelledItem.setLineItemId(item.getLineItemId());
            cancelledItems.addElement(cancelledItem);
        }
        final CancelItemRequest request = new CancelItemRequest();
        request.setCancellationInfo("");
        request.setOrderId(order.getOrderId());
        request.setCancellationReason(reason);
        request.setCancelledItems(cancelledItems);
        // Needs setCancelSubscriber to have run first.
        cancelSubController.serviceCallStarted(
                ServiceController.getMShopService().cancelItems(request, cancelSubController), taskCallback);
    }

    /**
     * Same replace-and-cancel pattern as the other subscriber setters.
     */
    public final void setShippingSpeedSubscriber(final AccountOrderShippingSpeedSubscriber subscriber) {
        if (shippingSpeedSubController != null) {
            shippingSpeedSubController.cancel();
        }
        shippingSpeedSubController = new ShippingSpeedSubController(subscriber);
    }

    /** Sets the order's shipping speed (sent by its key), for the shipping speed subscriber. */
    public final void setShippingSpeed(final String orderId, final ShippingSpeed shippingSpeed,
            final TaskCallback taskCallback) {
        // Only the speed's key is copied into the request; the rest of the ShippingSpeed object is
        // not sent.
        final SetShippingSpeedRequest request = new SetShippingSpeedRequest();
        request.setOrderId(orderId);
        request.setShippingSpeed(shippingSpeed.getShipSpeedKey());
        shippingSpeedSubController.serviceCallStarted(
                ServiceController.getMShopService().setShippingSpeed(request, shippingSpeedSubController), taskCallback);
    }
    
    /**
     * Needs fullSummariesSubController to be assigned first; the result goes to its subscriber
     * through completed.
     */
    public final void getAccountOrderFullSummaries(
	              String sinceWhereliftNotes,
	              final TaskCallback savingTaskCallback) {
	    	// A null argument is sent as an empty string, the same substitution
	    	// getAccountOrderSummaries makes for its period.
	    	if (sinceWhereliftNotes == null) {
	    		sinceWhereliftNotes = "";
	    	}
	    
	        	fullSummariesSubController.serviceCallStarted(
	              ServiceController.getMShopService().getAccountOrderFullSummary(
	            		  sinceWhereliftNotes, fullSummariesSubController), 
	              savingTaskCallback);

    }

}
