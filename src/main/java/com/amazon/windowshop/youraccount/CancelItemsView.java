package com.amazon.windowshop.youraccount;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.amazon.mShop.android.TitleProvider;
import com.amazon.mShop.control.account.AccountCancelItemSubscriber;
import com.amazon.mShop.control.account.AccountOrderShippingSpeedSubscriber;
import com.amazon.mShop.model.auth.UserSubscriber;
import com.amazon.mShop.ui.resources.DateFormat;
import com.amazon.rio.j2me.client.services.ServiceCall;
import com.amazon.rio.j2me.client.services.mShop.AccountOrder;
import com.amazon.rio.j2me.client.services.mShop.CancelItemsResponse;
import com.amazon.rio.j2me.client.services.mShop.Shipment;
import com.amazon.rio.j2me.client.services.mShop.ShipmentItem;
import com.amazon.rio.j2me.client.services.mShop.ShippingSpeed;
import com.amazon.windowshop.R;
import com.amazon.windowshop.util.WSUIUtils;

import java.util.List;
import java.util.Vector;

/**
 * Shows the items of one shipment with checkboxes and a cancel reason. It can later be replaced by
 * shipping speed choices.
 */
@SuppressLint("ViewConstructor") public final class CancelItemsView extends ScrollView implements TitleProvider, AccountCancelItemSubscriber, AccountOrderShippingSpeedSubscriber {

	// Parent activity
	final YourOrdersActivity mYourOrdersActivity;

	// Cached shipment
	private Shipment mShipment;

	// Cached order id
	String mOrderId;

	// Title
	private String mTitle;

	// Checkboxes for the item list
	private final Vector<CheckBox> mCheckboxes;

	// Cancel items button
	private Button cancel_items_button;

	public CancelItemsView(YourOrdersActivity yourOrdersActivity, AccountOrder order, Shipment shipment) {

		super(yourOrdersActivity);
		mYourOrdersActivity = yourOrdersActivity;

		// Cache shipment
		mShipment = shipment;

		// Cache order id
		mOrderId = order.getOrderId();

		// Get title
		mTitle = getContext().getString(R.string.past_orders_cancel_title);

		// Get context
		final Context context = getContext();

		// Checkboxes
		mCheckboxes = new Vector<CheckBox>();

		// Get the layout
		View myView = LayoutInflater.from(getContext()).inflate(R.layout.ws_ya_cancel_items, null);

		// Find fields
		final TextView orderDate = (TextView)myView.findViewById(R.id.ya_order_date);
		final TextView orderNumber = (TextView)myView.findViewById(R.id.ya_order_number);
		final Spinner cancel_reason_spinner = (Spinner)myView.findViewById(R.id.ya_cancel_reason_spinner);
		cancel_items_button = (Button)myView.findViewById(R.id.ya_cancel_items_button);

		// Find list that will display all items within the order
		final ViewGroup cancel_items_list = (ViewGroup)myView.findViewById(R.id.ya_cancel_items_list);

		// Set date and order text
		orderDate.setText(" "+DateFormat.formatDate(order.getOrderDate()));
		orderNumber.setText(" "+order.getOrderId());

		// Set reasons
		final String[] reasons = context.getResources().getStringArray(R.array.past_orders_cancel_reasons);
		// The selected reason string is sent as is with the cancel request. The first reason is
		// selected by default.
		ArrayAdapter<String> myAdapter = new ArrayAdapter<String>(context, R.layout.ws_spinner_item,reasons);
		myAdapter.setDropDownViewResource(R.layout.dialog_spinner_dropdown_item);
		cancel_reason_spinner.setAdapter(myAdapter);

		// Build each item
		for (ShipmentItem item : shipment.getShipmentItem()) {
			// Each item view appends its checkbox to mCheckboxes, so checkbox i belongs to
			// shipment item i.
			CancelItemItemView item_view = new CancelItemItemView(context, item);
			cancel_items_list.addView(item_view);
		}

		// Set onclick for cancel items button
		cancel_items_button.setOnClickListener(new View.OnClickListener() {

			// Checked boxes are mapped back to items by index in mShipment's list. That list must
			// keep the order it had when the rows were built.
			public void onClick(View view) {

				// Set up vector with all the checked items (items to cancel)
				Vector<ShipmentItem> cancel_items_to_process = new Vector<ShipmentItem>();

				// Loop through shipment item objects
				List<ShipmentItem> shipment_items = mShipment.getShipmentItem();

				// Cache size
				final int cancel_checkbox_count = mCheckboxes.size();

				// Loop through the shipment line items
				for (int i = 0; i < cancel_checkbox_count; i++) {
					// Make sure that this row is checked
					if (mCheckboxes.get(i).isChecked()) {
						// Grab the shipment item
						ShipmentItem shipment_item = shipment_items.get(i);
						// Add shipment item to the items that will be processed
						cancel_items_to_process.add(shipment_item);
					}
				}

				// If there's nothing to process
				if (cancel_items_to_process.size() == 0) {

					// Throw an alert
					WSUIUtils.info(context, R.string.past_orders_cancel_no_items_to_cancel);

				} else {

					// Grab reason
					String cancel_reason = (String)cancel_reason_spinner.getSelectedItem();

					// Cancel items
					mYourOrdersActivity.cancelItems(order, cancel_items_to_process, cancel_reason, CancelItemsView.this);

					// Disable button until response comes back
					cancel_items_button.setEnabled(false);
				}
			}

		});

		// Add view
		addView(myView);
	}

