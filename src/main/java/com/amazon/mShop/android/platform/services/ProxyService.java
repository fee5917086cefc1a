package com.amazon.mShop.android.platform.services;

import android.app.Service;
import android.content.Intent;

import com.amazon.mShop.android.platform.content.ProxyDelegates;

/**
 * A service that the manifest declares and that hands its life cycle to its delegate (see
 * {@link ProxyDelegates} for how the delegate is found).
 */
public abstract class ProxyService extends Service {
    private ServiceDelegateBase<?> mDelegate;

    public ServiceDelegateBase<?> getDelegate() {
        if (mDelegate == null) {
            mDelegate = ProxyDelegates.create(this, ServiceDelegateBase.class);
        }
        return mDelegate;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        getDelegate().onCreate_impl();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return getDelegate().onStartCommand_impl(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        getDelegate().onDestroy_impl();
        super.onDestroy();
    }
}
