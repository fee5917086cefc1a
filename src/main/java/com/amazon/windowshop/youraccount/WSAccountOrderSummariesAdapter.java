package com.amazon.windowshop.youraccount;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.amazon.mShop.control.ServiceController;
import com.amazon.rio.j2me.client.services.ServiceCall;
import com.amazon.rio.j2me.client.services.mShop.AccountOrder;
import com.amazon.rio.j2me.client.services.mShop.AccountOrderFullSummary;
import com.amazon.rio.j2me.client.services.mShop.ViewAccountOrderResponseListener;
import com.amazon.windowshop.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter for displaying a list of account order summaries. Given a list of
 * order summary, displays each one with their details.
 */
public final class WSAccountOrderSummariesAdapter extends BaseAdapter implements DialogInterface.OnCancelListener, ViewAccountOrderResponseListener {
	/**
	 * Full orders received from the service, keyed by order id.
	 */
	private Map<String, AccountOrder> mOrders;
	/**
	 * Summaries shown by the list, in display order; getCount, getView and getItem all index into
	 * this list by position.
	 */
	private List<AccountOrderFullSummary> mOrderIds;
	/**
	 * Service calls used to keep track of calls that have been made. If a
	 * service call key is in the list of service calls, then the call is
	 * currently being made. The oldest call is cancelled once more than 20
	 * are tracked.
	 */
	private final Map<String, ServiceCall> mServiceCalls = Collections.synchronizedMap(new LinkedHashMap<String, ServiceCall>() {
		@Override
		protected boolean removeEldestEntry(final Map.Entry<String, ServiceCall> eldest) {
			// Insertion order makes the eldest entry the oldest tracked call, so the 21st put
			// cancels and drops the first one.
			final boolean result = size() > 20;
			if (result) {
				eldest.getValue().cancel();
			}
			return result;
		}
	});
	private YourOrdersActivity mYourOrdersActivity;

	/**
	 * An interface implemented by classes to receive orders when they have been
	 * received by {@link WSAccountOrderSummariesAdapter}.
	 */
	public interface AccountOrderReceivedSubscriber {

		void onOrderReceived(final AccountOrder order);

	}
	/*
	 * Progress dialog to show when receiving the full order from a service
	 * call.
	 */
	private ProgressDialog mProgressDialog;
	/**
	 * Only one subscriber waits at a time; a later fetch replaces it, and it is cleared once
	 * delivered or cancelled.
	 */
	private AccountOrderReceivedSubscriber mOrderSubscriber;
	private DialogInterface.OnCancelListener mOnCancelListener;

	/**
	 * Constructor.
	 * 
	 * @param orders
	 *            The list of orders to display.
	 */
	public WSAccountOrderSummariesAdapter(final YourOrdersActivity yourOrdersActivity, final List<AccountOrderFullSummary> orders) {
		mYourOrdersActivity = yourOrdersActivity;
		this.mOrderIds = orders;
		this.mOrders = new HashMap<String, AccountOrder>(orders.size());
	}

	public void setOnCancelListener(DialogInterface.OnCancelListener onCanceListener) {
		this.mOnCancelListener = onCanceListener;
	}