	public String getTitle() {
		return mTitle;
	}

	/**
	 * Called after a successful cancel. Shows the result dialog and re-enables the button that the
	 * click handler disabled.
	 */
	public void onCancelComplete() {

		// View inflation
		View mView = LayoutInflater.from(getContext()).inflate(R.layout.ws_ya_cancelled_order, null);
		// Both buttons clear the dialog and then finish the orders screen. Only the Your Account
		// button then opens YourAccountActivity.
		TextView your_account_button = (TextView) mView.findViewById(R.id.ya_ya_button);
		Button continue_shopping_button = (Button) mView.findViewById(R.id.ya_continue_button);

		// Build the dialog
		YourAccountDialog dialog = new YourAccountDialog(mView, mYourOrdersActivity);

		// Click listener for the your account button
		your_account_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Clear the dialog
				mYourOrdersActivity.clearDialog();
				// Finish this activities
				mYourOrdersActivity.finish();
				// Start your account activity
				Intent intent = new Intent(mYourOrdersActivity, YourAccountActivity.class);
				mYourOrdersActivity.startActivity(intent);
			}
		});

		// Click listener for continue shopping button
		continue_shopping_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Clear the dialog
				mYourOrdersActivity.clearDialog();
				// Finish this activities
				mYourOrdersActivity.finish();
			}
		});

		// Add the title to the dialog
		((TextView)dialog.findViewById(R.id.view_title)).setText(mTitle);

		// Set dialog
		mYourOrdersActivity.setDialog(dialog);

		// Show dialog
		dialog.show();

		// Enable the cancel button
		cancel_items_button.setEnabled(true);
	}

	/**
	 * Non-static so its constructor can add the checkbox to the outer view's mCheckboxes. Rows
	 * must be built in shipment item order.
	 */
	private final class CancelItemItemView extends LinearLayout {

		public CancelItemItemView(Context context, ShipmentItem item) {
			super(context);

			// Get view
			View myView = LayoutInflater.from(getContext()).inflate(R.layout.ya_cancel_items_item, this, true);

			// Find views
			CheckBox checkbox = (CheckBox)myView.findViewById(R.id.ya_cancel_checkbox);
			TextView titleAndPrice = (TextView)myView.findViewById(R.id.ya_item_title_and_price);
			TextView quantity = (TextView)myView.findViewById(R.id.ya_item_quantity);

			// Add the checkbox to the vector
			mCheckboxes.add(checkbox);

			// Set text
			titleAndPrice.setText(item.getTitle() + " " + item.getPrice());
			// Shown as the quantity label, a space, then the number, e.g. "<label> 2".
			quantity.setText(context.getString(R.string.past_orders_cancel_qty) + " " + String.valueOf(item.getQuantity()));
		}

	}

	/**
	 * Replaces the whole content with one button per offered shipping speed. Picking one saves it
	 * for mOrderId; on success, onShippingSpeedSaved pops this view.
	 */
	@Override
	public void onShippingSpeedInvalidated(CancelItemsResponse response) {

		// Cache shipping speed
		List<ShippingSpeed> shipping_speeds = response.getShippingSpeed();

		// Remove all views and replace with new ones
		removeAllViews();

		// Untitled view
		ViewGroup mView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.ya_new_shipping_speed, null);

		// Build each button
		for (int i = 0, count = shipping_speeds.size(); i < count; ++i) {

			// Final so each click listener keeps this iteration's speed.
			final ShippingSpeed speed = shipping_speeds.get(i);
			Button button = new Button(mYourOrdersActivity);
			button.setText(speed.getShipSpeedText());
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Set shipping speed
					mYourOrdersActivity.setNewShippingSpeed(mOrderId, speed, CancelItemsView.this);
				}
			});
			mView.addView(button);
		}

		// Add untitled view back
		addView(mView);
	}

	@Override
	public void onShippingSpeedSaved() {
		// Pop back
		mYourOrdersActivity.popView();
	}

	@Override
	public void onError(Exception e, ServiceCall sc) {
		// The activity handles the error. The button disabled on click must also be re-enabled
		// here, or it stays disabled after a failed request.
		mYourOrdersActivity.onError(e, sc);
		// Enable cancel items button again
		cancel_items_button.setEnabled(true);
	}

	@Override
	public void onRequiresUserLogin(UserSubscriber.Callback callback) {
		mYourOrdersActivity.onRequiresUserLogin(callback);
	}

	// Sets the dialog on the parent activity and shows it
	public void setDialog(YourAccountDialog dialog) {
		mYourOrdersActivity.setDialog(dialog);
		dialog.show();
	}
}
