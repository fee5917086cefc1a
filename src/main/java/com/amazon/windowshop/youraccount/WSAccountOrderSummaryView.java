/*
 * Shows one order summary row: date, id, total, optional recipient, and one child view per
 * shipment. Field references are bound once in onFinishInflate, so update only works on a view
 * inflated from the layout. setYourOrdersActivity must be called before any update, since shipment
 * rows and the click handler both use the activity. Clicking the details button asks the
 * activity's adapter for the full order with this view as subscriber, and the reply opens a dialog
 * showing it.
 */
package com.amazon.windowshop.youraccount;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amazon.mShop.ui.resources.DateFormat;
import com.amazon.mShop.util.Util;
import com.amazon.rio.j2me.client.services.mShop.AccountOrder;
import com.amazon.rio.j2me.client.services.mShop.AccountOrderFullSummary;
import com.amazon.rio.j2me.client.services.mShop.ShipmentSummary;
import com.amazon.windowshop.R;

import java.util.List;

/**
 * A custom view to display an order summary. Usually used in conjunction with a
 * ListView of {@link AccountOrderFullSummary} objects.
 */
public class WSAccountOrderSummaryView extends LinearLayout implements WSAccountOrderSummariesAdapter.AccountOrderReceivedSubscriber {
	private TextView mOrderDateView;
	private TextView mOrderIdView;
	private TextView mRecipient;
	private ViewGroup mShipmentsList;
	private ViewGroup mSummaryColumn;
	/**
	 * Shared by every instance; zero means not yet measured, so the first update fixes the column
	 * width for all rows after it.
	 */
	private static int sSummaryColumnWidth;
	private TextView mTotalPriceView;
	private Button mViewOrderDetail;
	private YourOrdersActivity mYourOrdersActivity;

	/**
	 * Constructor.
	 * 
	 * @param context
	 *            The view's context.
	 * @param attrs
	 *            The view's attributes.
	 */
	public WSAccountOrderSummaryView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public void setYourOrdersActivity(YourOrdersActivity yourOrdersActivity) {
		this.mYourOrdersActivity = yourOrdersActivity;
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// update depends on these being non-null, so each id must exist in the inflated layout.
		this.mRecipient = (TextView) findViewById(R.id.ws_ya_order_summary_shipping_address_name);
		this.mViewOrderDetail = (Button) findViewById(R.id.ws_ya_order_summary_view_order_details);
		this.mShipmentsList = (ViewGroup) findViewById(R.id.ws_ya_order_summary_order_shipment_list);
		this.mOrderDateView = (TextView) findViewById(R.id.ws_ya_order_summary_date);
		this.mOrderIdView = (TextView) findViewById(R.id.ws_ya_order_summary_order_id);
		this.mTotalPriceView = (TextView) findViewById(R.id.ws_ya_order_summary_total_price);
		this.mSummaryColumn = (ViewGroup) findViewById(R.id.ws_ya_order_summary_column);
	}

	/**
	 * Updates the view with the data from the specified order.
	 * 
	 * @param accountOrder
	 *            The order summary to display.
	 */
	public void update(final AccountOrderFullSummary accountOrder) {
		final String id = accountOrder.getOrderId();
		final int orderDate = accountOrder.getOrderDate();
		final String total = accountOrder.getOrderTotal();

		mOrderDateView.setText(DateFormat.formatDate(orderDate));
		mOrderIdView.setText(id);
		// Only the "Rs." prefix is swapped for the rupee sign; other currency strings pass through
		// unchanged.
		mTotalPriceView.setText(total.replace("Rs.", "\u20B9"));
		if (sSummaryColumnWidth == 0) {
			// measure(0, 0) passes unspecified specs, giving the id text's natural width before
			// layout. The column width adds the column's side padding, e.g. 120 + 8 + 8 = 136
			// pixels.
			mOrderIdView.measure(0, 0);
			sSummaryColumnWidth = mOrderIdView.getMeasuredWidth() + mSummaryColumn.getPaddingLeft() + mSummaryColumn.getPaddingRight();
		}
		mSummaryColumn.setLayoutParams(new LayoutParams(sSummaryColumnWidth, LayoutParams.WRAP_CONTENT));
		// If the order has a recipient, display that, otherwise hide the view.
		if (accountOrder.getRecipient() != null) {
			mRecipient.setVisibility(View.VISIBLE);
			mRecipient.setText(accountOrder.getRecipient());
		} else {
			mRecipient.setVisibility(View.GONE);
		}

		// Clicking the button gets the full order details from the server and
		// displays them.
		mViewOrderDetail.setVisibility(View.VISIBLE);
		// A new listener is set on each update so a recycled view requests the order it now shows,
		// not the one it showed before.
		mViewOrderDetail.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				mYourOrdersActivity.getAdapter().getOrder(accountOrder.getOrderId(), WSAccountOrderSummaryView.this);
			}
		});

		// Recycled views still hold the previous order's shipment rows, so they are removed before
		// adding new ones.
		mShipmentsList.removeAllViews();
		List<ShipmentSummary> summaries = accountOrder.getShipmentSummary();
		if (!Util.isEmpty(summaries)) {
			int shipments = summaries.size();
			for (int i = 0; i < shipments; i++) {
				ShipmentSummary summary = summaries.get(i);
				// The index is passed 1-based along with the total, e.g. the second of three
				// shipments gets 2 and 3.
				IndividualOrderSummaryShipmentView shipmentView = new IndividualOrderSummaryShipmentView(mYourOrdersActivity, accountOrder, summary, i + 1, shipments);
				mShipmentsList.addView(shipmentView);
			}
		}
	}

	@Override
	public void onOrderReceived(final AccountOrder order) {
		// The adapter calls this at once when the order is cached, otherwise on the UI thread once
		// the service reply arrives.
		final OrderView orderView = new OrderView(mYourOrdersActivity, order.getOrderId(), false);
			orderView.onOrderReceived(order);
			YourAccountDialog dialog = new YourAccountDialog(orderView, mYourOrdersActivity);
			mYourOrdersActivity.setDialog(dialog);
			mYourOrdersActivity.getDialog().show();
	}

}