	@Override
	public View getView(final int position, View view, final ViewGroup parent) {
		WSAccountOrderSummaryView cursor;

		// Inflate a new summary view unless an existing one is being recycled.
		if (view == null) {
			cursor = (WSAccountOrderSummaryView) mYourOrdersActivity.getLayoutInflater().inflate(R.layout.ws_ya_order_summary, null);
			cursor.setYourOrdersActivity(mYourOrdersActivity);
		} else {
			cursor = (WSAccountOrderSummaryView) view;
		}
		// A recycled view is rebound to this position's summary.
		cursor.update(this.mOrderIds.get(position));
		return cursor;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isEnabled(final int position) {
		// Rows are not selectable; interaction goes through the button inside each row.
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getCount() {
		return this.mOrderIds.size();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object getItem(final int position) {
		final String id = this.mOrderIds.get(position).getOrderId();
		// Null until that order has been fetched through getOrder.
		return mOrders.get(id);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public long getItemId(final int position) {
		return position;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void cancelled(final ServiceCall sc) {
		// Calls are keyed by order id, so the key is found by value, then removed after the loop
		// ends.
		String keyToBeRemoved = null;
		for (final Map.Entry<String, ServiceCall> entry : this.mServiceCalls.entrySet()) {
			if (entry.getValue().equals(sc)) {
				keyToBeRemoved = entry.getKey();
				break;
			}
		}
		if (keyToBeRemoved != null) {
			this.mServiceCalls.remove(keyToBeRemoved);
		}
		sc.cancel();
	}
	
	private void showProgressDialog() {
		mProgressDialog = new ProgressDialog(mYourOrdersActivity);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setTitle(mYourOrdersActivity.getResources().getString(R.string.ws_your_account_loading_order));
		// Touching outside cancels the dialog, which goes to onCancel and cancels every tracked
		// call.
		mProgressDialog.setCanceledOnTouchOutside(true);
		mProgressDialog.setOnCancelListener(this);
		try {
			mProgressDialog.show();
		} catch (Exception e) {
			// A failure to show is only logged; the request is already under way.
			Log.e("ProgressDialog", e.getMessage());
		}
	}


	@Override
	public void onCancel(DialogInterface dialog) {
		// Clearing the subscriber keeps a late reply from opening a dialog.
		this.cancel();
		if (mOnCancelListener != null) {
			mOnCancelListener.onCancel(dialog);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void completed(final AccountOrder value, final ServiceCall sc) {
		final String id = value.getOrderId();
		this.mOrders.put(id, value);
		this.mServiceCalls.remove(id);
		// UI work is posted to the UI thread, since the callback may arrive on another thread.
		mYourOrdersActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
		    {
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
				if (mOrderSubscriber != null) {
					mOrderSubscriber.onOrderReceived(value);
					// Cleared so the subscriber gets this order only once.
					mOrderSubscriber = null;
				}
				// Lets getItem expose the newly cached order.
				WSAccountOrderSummariesAdapter.this.notifyDataSetChanged();
		    }

		});
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void error(final Exception e, final ServiceCall sc) {
		// The call stays tracked, so replay can retry it and getOrder ignores the same id until it
		// is cancelled.
		mYourOrdersActivity.onError(e, sc);
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

	/**
	 * Clear the order cache without causing the adapter to reload the data. A
	 * side effect of this is that all orders will be reloaded from the service
	 * when they are viewed again.
	 */
	public void clearOrderCache() {
		// In-flight calls are left running.
		this.mOrders.clear();
	}

	/**
	 * Cancel all calls that are currently in progress from this adapter.
	 */
	public void cancel() {
		final List<ServiceCall> calls;
		synchronized (this.mServiceCalls) {
			calls = new ArrayList<ServiceCall>(this.mServiceCalls.values());
			this.mServiceCalls.clear();
		}
		for (final ServiceCall sc : calls) {
			sc.cancel();
		}
		this.mOrderSubscriber = null;
	}

	public void getOrder(final String id, final AccountOrderReceivedSubscriber subscriber) {
		AccountOrder order = this.mOrders.get(id);
		if (order != null) {
			// A cached order is delivered at once on the caller's thread, with no dialog.
			subscriber.onOrderReceived(order);
			this.mOrderSubscriber = null;
		} else if (order == null && !this.mServiceCalls.containsKey(id)) {
			// Order has not been found and is not currently being requested
			// from the server.
			this.mOrderSubscriber = subscriber;
			ServiceCall sc = ServiceController.getMShopService().viewAccountOrder(id, this);
			// May evict and cancel the oldest tracked call.
			this.mServiceCalls.put(id, sc);
			showProgressDialog();
		}
	}

	public void replay(final ServiceCall sc) {
		// Calls already cancelled or evicted are not replayed.
		if (this.mServiceCalls.containsValue(sc)) {
			showProgressDialog();
			sc.replay();
		}
	}

}
