/*
 * Shows the full details of one order inside a scroll view. The constructor inflates the empty
 * detail layout and asks the owning ViewOrderActivity for the order, passing itself as the
 * subscriber. onOrderReceived then fills the header, addresses, payment, invoice and one section
 * per shipment, and keeps the order for the shipment buttons. A shipment section offers cancelling
 * when its status is Planned, tracking when it is Shipped with a tracking number and ship method,
 * and otherwise no button. onOrderCancelled swaps the content for a confirmation screen and
 * changes the title; errors and login requests are passed to the activity.
 */
package com.amazon.mShop.android.account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amazon.mShop.AmazonBrandedWebView;
import com.amazon.mShop.android.TitleProvider;
import com.amazon.mShop.android.youraccount.YourAccountActivity;
import com.amazon.mShop.control.account.AccountOrderSubscriber;
import com.amazon.mShop.model.auth.UserSubscriber;
import com.amazon.mShop.ui.resources.AddressFormat;
import com.amazon.mShop.ui.resources.DateFormat;
import com.amazon.mShop.ui.resources.PaymentFormat;
import com.amazon.mShop.util.Util;
import com.amazon.rio.j2me.client.services.ServiceCall;
import com.amazon.rio.j2me.client.services.mShop.AccountOrder;
import com.amazon.rio.j2me.client.services.mShop.InvoiceInfo;
import com.amazon.rio.j2me.client.services.mShop.MerchantInfo;
import com.amazon.rio.j2me.client.services.mShop.PaymentPlan;
import com.amazon.rio.j2me.client.services.mShop.Shipment;
import com.amazon.rio.j2me.client.services.mShop.ShipmentItem;
import com.amazon.rio.j2me.client.services.mShop.ShippingOption;
import com.amazon.windowshop.R;

import java.util.Vector;

@SuppressLint("ViewConstructor")
public final class OrderView extends ScrollView implements TitleProvider, AccountOrderSubscriber {

  /**
   * Owning activity, used for requests, pushing views, setting the title and handling errors.
   */
  private final ViewOrderActivity viewOrderActivity;
  /**
   * Returned by getTitle; starts as the view/change/track label and becomes the cancelled title in
   * onOrderCancelled.
   */
  private String title;
  /**
   * Order from the last onOrderReceived, null until then; the shipment buttons read it when
   * clicked.
   */
  private AccountOrder order;
  /**
   * When true, the first onOrderReceived opens cancelling directly; it is cleared there so this
   * happens at most once.
   */
  private boolean jumpToCancel;

  public OrderView(final ViewOrderActivity viewOrderActivity, final String orderID, final boolean jumpToCancel) {
    super(viewOrderActivity);
    this.viewOrderActivity = viewOrderActivity;
    this.jumpToCancel = jumpToCancel;

    title = getContext().getString(R.string.past_orders_summary_view_change_track_order);

    // Placeholder layout whose views onOrderReceived looks up by id and fills.
    final View default_content = LayoutInflater.from(getContext()).inflate(R.layout.ya_view_order, null);
    addView(default_content);

    // Passes this view as the AccountOrderSubscriber, whose callbacks below handle the result.
    viewOrderActivity.getAccountOrder(orderID, this);
  }

  public final String getTitle() {
    return title;
  }

