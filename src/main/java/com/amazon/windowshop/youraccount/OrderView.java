/*
 * Shows one account order in a scrolling view and can optionally show a shipment-notification
 * toggle. The constructor inflates the order layout, and the account-order callbacks then fill it.
 * onOrderReceived fills the header fields and builds one OrderShipmentView per shipment, each with
 * one OrderShipmentItemView per item. onOrderCancelled replaces the whole content. When
 * notification controls are requested, the constructor registers this view as a subscription
 * listener. onSubscriptionsUpdated caches the shipment and SNS subscriptions, and
 * showNotificationControls draws the toggle from them. Each click sends both subscriptions back
 * through the push manager. onDestroy must be called to drop that registration.
 */
package com.amazon.windowshop.youraccount;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.amazon.mShop.android.TaskCallbackFactory;
import com.amazon.mShop.net.RefMarkerObserver;
import com.amazon.mShop.android.opl.OrderSummaryView;
import com.amazon.mShop.control.TaskCallback;
import com.amazon.mShop.control.account.AccountOrderSubscriber;
import com.amazon.mShop.control.account.PushNotificationController;
import com.amazon.mShop.model.auth.UserSubscriber;
import com.amazon.mShop.ui.resources.AddressFormat;
import com.amazon.mShop.ui.resources.DateFormat;
import com.amazon.mShop.ui.resources.PaymentFormat;
import com.amazon.rio.j2me.client.services.ServiceCall;
import com.amazon.rio.j2me.client.services.mShop.AccountOrder;
import com.amazon.rio.j2me.client.services.mShop.InvoiceInfo;
import com.amazon.rio.j2me.client.services.mShop.MerchantInfo;
import com.amazon.rio.j2me.client.services.mShop.PaymentPlan;
import com.amazon.rio.j2me.client.services.mShop.PushNotificationSubscription;
import com.amazon.rio.j2me.client.services.mShop.Shipment;
import com.amazon.rio.j2me.client.services.mShop.ShipmentItem;
import com.amazon.rio.j2me.client.services.mShop.ShippingOption;
import com.amazon.rio.j2me.client.services.mShop.ShippingSpeed;
import com.amazon.windowshop.R;
import com.amazon.windowshop.pushnotification.NotificationServiceCallSubscriber;
import com.amazon.windowshop.pushnotification.PushNotificationManager;
import com.amazon.windowshop.ui.ModalWebViewActivity;
import com.amazon.windowshop.ui.ViewWrapper;
import com.amazon.windowshop.util.WSUIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * OrderView provides the ability to view details of an order
 */
@SuppressLint("ViewConstructor")
public final class OrderView extends ScrollView implements AccountOrderSubscriber, PushNotificationController.SubscriptionListener {

    /**
     * Parent YourOrdersActivity
     */
    final YourOrdersActivity mYourOrdersActivity;
    /**
     * TaskCallbackFactory
     */
    final TaskCallbackFactory mCallbackFactory;
    /**
     * Shipment notification subscription reference. This is needed to determine
     * (1) if shipment subscription is enabled (getSubscribed())
     */
    PushNotificationSubscription mShipmentSubscription;
    /**
     * SNS notification subscription. This needs to be a member since
     * we need to provide the entire subscription list in setNotificationSubscriptions
     */
    PushNotificationSubscription mSnsSubscription;

    /**
     * Set from the constructor and cleared on the first onOrderReceived, whether or not a cancel
     * view was built, because only single-shipment orders get one.
     */
    private boolean mJumpToCancel;
    /**
     * Read only while onOrderReceived builds the cancel view, so it must be set before the order
     * arrives to take effect on the close button.
     */
    private View.OnClickListener mCloseClickListener;
    /**
     * Whether to show/hide notification controls in the Order Summary Page
     */
    private boolean mShowNotificationControls;

    /**
     * Delegates with notification controls off, so no listener is registered and onDestroy has
     * nothing to remove.
     */
    public OrderView(YourOrdersActivity viewOrderActivity, String orderID, boolean jumpToCancel) {
        // Defaults to NOT showing notification controls
        this(viewOrderActivity, orderID, jumpToCancel, false /* showNotificationControls */);
    }

