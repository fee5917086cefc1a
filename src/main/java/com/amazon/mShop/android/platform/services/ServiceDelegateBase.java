package com.amazon.mShop.android.platform.services;

import android.app.Service;
import android.content.Intent;

/**
 * Does the work of a {@link ProxyService}; the proxy calls the *_impl methods from its own life
 * cycle.
 */
public abstract class ServiceDelegateBase<T extends ProxyService> {
    protected final T mServiceProxy;

    public ServiceDelegateBase(T serviceProxy) {
        mServiceProxy = serviceProxy;
    }

    public T getProxy() {
        return mServiceProxy;
    }

    public void onCreate_impl() {
    }

    /**
     * By default the service is restarted if its process is killed, as a plain service is.
     */
    public int onStartCommand_impl(Intent intent, int flags, int startId) {
        return Service.START_STICKY;
    }

    public void onDestroy_impl() {
    }
}