  /**
   * Fills the placeholder views by id. Shipment rows are cleared first, so a repeated delivery
   * replaces them instead of adding duplicates.
   */
  public final void onOrderReceived(final AccountOrder order) {
    this.order = order;
    final TextView orderDate = (TextView) findViewById(R.id.ya_order_date);
    final TextView orderNumber = (TextView) findViewById(R.id.ya_order_number);
    final TextView orderTotal = (TextView) findViewById(R.id.ya_order_total);
    final TextView ship_to = (TextView) findViewById(R.id.ya_ship_to);
    final TextView paymentPlan = (TextView) findViewById(R.id.ya_payment_plan);
    final TextView bill_addr = (TextView) findViewById(R.id.ya_billing_address);
    final TextView gc_promo = (TextView)findViewById(R.id.ya_gc_promo_code);
    final com.amazon.mShop.android.opl.OrderSummaryView order_summary =
            (com.amazon.mShop.android.opl.OrderSummaryView) findViewById(R.id.ya_order_summary);
    final ViewGroup shipment_lines = (ViewGroup) findViewById(R.id.ya_order_shipments);
    shipment_lines.removeAllViews();

    orderDate.setText(DateFormat.formatDate(order.getOrderDate()));
    orderNumber.setText(order.getOrderId());
    orderTotal.setText(order.getOrderTotal());

    // When the shipping name is non-empty it goes on its own line above the one-line address;
    // otherwise only the address line is shown.
    String oneLineFormatAddress = AddressFormat.formatAddress(order.getShippingAddress(), 0);
    String addressName = order.getShippingAddress().getName();
    String address;
    if (!Util.isEmpty(addressName)) {
      address = addressName + "\n" + oneLineFormatAddress;
    } else {
      address = oneLineFormatAddress;
    }
    ship_to.setText(address);

    final View recipientNameContainer = findViewById(R.id.ya_recipient_name_container);
    String recipientName = order.getRecipientName();
    // The recipient row is shown only for a non-empty recipient name.
    if (!Util.isEmpty(recipientName)) {
      recipientNameContainer.setVisibility(View.VISIBLE);
      ((TextView) findViewById(R.id.ya_recipient_name)).setText(recipientName);
    } else {
      recipientNameContainer.setVisibility(View.GONE);
    }

    final PaymentPlan pplan = order.getPaymentPlan();
    paymentPlan.setText(PaymentFormat.formatPaymentPlan(pplan));

    final String formattedAddress = AddressFormat.formatAddress(order.getBillingAddress(), 0);
    // A null formatted billing address hides the whole billing group; the text view is still set,
    // to null.
    if (formattedAddress == null) {
      findViewById(R.id.ya_billing_address_group).setVisibility(View.GONE);
    }
    bill_addr.setText(formattedAddress);

    // The gift card amount comes from the payment plan; when it is null, the localized none text
    // is shown instead.
    String gc_promo_code = order.getPaymentPlan().getGiftCardAmount();
    if(gc_promo_code == null){
      gc_promo_code = getContext().getString(R.string.past_orders_details_gc_promo_code_none);
    }
    gc_promo.setText(gc_promo_code);
    
    order_summary.update(order.getOrderSummary());
    // Padding is in pixels: 8 left and right, none top and bottom.
    order_summary.setPadding(8,0,8,0);
    
    final InvoiceInfo invoiceInfo = order.getInvoiceInfo(); 
    
    final View invoiceInfoGroup = findViewById(R.id.ya_invoice_information_group);
    
    // Invoice title and category each get their localized label prefix, and the group is shown
    // only when invoice info exists.
    if(invoiceInfo != null) {
    	final String title = getResources().getString(R.string.past_orders_details_invoice_title) + invoiceInfo.getTitle();
    	final String categoryName = getResources().getString(R.string.past_orders_details_invoice_category) + invoiceInfo.getCategoryName();
    
    	((TextView) invoiceInfoGroup.findViewById(R.id.ya_invoice_information_title)).setText(title);
      	((TextView) invoiceInfoGroup.findViewById(R.id.ya_invoice_information_category)).setText(categoryName);
    	
      	invoiceInfoGroup.setVisibility(View.VISIBLE);
    } else {
    	invoiceInfoGroup.setVisibility(View.GONE);
    }

    // Shipments are numbered from 1 in response order; the post-increment passes 1 to the first
    // shipment, 2 to the second, and so on.
    int shipmentNumber = 1;
    final Vector<Shipment> shipments = order.getShipment();
    for (Shipment shipment : shipments) {
      OrderShipmentView shipmentView = new OrderShipmentView(getContext(), shipment, shipmentNumber++);
      shipment_lines.addView(shipmentView);
    }

    // Apparently, we're being told to jump straight into cancelling
    if (jumpToCancel) {
      // Cleared before the shipment check, so later deliveries never reopen cancelling, even when
      // this one opened nothing.
      jumpToCancel = false;

      // Only jump straight to cancelling when the order has a single shipment.
      boolean canCancel = shipments.size() == 1;
      // With zero or several shipments no cancel view is pushed and the user stays on the details.
      if (canCancel) {
        CancelItemsView cancel_view = new CancelItemsView(viewOrderActivity, order, shipments.get(0));
        viewOrderActivity.pushView(cancel_view);
      }
    }
  }

