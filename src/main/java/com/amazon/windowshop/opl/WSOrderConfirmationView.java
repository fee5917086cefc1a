/*
 * Shows the result of placing one or more orders. When placement succeeded, it fetches each placed
 * order by id and waits until every fetch has answered. It then asks the push notification service
 * for the shipment notification subscription, and only after that lays the orders out. Only the
 * first shipment found across all orders stays visible at first; every later order number and
 * shipment row is hidden and gathered into mHiddenViews, which a show-all and see-less pair
 * toggles together. When a shipment subscription exists but is off, a button lets the user switch
 * it on, changing the shared subscription object before the request and reverting it if the
 * request fails.
 */
package com.amazon.windowshop.opl;

import android.annotation.SuppressLint;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.amazon.mShop.android.BaseActivity;
import com.amazon.mShop.android.TaskCallbackFactory;
import com.amazon.mShop.net.RefMarkerObserver;
import com.amazon.mShop.android.opl.OrderConfirmationView;
import com.amazon.mShop.control.TaskCallback;
import com.amazon.mShop.control.account.AccountOrderController;
import com.amazon.mShop.control.account.AccountOrderSubscriber;
import com.amazon.mShop.control.account.PushNotificationController;
import com.amazon.mShop.ui.resources.AddressFormat;
import com.amazon.rio.j2me.client.services.ServiceCall;
import com.amazon.rio.j2me.client.services.mShop.AccountOrder;
import com.amazon.rio.j2me.client.services.mShop.PushNotificationSubscription;
import com.amazon.rio.j2me.client.services.mShop.Shipment;
import com.amazon.rio.j2me.client.services.mShop.ShipmentItem;
import com.amazon.windowshop.R;
import com.amazon.windowshop.pushnotification.NotificationServiceCallSubscriber;
import com.amazon.windowshop.pushnotification.PushNotificationManager;
import com.amazon.windowshop.util.WSUIUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

@SuppressLint("ViewConstructor")
public final class WSOrderConfirmationView extends OrderConfirmationView
{
    /**
     * Orders that loaded, kept in the order their answers arrived rather than the order of the
     * ids; showOrders walks this list.
     */
    private List<AccountOrder> mAccountOrders;
    /**
     * One controller per order id. They are kept so onDetachedFromWindow can cancel them and so
     * the subscriber knows how many answers to wait for.
     */
    private List<AccountOrderController> mAccountOrderControllers;
    private ViewGroup mOrdersContainer;
    private LayoutInflater mLayoutInflater;
    private ViewGroup mShipmentNotificationsContainer;
    final TaskCallbackFactory mCallbackFactory;
    private ProgressBar mOrderLoadingIndicator;

    /**
     * Shipment notification subscription picked by getShipmentNotificationStatus, or null; the
     * notification button reads and flips its subscribed flag in place.
     */
    PushNotificationSubscription mSubscription;
    /**
     * Running count of shipments that got rows, across all orders. It is never reset, so a row is
     * hidden once any earlier shipment was counted, and its final value is the number shown on the
     * show-all link.
     */
    private int mShipmentCount;
    /**
     * Every view hidden by addHiddenView; the show-all and see-less clicks switch all of them at
     * once.
     */
    List<View> mHiddenViews;
    private final ResultCodeListener mResultCodeListener;

    public WSOrderConfirmationView(final BaseActivity activity, final boolean successful,
            final List<String> orderIds, ResultCodeListener resultCodeListener)
    {
        super(activity, successful, orderIds);
        setFillViewport(true);
        mResultCodeListener = resultCodeListener;
        mCallbackFactory = new TaskCallbackFactory(activity);
        mHiddenViews = new ArrayList<View>();

        // The orders go below the title and order numbers, each placed order loading by its own call.
        mLayoutInflater = LayoutInflater.from(activity);
        // Inflated into the first child, so the parent constructor must already have put a child
        // group there.
        mLayoutInflater.inflate(R.layout.ws_opl_order_confirmation_view, (ViewGroup) getChildAt(0));
        mOrdersContainer = (ViewGroup) findViewById(R.id.opl_orders_container);
        mShipmentNotificationsContainer = (ViewGroup) findViewById(R.id.opl_shipment_notifications_container);
        mOrderLoadingIndicator = (ProgressBar) findViewById(R.id.opl_order_loading_indicator);
        mAccountOrders = new ArrayList<AccountOrder>();
        mAccountOrderControllers = new ArrayList<AccountOrderController>();
        // On failure, or with a null or empty id list, nothing is fetched and showOrders never
        // runs.
        if (successful && orderIds != null && !orderIds.isEmpty())
        {
            mOrderLoadingIndicator.setVisibility(View.VISIBLE);
            for (String orderId : orderIds)
            {
                final AccountOrderController controller = new AccountOrderController();
                // mOrderSubscriber is set by its field initializer, which Java runs right after
                // the super call, so it is non-null here even though it is declared further down.
                // All controllers share this one subscriber.
                controller.setOrderSubscriber(mOrderSubscriber);
                mAccountOrderControllers.add(controller);
                controller.getOrder(orderId, null);
            }
        }
    }

