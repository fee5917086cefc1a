package com.amazon.windowshop.youraccount;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amazon.mShop.util.UIUtils;
import com.amazon.mShop.control.item.ClickStreamTag;
import com.amazon.rio.j2me.client.services.mShop.AccountOrder;
import com.amazon.rio.j2me.client.services.mShop.AccountOrderFullSummary;
import com.amazon.rio.j2me.client.services.mShop.Shipment;
import com.amazon.rio.j2me.client.services.mShop.ShipmentItem;
import com.amazon.rio.j2me.client.services.mShop.ShipmentSummary;
import com.amazon.windowshop.R;
import com.amazon.windowshop.details.DetailsActivity;
import com.amazon.windowshop.fling.FlingFragment;
import com.amazon.windowshop.fling.FlingIntegration;

/**
 * One shipment card in the order summary: status, optional cancel and track buttons, and the
 * shipment's items.
 */
@SuppressLint("ViewConstructor")
public final class IndividualOrderSummaryShipmentView extends LinearLayout implements WSAccountOrderSummariesAdapter.AccountOrderReceivedSubscriber {

	// Cache shipment summary to cancel
	private ShipmentSummary mShipmentToCancel;

	// Activity
	private YourOrdersActivity mYourOrdersActivity;

	public IndividualOrderSummaryShipmentView(final YourOrdersActivity yourOrdersActivity, final AccountOrderFullSummary order, final ShipmentSummary shipment, final int currentIndex, final int total) {

		super(yourOrdersActivity);

		// Save the activity
		mYourOrdersActivity = yourOrdersActivity;

		// Make the view
		ViewGroup mView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.ws_ya_order_summary_order_shipment_list, null);

		// Set information - grab the resources to do String.format with this view
		Resources resources = mYourOrdersActivity.getResources();

		// Grab the title and set it
		TextView title = (TextView) mView.findViewById(R.id.ws_ya_order_summary_shipment_title);
		// The format gets currentIndex then total, in that order, e.g. 2 and 3.
		title.setText(String.format(resources.getString(R.string.ws_your_account_summary_shipment_title), currentIndex, total));

		// Shipment status
		TextView shipping_status = (TextView) mView.findViewById(R.id.ws_ya_order_summary_shipping_status);
		shipping_status.setText(shipment.getShippingStatus());

		// Set delivery status
		TextView delivery_status = (TextView) mView.findViewById(R.id.ws_ya_order_summary_delivery_status);
		delivery_status.setText(shipment.getDeliveryStatus());

		// Grab track package and cancel order buttons
		Button track_package = (Button) mView.findViewById(R.id.ws_ya_order_summary_track_package);
		Button cancel_order = (Button) mView.findViewById(R.id.ws_ya_order_summary_cancel_order);

		// Shipment status cache (is it planned? shipped?)
		final String shipment_status = shipment.getStatus();

		// This determines if the user gets a track package button or not
		boolean shipment_is_trackable = shipment.getTrackingNumber() != null && shipment.getShipMethod() != null;

		// Order cancelation - check to see if order is processing or shipped completely
		if (shipment_status.equals("Planned")) {
			// Only "Planned" shipments can be cancelled; any other status hides the button.
			cancel_order.setVisibility(LinearLayout.VISIBLE);
			cancel_order.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					// Cache shipment
					mShipmentToCancel = shipment;
					// CancelItemsView needs the full AccountOrder and Shipment, so the order is
					// fetched here. The shipment is cached first because onOrderReceived reads it.
					mYourOrdersActivity.getAdapter().getOrder(order.getOrderId(), IndividualOrderSummaryShipmentView.this);
				}
			});
		} else {
			cancel_order.setVisibility(LinearLayout.GONE);
		}

		// Shipment tracking - check to see if order is shipped and has a tracking ID
		if (shipment_status.equals("Shipped") && shipment_is_trackable) {
			track_package.setVisibility(LinearLayout.VISIBLE);
			track_package.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					mYourOrdersActivity.getShipmentTracking(order, shipment);
				}
			});
		} else {
			track_package.setVisibility(LinearLayout.GONE);
		}

		// Grab the list that the items go in
		final YourOrdersActivity activity = yourOrdersActivity;
		ViewGroup item_list = (ViewGroup) mView.findViewById(R.id.ws_ya_order_summary_items);
		for (final ShipmentItem item : shipment.getShipmentItem()) {
			// Item view
			IndividualShipmentView item_view = new IndividualShipmentView(mYourOrdersActivity, item);
			// FLING
			FlingFragment fragment = (FlingFragment)yourOrdersActivity.getSupportFragmentManager().findFragmentById(R.id.fling_fragment);
			// Fling touch handling is attached only when the activity hosts the fling fragment.
			if (fragment != null) {
				// Set fling on touch event
				FlingIntegration.hookUpProductView(yourOrdersActivity, item_view.mImageView, item_view, item.getAsin(), shipment.getShipmentItem().indexOf(item) + 1);
			}
			// Items without an ASIN show an alert instead of opening a details page.
			item_view.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					// Open the details page if the item still has an ASIN
					if (item.getAsin() != null) {
						DetailsActivity.startDetailsActivity(activity, item.getAsin(), ClickStreamTag.ORIGIN_ORDER);
					} else {
						UIUtils.alert(getContext(), getContext().getString(R.string.alert_error_asin_no_longer_available));
					}
				}
			});
			item_list.addView(item_view);
		}

		// Add the view
		addView(mView);
	}

	/**
	 * Only valid after a cancel click has cached mShipmentToCancel. Shipments are matched by the
	 * line item id of their first item, so every shipment must have at least one item.
	 */
	public void onOrderReceived(AccountOrder order) {

		// Grab the first ShipmentItem in the cached ShipmentSummary
		ShipmentItem shipmentSummaryShipmentItem = mShipmentToCancel.getShipmentItem().get(0);
		for (int i = 0; i < order.getShipment().size(); i++) {
			Shipment shipment = order.getShipment().get(i);
			ShipmentItem shipmentItem = shipment.getShipmentItem().get(0);
			// If we find the matching shipment
			if (shipmentSummaryShipmentItem.getLineItemId().equals(shipmentItem.getLineItemId())) {
				// Create the cancel view for this shipment and show it in a dialog
				CancelItemsView cancel_view = new CancelItemsView(mYourOrdersActivity, order, shipment);
				// Cleared only on a match. If no shipment matches, no dialog is shown and the
				// cached shipment stays set.
				mShipmentToCancel = null;
				cancel_view.setDialog(new YourAccountDialog(cancel_view, mYourOrdersActivity));
				break;
			}
		}
	}
}