  /**
   * Replaces all content with the cancelled-order layout and updates both the stored title and the
   * activity's title.
   */
  public final void onOrderCancelled() {
    removeAllViews();
    final View content = LayoutInflater.from(getContext()).inflate(R.layout.ya_cancelled_order, null);

    // Set the title
    title = getContext().getString(R.string.past_orders_cancel_order_cancelled_title);
    viewOrderActivity.setTitle(title);

    final Button your_account_button = (Button) content.findViewById(R.id.ya_ya_button);
    final Button continue_shopping_button = (Button) content.findViewById(R.id.ya_continue_button);

    your_account_button.setOnClickListener(new OnClickListener() {
      public final void onClick(final View view) {
        // Opens the account screen and finishes this activity, so going back does not return to
        // the cancelled order.
        final Intent intent = new Intent(viewOrderActivity, YourAccountActivity.class);
        viewOrderActivity.startActivity(intent);
        viewOrderActivity.finish();
      }
    });
    continue_shopping_button.setOnClickListener(new OnClickListener() {
      public final void onClick(final View view) {
        // Simply finishes the activity.
        viewOrderActivity.finish();
      }
    });

    addView(content);
  }

  public final void onError(final Exception e, final ServiceCall sc) {
    // Passed unchanged to the activity.
    viewOrderActivity.onError(e, sc);
  }

  public final void onRequiresUserLogin(final UserSubscriber.Callback callback) {
    // Passed unchanged to the activity.
    viewOrderActivity.onRequiresUserLogin(callback);
  }