    /**
     * Collects the placed orders as they come, and builds the list once every order's call has
     * answered; an order that fails to load is left out.
     */
    private final AccountOrderSubscriber mOrderSubscriber = new AccountOrderSubscriber()
    {
        // Answers counted so far, whether received or failed; onOrderCancelled does not count.
        private int mAnswered;

        @Override
        public void onOrderReceived(AccountOrder o)
        {
            mAccountOrders.add(o);
            answered();
        }

        @Override
        public void onOrderCancelled()
        {
        }

        @Override
        public void onError(Exception e, ServiceCall sc)
        {
            // A failed order still counts as answered, so one error does not stall the other
            // orders; it is simply missing from mAccountOrders.
            answered();
        }

        private void answered()
        {
            // Example: with three ids, the third answer of either kind makes this 3 == 3 and
            // triggers the subscription lookup; the pre-increment means earlier answers never
            // match.
            if (++mAnswered == mAccountOrderControllers.size())
            {
                getShipmentNotificationStatus();
            }
        }
    };

    @Override
    protected final void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();

        // When the user leaves this view, we cancel all our outstanding account
        // order controllers.
        if (mAccountOrderControllers != null)
        {
            for (AccountOrderController c : mAccountOrderControllers)
            {
                c.cancel();
            }
        }
    }

    /**
     * Fetches all notification subscriptions and picks the shipment one; its state decides whether
     * showOrders adds the notification button.
     */
    private void getShipmentNotificationStatus()
    {

        final PushNotificationManager manager = PushNotificationManager.getInstance();
        manager.getNotificationSubscriptions(new NotificationServiceCallSubscriber<List<PushNotificationSubscription>>() {
            @Override
            public void onSuccess(List<PushNotificationSubscription> subscriptionList) {

                mSubscription = PushNotificationManager
                        .getShipmentNotificationsSubscription(subscriptionList);

                // The button is offered only when a shipment subscription exists and is currently
                // off; a missing or already active subscription means no button.
                final boolean showShipmentNotificationButton = mSubscription != null
                        && !mSubscription.getSubscribed();

                showOrders(showShipmentNotificationButton);
            }

            @Override
            public void onError(Exception e)
            {
                // If we failed to fetch the subscription state, we will assume
                // that the user is subscribed.
                showOrders(false);
            }
        }, null);
    }

    /**
     * Builds one view per loaded order into mOrdersContainer and, if asked, wires the shipment
     * notification button. mShipmentCount and mHiddenViews carry over between calls, so the hiding
     * rules assume it runs once, after all order answers.
     */
    private void showOrders(final boolean showShipmentNotificationButton)
    {
        mOrderLoadingIndicator.setVisibility(View.GONE);
        for (AccountOrder order : mAccountOrders)
        {
            if (mOrdersContainer != null)
            {
                final View v = mLayoutInflater.inflate(
                        R.layout.ws_opl_order_confirmation_order_view, null);
                final TextView orderNumberTextView = (TextView) v
                        .findViewById(R.id.order_number);
                orderNumberTextView.setText(
                        Html.fromHtml(getResources().getString(R.string.opl_order_number_label,
                                order.getOrderId())),
                        TextView.BufferType.SPANNABLE);
                // Shown only while no shipment has been counted yet. For example, the first
                // order's number shows; after its one shipment raises the count to 1, the second
                // order's number is hidden.
                addHiddenView(mShipmentCount, orderNumberTextView);
                // Orders whose shipping address has no name get no shipment rows, and their view
                // is never added to mOrdersContainer.
                if (!TextUtils.isEmpty(order.getShippingAddress().getName()))
                {
                    List<Shipment> shipments = order.getShipment();
                    final ViewGroup shipmentsLayout = (ViewGroup) v
                            .findViewById(R.id.shipments);
                    for (Shipment shipment : shipments)
                    {
                        int itemCount = 0;
                        String status = null;

                        for (ShipmentItem item : shipment.getShipmentItem())
                        {
                            // The item count is the sum of quantities, so items with quantities 2
                            // and 1 give 3.
                            itemCount += item.getQuantity();
                        }
                        status = shipment.getDeliveryStatus();

                        // Make sure we have at least one item and the
                        // delievery status is not empty
                        if (itemCount > 0 && !TextUtils.isEmpty(status))
                        {
                            // Shipment status
                            final TextView shipmentStatusText = (TextView) mLayoutInflater
                                    .inflate(
                                            R.layout.ws_opl_order_confirmation_order_shipment_view,
                                            null);
                            shipmentStatusText.setText(
                                    Html.fromHtml(getResources()
                                                    .getString(R.string.opl_delivery_estimate_label,
                                                            status)),
                                            TextView.BufferType.SPANNABLE);
                            shipmentsLayout.addView(shipmentStatusText);
                            addHiddenView(mShipmentCount, shipmentStatusText);

                            final TextView shipmentSpeed = (TextView) mLayoutInflater
                                    .inflate(
                                            R.layout.ws_opl_order_confirmation_order_shipment_view,
                                            null);
                            shipmentSpeed.setText(getResources().getString(
                                    R.string.opl_confirmation_order_shipping_speed,
                                    shipment.getShippingSpeed().getShipSpeedText()));
                            // Bottom padding separates the speed line from the address block or
                            // the next shipment.
                            shipmentSpeed.setPadding(0, 0, 0, (int) getResources()
                                    .getDimension(R.dimen.padding_double));
                            shipmentsLayout.addView(shipmentSpeed);
                            addHiddenView(mShipmentCount, shipmentSpeed);

                            // Add shipping address
                            final String shippingAddress = AddressFormat.formatAddress(
                                    order.getShippingAddress(),
                                    1);

                            // Address rows are added only for a non-empty formatted address; the
                            // shipment is counted either way.
                            if (!TextUtils.isEmpty(shippingAddress))
                            {
                                // Add shipping address view
                                final LinearLayout shippingAddressLayout = (LinearLayout) mLayoutInflater
                                        .inflate(
                                                R.layout.ws_opl_order_confirmation_view_shipping_address_view,
                                                null);

                                String heading = null;

                                // The plural heading carries the number, so 3 items give the items
                                // label with 3; a single item uses the singular label without a
                                // number.
                                if (itemCount > 1)
                                {
                                    heading = getResources().getString(
                                            R.string.opl_order_items_shipment_label,
                                            itemCount);
                                }
                                else
                                {
                                    heading = getResources().getString(
                                            R.string.opl_order_item_shipment_label);
                                }

                                final TextView heading_tv = (TextView) shippingAddressLayout
                                        .findViewById(R.id.opl_review_order_shipping_address_header);
                                heading_tv.setText(heading);

                                final TextView addressText = (TextView) shippingAddressLayout
                                        .findViewById(
                                                R.id.ws_opl_order_confirmation_view_shipping_address_text_view);
                                addressText.setText(shippingAddress);

                                shipmentsLayout.addView(shippingAddressLayout);
                                addHiddenView(mShipmentCount, shippingAddressLayout);

                            }

                            // Only shipments that got rows advance the count, and that count
                            // decides which later rows start hidden.
                            mShipmentCount++;
                        }
                    }

                    // The show-all link is added once, to the last order's shipments, and only
                    // when more than one shipment was counted across all orders. The last order is
                    // matched by reference.
                    if (order == mAccountOrders.get(mAccountOrders.size() - 1)
                            && mShipmentCount > 1)
                    {
                        final int shipmentIndex = mShipmentCount;

                        final TextView showAllShipments = (TextView) mLayoutInflater
                                .inflate(
                                        R.layout.ws_opl_order_confirmation_seemore_view,
                                        null);
                        showAllShipments.setText("+ " + getResources().getString(
                                R.string.opl_confirmation_show_all_shipments, shipmentIndex));
                        showAllShipments.setVisibility(View.VISIBLE);

                        int position = 0;

                        // Finds the first hidden child so the link sits right after the rows still
                        // visible. If the last order's first shipment is the visible one with its
                        // three rows, position stops at 3; if all its rows are hidden, it is 0.
                        while (position < shipmentsLayout.getChildCount()
                                && shipmentsLayout.getChildAt(position).getVisibility() != View.GONE)
                        {
                            position++;
                        }

                        shipmentsLayout.addView(showAllShipments, position);

                        final TextView seeLessBtn = (TextView) mLayoutInflater
                                .inflate(
                                        R.layout.ws_opl_order_confirmation_seeless_view,
                                        null);
                        seeLessBtn.setText("+ " + getResources().getString(
                                R.string.opl_confirmation_see_less));
                        seeLessBtn.setVisibility(View.GONE);
                        // Appended at the end so that, once the hidden rows show, it follows all
                        // of them.
                        shipmentsLayout.addView(seeLessBtn);

                        showAllShipments.setOnClickListener(new OnClickListener()
                        {
                            @Override
                            public void onClick(View v) {
                                // Reveals every hidden row from all orders, not just this one,
                                // then swaps the link for see-less.
                                for (View hiddenView : mHiddenViews) {
                                    hiddenView.setVisibility(View.VISIBLE);
                                }

                                showAllShipments.setVisibility(View.GONE);
                                seeLessBtn.setVisibility(View.VISIBLE);
                            }
                        });

                        seeLessBtn.setOnClickListener(new OnClickListener()
                        {
                            @Override
                            public void onClick(View v) {
                                for (View hiddenView : mHiddenViews) {
                                    // Hides the same set again and restores the show-all link.
                                    hiddenView.setVisibility(View.GONE);
                                }

                                seeLessBtn.setVisibility(View.GONE);
                                showAllShipments.setVisibility(View.VISIBLE);
                            }
                        });
                    }

                    mOrdersContainer.addView(v);
                }
            }
        }

        if (showShipmentNotificationButton)
        {
            mShipmentNotificationsContainer.setVisibility(View.VISIBLE);
            final Button shipmentNotificationButton = (Button) mShipmentNotificationsContainer
                    .findViewById(R.id.opl_shipment_notification_button);
            // Starts with the off label, matching the unsubscribed state that made the button
            // appear.
            shipmentNotificationButton
                    .setText(R.string.opl_confirmation_shipment_notifications_btn_off);
            shipmentNotificationButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v)
                {
                    // Always non-null while the button is shown, since the button only appears for
                    // an existing subscription.
                    if (mSubscription != null) {

                        // Flipped before the request so the labels and messages below read the
                        // intended state; onError flips it back.
                        mSubscription.setSubscribed(!mSubscription.getSubscribed());

                        final Vector<PushNotificationSubscription> subs = new Vector<PushNotificationSubscription>();
                        subs.add(mSubscription);

                        final NotificationServiceCallSubscriber<Void> subscriber = new NotificationServiceCallSubscriber<Void>() {
                            @Override
                            public void onSuccess(Void result) {
                                final boolean isSubscribed = mSubscription.getSubscribed();

                                // The label and message follow the flag as it stands after the
                                // request succeeds.
                                final int buttonLabelId = isSubscribed ?
                                        R.string.opl_confirmation_shipment_notifications_btn_on:R.string.opl_confirmation_shipment_notifications_btn_off;

                                shipmentNotificationButton.setText(buttonLabelId);

                                final int messageId = isSubscribed?
                                        R.string.shipment_notifications_toast_msg_enabled:R.string.shipment_notifications_toast_msg_disabled;
                                WSUIUtils.info(getContext(), messageId);
                                RefMarkerObserver.logRefMarker(isSubscribed ? "ntf_st_oc_on" : "ntf_st_oc_off");
                            }

                            @Override
                            public void onError(Exception e) {
                                Log.e("WSOrderConfirmationView", "Error setting notification subscriptions: " + e.getMessage());
                                // Restore the state that was flipped before the request.
                                mSubscription.setSubscribed(!mSubscription.getSubscribed());
                            }
                        };

                        // Read after the flip, so a switch to subscribed shows the turning-on
                        // message.
                        int taskMsgId = mSubscription.getSubscribed() ?
                                R.string.shipment_notifications_turning_on:R.string.shipment_notifications_turning_off;

                        final PushNotificationController controller = PushNotificationManager.getInstance().getController();
                        final TaskCallback taskCallback = mCallbackFactory.getTaskCallback(controller, taskMsgId);

                        PushNotificationManager.getInstance().setNotificationSubscriptions(subs, subscriber, taskCallback);
                    }
                }
            });
        }
    }

    /**
     * Hides and records the view for any index above zero; index 0 marks the first counted
     * shipment, whose rows stay visible.
     */
    private void addHiddenView(int index, View view)
    {
        if (index > 0)
        {
            view.setVisibility(View.GONE);
            mHiddenViews.add(view);
        }
    }
}