    /**
     * Constructor
     * @param viewOrderActivity activity instance
     * @param orderID OrderId of order to view
     * @param jumpToCancel whether to jump to cancellation page
     * @param showNotificationControls whether to show/hide notification controls
     */
    public OrderView(YourOrdersActivity viewOrderActivity, String orderID, boolean jumpToCancel,
            boolean showNotificationControls) {
        super(viewOrderActivity);
        mYourOrdersActivity = viewOrderActivity;
        mJumpToCancel = jumpToCancel;

        // Layout main order detail control
        setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

        View default_content = LayoutInflater.from(getContext()).inflate(R.layout.ya_view_order, null);
        addView(default_content);

        mCallbackFactory = new TaskCallbackFactory(mYourOrdersActivity);

        mShowNotificationControls = showNotificationControls;
        // Runs after addView, because the getters look the controls up with findViewById in the
        // inflated content. Everything starts hidden, and only showNotificationControls can reveal
        // it once subscription data is cached.
        hideNotificationControls();

        // This registration is paired with the removal in onDestroy, or in onSubscriptionsUpdated
        // when reading subscriptions fails.
        if (mShowNotificationControls) {
            PushNotificationManager.getInstance().getController().addListener(this);
        }
    }

    /**
     * Set Click listener
     * @param listener listener for close button
     */
    public final void setCloseClickListener(View.OnClickListener listener) {
        mCloseClickListener = listener;
    }

