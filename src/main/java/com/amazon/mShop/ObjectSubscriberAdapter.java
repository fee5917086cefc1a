/*
 * Base list adapter tied to an AmazonActivity that also receives subscribed objects. Each arrival
 * calls notifyDataSetChanged so the list redraws, and service errors are only logged.
 */
package com.amazon.mShop;

import android.content.Context;
import android.util.Log;
import android.widget.BaseAdapter;

import com.amazon.mShop.control.ObjectSubscriber;
import com.amazon.rio.j2me.client.services.ServiceCall;

public abstract class ObjectSubscriberAdapter extends BaseAdapter implements ObjectSubscriber {
	private static final String TAG = ObjectSubscriberAdapter.class.getSimpleName();
	
	private final AmazonActivity amazonActivity;
	
	public ObjectSubscriberAdapter(AmazonActivity amazonActivity) {
		this.amazonActivity = amazonActivity;
	}
	
	public Context getContext() {
		return this.amazonActivity;
	}

	@Override
	public void onError(Exception e, ServiceCall serviceCall) {
		Log.e(TAG, "onError", e);
	}

	/**
	 * An object arrived at the index: the list shows it.
	 */
	public void onObjectReceived(Object object, int index) {
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		// The position itself is returned boxed as the item, the same value as getItemId, and no
		// data object is looked up.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
