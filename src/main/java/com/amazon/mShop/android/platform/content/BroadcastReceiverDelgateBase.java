/*
 * Base of the object that ProxyDelegates builds for a ProxyBroadcastReceiver subclass; it keeps
 * that receiver and gets each broadcast through onReceive_impl.
 */
package com.amazon.mShop.android.platform.content;

import android.content.Context;
import android.content.Intent;

/**
 * Does the work of a {@link ProxyBroadcastReceiver}.
 */
public abstract class BroadcastReceiverDelgateBase<T extends ProxyBroadcastReceiver> {
    private final T mProxy;

    public BroadcastReceiverDelgateBase(T proxy) {
        mProxy = proxy;
    }

    public T getProxy() {
        return mProxy;
    }

    public abstract void onReceive_impl(Context context, Intent intent);
}