    /**
     * May be delivered more than once. Views in the fixed layout are overwritten, and shipment
     * rows are rebuilt. The shipping address, payment plan, order total and shipment list are
     * dereferenced without null checks.
     */
    @Override
    public final void onOrderReceived(AccountOrder order) {

        // Populate main order tab
        TextView orderDate = (TextView) findViewById(R.id.ya_order_date);
        TextView orderNumber = (TextView) findViewById(R.id.ya_order_number);
        TextView orderTotal = (TextView) findViewById(R.id.ya_order_total);
        TextView shipTo = (TextView) findViewById(R.id.ya_ship_to);
        TextView paymentPlan = (TextView) findViewById(R.id.ya_payment_plan);
        TextView billingAddress = (TextView) findViewById(R.id.ya_billing_address);
        TextView gCPromo = (TextView) findViewById(R.id.ya_gc_promo_code);
        OrderSummaryView orderSummary = (OrderSummaryView) findViewById(R.id.ya_order_summary);
        ViewGroup shipmentLines = (ViewGroup) findViewById(R.id.ya_order_shipments);
        // Clearing first makes a repeat delivery replace the shipment rows instead of appending a
        // second set.
        shipmentLines.removeAllViews();

        orderDate.setText(DateFormat.formatDate(order.getOrderDate()));
        orderNumber.setText(order.getOrderId());
        // String.replace swaps every literal "Rs." for the rupee sign U+20B9. For example, "Rs.
        // 1,299.00" becomes "₹ 1,299.00".
        orderTotal.setText(order.getOrderTotal().replace("Rs.", "\u20b9"));

        String oneLineFormatAddress = AddressFormat.formatAddress(order.getShippingAddress(),
                                                                  0);
        String addressName = order.getShippingAddress().getName();
        String address;
        // A non-empty name goes on its own line above the one-line address, giving
        // "<name>\n<address>". A null or empty name leaves only the address.
        if (!TextUtils.isEmpty(addressName)) {
            address = addressName + "\n" + oneLineFormatAddress;
        } else {
            address = oneLineFormatAddress;
        }
        shipTo.setText(address);

        View recipientNameContainer = findViewById(R.id.ya_recipient_name_container);
        String recipientName = order.getRecipientName();
        // Visibility is set in both branches so that a redelivered order without a recipient hides
        // a container shown earlier.
        if (!TextUtils.isEmpty(recipientName)) {
            recipientNameContainer.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.ya_recipient_name)).setText(recipientName);
        } else {
            recipientNameContainer.setVisibility(View.GONE);
        }

        PaymentPlan pplan = order.getPaymentPlan();
        paymentPlan.setText(PaymentFormat.formatPaymentPlan(pplan));
        String formattedAddress = AddressFormat.formatAddress(order.getBillingAddress(), 0);

        // Only the null result hides the billing group. An empty string still leaves it visible,
        // and the text is set either way.
        if (formattedAddress == null) {
            findViewById(R.id.ya_billing_address_group).setVisibility(View.GONE);
        }

        billingAddress.setText(formattedAddress);

        // The value comes from the payment plan's gift card amount. Only null is replaced with the
        // "none" string, so an empty string is shown as is.
        String gcPromoCode = order.getPaymentPlan().getGiftCardAmount();
        if (gcPromoCode == null) {
            gcPromoCode = getContext().getString(R.string.past_orders_details_gc_promo_code_none);
        }
        gCPromo.setText(gcPromoCode);

        orderSummary.update(order.getOrderSummary());
        // setPadding takes raw pixels, so this is 8 px left and right on every screen density.
        orderSummary.setPadding(8, 0, 8, 0);

        InvoiceInfo invoiceInfo = order.getInvoiceInfo();
        View invoiceInfoGroup = findViewById(R.id.ya_invoice_information_group);
        if (invoiceInfo != null) {
            // The resource prefix and the invoice title are joined with no separator added here,
            // and the category line works the same way.
            String title = getResources().getString(R.string.past_orders_details_invoice_title)
                    + invoiceInfo.getTitle();
            String categoryName = getResources().getString(R.string.past_orders_details_invoice_category)
                    + invoiceInfo.getCategoryName();
            ((TextView) invoiceInfoGroup.findViewById(R.id.ya_invoice_information_title)).setText(title);
            ((TextView) invoiceInfoGroup.findViewById(R.id.ya_invoice_information_category)).setText(categoryName);
            invoiceInfoGroup.setVisibility(View.VISIBLE);
        } else {
            invoiceInfoGroup.setVisibility(View.GONE);
        }

        // Populate shipment tabs
        int shipmentNumber = 1;
        // Numbering starts at 1 and follows list order, so the third shipment's header is built
        // with 3.
        for (Shipment shipment : order.getShipment()) {
            OrderShipmentView shipmentView = new OrderShipmentView(getContext(), shipment, shipmentNumber);
            shipmentLines.addView(shipmentView);
            shipmentNumber++;
        }

        // Jump to cancellation view if requested.
        // mJumpToCancel is cleared so the cancel view is shown only once.
        if (mJumpToCancel) {
            mJumpToCancel = false;

            List<Shipment> shipments = order.getShipment();
            // CancelItemsView takes a single shipment, so orders with zero or several shipments
            // just show their details. The flag was already cleared above either way.
            if (shipments.size() == 1) {
                // Set up cancellation view
                CancelItemsView cancel_view = new CancelItemsView(mYourOrdersActivity, order, shipments.get(0));
                ViewWrapper vw = new ViewWrapper(cancel_view, mYourOrdersActivity, true);
                // The wrapper's close button is wired only if setCloseClickListener ran earlier;
                // otherwise it keeps whatever the wrapper gives it.
                if (mCloseClickListener != null) {
                    vw.findViewById(R.id.top_close_button).setOnClickListener(mCloseClickListener);
                }
                // The wrapped cancel view is handed to the activity's swapView.
                mYourOrdersActivity.swapView(vw);
            }
        }

        if (mShowNotificationControls) {
            // Refresh notification controls from the cached shipment subscription
            onSubscriptionsUpdated();
        }
    }

    /**
     * removeAllViews discards the whole order layout, including the notification controls, and
     * puts the cancelled-order layout in its place.
     */
    @Override
    public final void onOrderCancelled() {

        // Show Cancelled Order Message
        removeAllViews();

        View content = LayoutInflater.from(getContext()).inflate(R.layout.ws_ya_cancelled_order, null);

        TextView yourAccountButton = (TextView) content.findViewById(R.id.ya_ya_button);
        Button continueShoppingButton = (Button) content.findViewById(R.id.ya_continue_button);

        // Set Listeners

        yourAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the account screen and then finishing means back navigation does not
                // return to the cancelled order.
                Intent intent = new Intent(mYourOrdersActivity, YourAccountActivity.class);
                mYourOrdersActivity.startActivity(intent);
                mYourOrdersActivity.finish();
            }
        });

        continueShoppingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing the orders activity is the whole "continue shopping" action.
                mYourOrdersActivity.finish();
            }
        });

        addView(content);
    }

    @Override
    public final void onError(Exception ex, ServiceCall sc) {
        // Service errors and login requests are both passed to the parent activity, which handles
        // them for this view.
        mYourOrdersActivity.onError(ex, sc);
    }

    @Override
    public final void onRequiresUserLogin(UserSubscriber.Callback callback) {
        mYourOrdersActivity.onRequiresUserLogin(callback);
    }

    /**
     * @return the order notification toggle button view for this order view/tab
     */
    final ToggleButton getNotificationToggleButton() {
        // This is looked up through findViewById on every call instead of being cached, so it only
        // works while the order layout is still attached.
        return (ToggleButton) findViewById(R.id.ya_order_change_notifications_btn);
    }

    private TextView getNotificationTextView() {
        return (TextView) findViewById(R.id.ya_order_notifications_value);
    }

    private TextView getNotificationErrorTextView() {
        return (TextView) findViewById(R.id.ya_order_notifications_error);
    }

    private ViewGroup getNotificationViewGroup() {
        return (ViewGroup) findViewById(R.id.ya_order_notification_container);
    }

    /**
     * The container group is left alone, so a group made visible by an earlier error or controls
     * state stays visible while its children are hidden.
     */
    private void hideNotificationControls() {
        getNotificationToggleButton().setVisibility(View.GONE);
        getNotificationTextView().setVisibility(View.GONE);
        getNotificationErrorTextView().setVisibility(View.GONE);
    }

    /**
     * Shows the notification controls depending on the best display state.
     */
    final void showNotificationControls() {
        // There are three outcomes. SHOW_CONTROLS with a cached shipment subscription draws the
        // toggle. SHOW_ERROR shows the error text. Anything else is hidden, including
        // SHOW_CONTROLS before a shipment subscription is known.
        PushNotificationManager.DisplayState displayState = PushNotificationManager.getInstance().getDisplayState();
        if ((displayState == PushNotificationManager.DisplayState.SHOW_CONTROLS)
                && (mShipmentSubscription != null)) {
            // Notification controls can be set here

            // Set the control to on/off based on current subscription value (subscribe/unsubscribe)
            boolean enabled = mShipmentSubscription.getSubscribed();
            // setChecked does not fire an OnClickListener, so syncing the toggle here sends no
            // request.
            getNotificationToggleButton().setChecked(enabled);
            int i = enabled ? R.string.shipment_notifications_msg_enabled
                    : R.string.shipment_notifications_msg_disabled;
            getNotificationTextView().setText(i);

            // Add click listener
            getNotificationToggleButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // This is checked again at click time because onSubscriptionsUpdated may have
                    // replaced or cleared the cached subscription since the listener was
                    // installed. The cached object is changed in place to the toggle's
                    // already-flipped state before sending.
                    if (mShipmentSubscription != null) {
                        // Setup desired subscription settings
                        mShipmentSubscription.setSubscribed(getNotificationToggleButton().isChecked());

                        // The shipment subscription is always in the list; the SNS one is added
                        // only when it was found.
                        List<PushNotificationSubscription> subscriptions = new ArrayList<PushNotificationSubscription>();

                        // Add shipment notification subscription
                        subscriptions.add(mShipmentSubscription);

                        // Add SNS notification subscription
                        if (mSnsSubscription != null) {
                            subscriptions.add(mSnsSubscription);
                        }

                        NotificationServiceCallSubscriber<Void> subscriber =
                                new NotificationServiceCallSubscriber<Void>() {
                            @Override
                            public void onSuccess(Void result) {
                                // The toggle state is read again when the call succeeds, not
                                // captured at click time, to pick the toast message and the ref
                                // marker.
                                boolean checked = getNotificationToggleButton().isChecked();

                                int stringResource;
                                if (checked) {
                                    stringResource = R.string.shipment_notifications_toast_msg_enabled;
                                } else {
                                    stringResource = R.string.shipment_notifications_toast_msg_disabled;
                                }
                                WSUIUtils.info(mYourOrdersActivity, stringResource);
                                // The redraw uses the cached subscription, which was updated
                                // before the request, so it matches the toggle.
                                showNotificationControls();
                                // Set ref markers
                                RefMarkerObserver.logRefMarker(checked ? "ntf_st_od_on"
                                        : "ntf_st_od_off");
                            }

                            @Override
                            public void onError(Exception ex) {
                                // Log the error and refresh the controls
                                Log.e("OrderView", "Error setting notification status: " + ex.getMessage());
                                // On failure the controls are redrawn from the current cached
                                // subscription, and the only other effect is a log line.
                                showNotificationControls();
                            }
                        };

                        // The progress title follows the state the user just selected: "turning
                        // on" when checked, otherwise "turning off".
                        int titleResId = getNotificationToggleButton().isChecked() ? R.string.shipment_notifications_turning_on : R.string.shipment_notifications_turning_off;
                        TaskCallback taskCallback;
                        PushNotificationController controller = PushNotificationManager.getInstance().getController();
                        // The factory builds the callback from the controller, the activity and
                        // the chosen title. It is passed together with the subscriber to
                        // setNotificationSubscriptions.
                        taskCallback = mCallbackFactory.getPopViewTaskCallback(controller, mYourOrdersActivity,
                                titleResId);
                        PushNotificationManager.getInstance().setNotificationSubscriptions(subscriptions,
                                subscriber, taskCallback);
                    }
                }
            });

            // Show Displays
            getNotificationToggleButton().setVisibility(View.VISIBLE);
            getNotificationTextView().setVisibility(View.VISIBLE);
            getNotificationViewGroup().setVisibility(View.VISIBLE);
        } else if (displayState == PushNotificationManager.DisplayState.SHOW_ERROR) {
            // Show error text instead of controls
            getNotificationViewGroup().setVisibility(View.VISIBLE);
            getNotificationErrorTextView().setVisibility(View.VISIBLE);
        } else {
            // Hide controls
            hideNotificationControls();
        }
    }

    @Override
    public final void onSubscriptionsUpdated() {
        // This is called by the controller as a listener callback, and directly from
        // onOrderReceived when controls are enabled.
        PushNotificationController controller = PushNotificationManager.getInstance().getController();

        // Get cached subscriptions
        List<PushNotificationSubscription> subscriptions;
        try {
            subscriptions = controller.getLocalSubscriptions();
            // A null list returns early and leaves the previously cached subscriptions and the
            // drawn controls untouched.
            if (subscriptions == null) {
                return;
            }
        } catch (PushNotificationController.PushNotificationException e) {
            // There was an error, so remove listener and hide controls.
            mShowNotificationControls = false;
            controller.removeListener(this);
            hideNotificationControls();
            return;
        }

        // Get shipment notification subscription
        mShipmentSubscription = PushNotificationManager.getShipmentNotificationsSubscription(subscriptions);

        // Get SNS notification subscription
        mSnsSubscription = PushNotificationManager.getSnsNotificationsSubscription(subscriptions);

        // Show controls
        showNotificationControls();
    }

    /**
     * This is needed to unsubscribe from push notification changes
     */
    public final void onDestroy() {
        // The flag check matches the constructor's registration. It is false when controls were
        // never requested, or when the error path has already removed the listener.
        if (mShowNotificationControls) {
            PushNotificationManager.getInstance().getController().removeListener(this);
        }
    }

    /**
     * OrderShipmentView displays an AccountOrder Shipment as a LinearLayout
     */
    private final class OrderShipmentView extends LinearLayout {
        /**
         * Inflates one shipment block, fills its status, speed, delivery and option fields, and
         * appends one item row per shipment item in list order.
         */
        public OrderShipmentView(Context context, Shipment shipment, int shipmentNumber) {
            super(context);

            ViewGroup content = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.ya_view_order_shipment,
                                                                                      null);

            TextView shipmentHeader = (TextView) content.findViewById(R.id.ya_shipment_label);
            Button trackCancelButton = (Button) content.findViewById(R.id.ya_track_cancel_button);
            ViewGroup itemLines = (ViewGroup) content.findViewById(R.id.ya_order_shipment_items);
            TextView shippingSpeed = (TextView) content.findViewById(R.id.ya_shipping_speed);
            TextView deliveryPromise = (TextView) content.findViewById(R.id.ya_delivery_promise);
            TextView deliveryTime = (TextView) content.findViewById(R.id.ya_delivery_time);
            TextView deliveryInstruction = (TextView) content.findViewById(R.id.ya_delivery_instruction);
            TextView shippingOption = (TextView) content.findViewById(R.id.ya_shipping_option);

            // The header resource is formatted with the 1-based shipment number and the delivery
            // status as its two arguments.
            shipmentHeader.setText(context.getString(R.string.past_orders_details_shipment_header, shipmentNumber,
                    shipment.getDeliveryStatus()));

            // Remove the track shipment functionality
            content.removeView(trackCancelButton);

            // Set up shipping speed
            ShippingSpeed speed = shipment.getShippingSpeed();
            // The shipping speed and, below, the shipping option are dereferenced without null
            // checks.
            String speedText = speed.getShipSpeedText();
            shippingSpeed.setText(speedText);

            // Set up delivery promise info
            deliveryPromise.setText(shipment.getShippingStatus());

            // Set up delivery time
            String timePref = shipment.getDeliveryTimePreference();
            if (!TextUtils.isEmpty(timePref)) {
                deliveryTime.setText(timePref);
                deliveryTime.setVisibility(View.VISIBLE);
            } else {
                deliveryTime.setVisibility(View.GONE);
            }

            // Set up delivery instructions, if specified
            String instruction = shipment.getDeliveryInstructionRemark();
            // A non-empty remark is shown as the label, a space, then the remark; a null or empty
            // one hides the line.
            if (!TextUtils.isEmpty(instruction)) {
                instruction = getContext().getString(R.string.opl_delivery_instructions_label)
                        + " "
                        + instruction;
                deliveryInstruction.setText(instruction);
                deliveryInstruction.setVisibility(View.VISIBLE);
            } else {
                deliveryInstruction.setVisibility(View.GONE);
            }

            // Set up shipping option
            ShippingOption option = shipment.getShippingOption();
            shippingOption.setText(option.getShipSplitPreferenceText());

            // Add line items
            for (ShipmentItem item : shipment.getShipmentItem()) {
                OrderShipmentItemView itemView = new OrderShipmentItemView(getContext(), item);
                itemLines.addView(itemView);
            }
            addView(content);
        }
    }

    /**
     * OrderShipmentItemView displays an AccountOrder Shipment Item as a LinearLayout
     */
    private final class OrderShipmentItemView extends LinearLayout {
        public OrderShipmentItemView(Context context, ShipmentItem item) {
            super(context);

            View content = LayoutInflater.from(getContext()).inflate(R.layout.ya_view_order_shipment_item, null);

            TextView itemQty = (TextView) content.findViewById(R.id.ya_item_qty);
            TextView itemTitle = (TextView) content.findViewById(R.id.ya_item_title);
            TextView itemPrice = (TextView) content.findViewById(R.id.ya_item_price);
            TextView merchantInfo = (TextView) content.findViewById(R.id.ya_item_merchant_info);

            itemQty.setText(String.valueOf(item.getQuantity()));
            itemTitle.setText(item.getTitle());
            // Every "Rs." in the item price becomes the rupee sign, as in the order total.
            itemPrice.setText(item.getPrice().replace("Rs.", "\u20b9"));

            MerchantInfo merchant = item.getMerchantInfo();
            if (null != merchant) {
                final String sellerDetailsPageUrl = merchant.getSellerDetailsPageUrl();
                String merchantName = merchant.getMerchantName();
                // The merchant line is filled and made clickable only when both the name and the
                // seller page URL are non-empty. Otherwise this code leaves it as the layout
                // defines it.
                if (!TextUtils.isEmpty(merchantName) && !TextUtils.isEmpty(sellerDetailsPageUrl)) {
                    merchantInfo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The seller details page URL is opened in a modal web view started
                            // from the orders activity.
                            ModalWebViewActivity.start(mYourOrdersActivity, sellerDetailsPageUrl);

                        }
                    });
                    merchantInfo.setVisibility(View.VISIBLE);
                    merchantInfo.setText(merchantName);
                    merchantInfo.setTextColor(content.getResources().getColorStateList(R.color.text_link));
                    merchantInfo.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }

            addView(content);
        }
    }
}
