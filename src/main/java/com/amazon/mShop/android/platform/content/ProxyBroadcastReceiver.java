/*
 * Passes each broadcast to a delegate that ProxyDelegates builds on first use from this object's
 * class name.
 */
package com.amazon.mShop.android.platform.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A broadcast receiver that hands each broadcast to its delegate (see {@link ProxyDelegates}).
 */
public class ProxyBroadcastReceiver extends BroadcastReceiver {
    private BroadcastReceiverDelgateBase<ProxyBroadcastReceiver> mDelegate;

    /**
     * Synchronized so that concurrent first calls build only one delegate. The runtime class's
     * name must end in Proxy, or ProxyDelegates throws.
     */
    @SuppressWarnings("unchecked")
    public synchronized BroadcastReceiverDelgateBase<ProxyBroadcastReceiver> getDelegate() {
        if (mDelegate == null) {
            mDelegate = ProxyDelegates.create(this, BroadcastReceiverDelgateBase.class);
        }
        return mDelegate;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        getDelegate().onReceive_impl(context, intent);
    }
}