  /**
   * One shipment section: a header with its number and delivery status, an optional cancel or
   * track button, delivery details and one row per item.
   */
  private final class OrderShipmentView extends LinearLayout {
    public OrderShipmentView(final Context context, final Shipment shipment, final int shipmentNumber) {
      super(context);

      final ViewGroup content =
              (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.ya_view_order_shipment, null);
      final TextView shipmentHeader = (TextView) content.findViewById(R.id.ya_shipment_label);
      final Button trackCancelButton = (Button) content.findViewById(R.id.ya_track_cancel_button);
      final ViewGroup itemLines = (ViewGroup) content.findViewById(R.id.ya_order_shipment_items);
      final TextView shippingSpeed = (TextView) content.findViewById(R.id.ya_shipping_speed);
      final TextView deliveryPromise = (TextView) content.findViewById(R.id.ya_delivery_promise);
      final TextView deliveryTime = (TextView) content.findViewById(R.id.ya_delivery_time);
      final TextView deliveryInstruction = (TextView) content.findViewById(R.id.ya_delivery_instruction);
      final TextView shippingOption = (TextView) content.findViewById(R.id.ya_shipping_option);

      // The header format takes the 1-based shipment number and the delivery status.
      shipmentHeader.setText(context.getString(R.string.past_orders_details_shipment_header,
              shipmentNumber,
              shipment.getDeliveryStatus()));

      // Set up the button
      final String status = shipment.getStatus();
      // Tracking needs both a tracking number and a ship method.
      final boolean isTrackable = shipment.getTrackingNumber() != null && shipment.getShipMethod() != null;
      // Status strings are matched exactly. Planned offers cancelling this shipment, and Shipped
      // offers tracking only when trackable. Every other case removes the button from the layout.
      if (status.equals("Planned")) {
        trackCancelButton.setText(context.getString(R.string.past_orders_details_need_to_cancel));
        trackCancelButton.setOnClickListener(new OnClickListener() {
          public final void onClick(View view) {
            // Uses the order field stored by onOrderReceived together with this shipment.
            CancelItemsView cancel_view = new CancelItemsView(viewOrderActivity, order, shipment);
            viewOrderActivity.pushView(cancel_view);
          }
        });
      } else if (status.equals("Shipped") && isTrackable) {
        trackCancelButton.setText(context.getString(R.string.past_orders_track_title));
        trackCancelButton.setOnClickListener(new OnClickListener() {
          public final void onClick(View view) {
            viewOrderActivity.getShipmentTracking(order, shipment);
          }
        });
      } else {
        content.removeView(trackCancelButton);
      }

      shippingSpeed.setText(shipment.getShippingSpeed().getShipSpeedText());
      deliveryPromise.setText(shipment.getShippingStatus());

      String timePref = shipment.getDeliveryTimePreference();
      // The delivery time and instruction rows are shown only when their text is non-empty.
      if (!Util.isEmpty(timePref)) {
        deliveryTime.setText(timePref);
        deliveryTime.setVisibility(View.VISIBLE);
      } else {
        deliveryTime.setVisibility(View.GONE);
      }

      String instruction = shipment.getDeliveryInstructionRemark();
      if (!Util.isEmpty(instruction)) {
        // The localized label and a space are put in front of the instruction text.
        instruction = getContext().getString(R.string.opl_delivery_instructions_label) + " "
                + instruction;
        deliveryInstruction.setText(instruction);
        deliveryInstruction.setVisibility(View.VISIBLE);
      } else {
        deliveryInstruction.setVisibility(View.GONE);
      }

      final ShippingOption option = shipment.getShippingOption();
      shippingOption.setText(option.getShipSplitPreferenceText());

      // Add the items in the shipment
      for (ShipmentItem item : shipment.getShipmentItem()) {
        OrderShipmentItemView itemView = new OrderShipmentItemView(getContext(), item);
        itemLines.addView(itemView);
      }

      addView(content);
    }
  }

  /**
   * One item row: quantity, title, price and an optional merchant link.
   */
  private final class OrderShipmentItemView extends LinearLayout {
    public OrderShipmentItemView(final Context context, final ShipmentItem item) {
      super(context);

      final View content =
              LayoutInflater.from(getContext()).inflate(R.layout.ya_view_order_shipment_item, null);
      final TextView itemQty = (TextView) content.findViewById(R.id.ya_item_qty);
      final TextView itemTitle = (TextView) content.findViewById(R.id.ya_item_title);
      final TextView itemPrice = (TextView) content.findViewById(R.id.ya_item_price);
      final TextView merchantInfo = (TextView) content.findViewById(R.id.ya_item_merchant_info);

      // Converted to a String because setText with an int would be read as a resource id.
      itemQty.setText(String.valueOf(item.getQuantity()));
      itemTitle.setText(item.getTitle());
      itemPrice.setText(item.getPrice());

      final MerchantInfo merchant = item.getMerchantInfo();
      if (merchant != null) {
        final String sellerDetailsPageUrl = merchant.getSellerDetailsPageUrl();
        final String merchantName = merchant.getMerchantName();

        // The merchant link is set up only when merchant info exists with both a name and a seller
        // page URL; otherwise the merchant view is left as inflated.
        if (!Util.isEmpty(merchantName) && !Util.isEmpty(sellerDetailsPageUrl)) {
          SpannableString ss = new SpannableString(merchantName);
          ClickableSpan clickSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
              viewOrderActivity.pushView(new AmazonBrandedWebView(viewOrderActivity, sellerDetailsPageUrl,
                      merchantName));
            }
          };
          // The clickable span covers the whole merchant name; tapping it pushes a web view of the
          // seller page titled with that name.
          ss.setSpan(clickSpan, 0, merchantName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
          merchantInfo.setVisibility(View.VISIBLE);
          merchantInfo.setText(ss);
          // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
          merchantInfo.setMovementMethod(LinkMovementMethod.getInstance());
        }
      }

      addView(content);
    }
  }
}
