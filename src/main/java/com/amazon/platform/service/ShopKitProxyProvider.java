/*
 * Wraps service objects in java.lang.reflect.Proxy instances routed through
 * ShopKitServiceInvocationHandler, but only when sampling marked this install as sampled at
 * construction; otherwise, and for names on the exclusion set, services are returned unchanged.
 */
package com.amazon.platform.service;

import android.content.Context;
import android.util.Log;

import com.amazon.mobile.kyc.sampling.SamplingManager;
import com.amazon.mobile.kyc.sampling.SamplingPosition;
import com.google.common.collect.ImmutableSet;

import java.lang.reflect.Proxy;
import java.util.Set;

/**
 * Proxies ShopKit services
 */
final class ShopKitProxyProvider implements IProxyProvider {
    private static final String TAG = ShopKitProxyProvider.class.getSimpleName();
    private static final Set<String> NO_PROXY_LIST = ImmutableSet.of("com.amazon.mShop._internal_._test_");

    private SamplingManager mSamplingManager;
    private boolean mIsSampled;

    ShopKitProxyProvider(Context context) {
        mSamplingManager = SamplingManager.getInstance();
        mSamplingManager.init(context);
        // Sampling is decided once here, so every later call on this provider takes the same
        // branch.
        mIsSampled = mSamplingManager.isSampled(SamplingPosition.PROXY);
    }

    @Override
    public Object newProxyInstance(Object serviceImpl, String serviceName) {
        if (NO_PROXY_LIST.contains(serviceName)) {
            // services in this list are never proxied
            return serviceImpl;
        }
        if (mIsSampled) {
            try {
                // The proxy implements only the interfaces the implementation class itself
                // declares, not those of its superclasses, so casting the result to the concrete
                // class fails.
                return Proxy.newProxyInstance(serviceImpl.getClass().getClassLoader(),
                        serviceImpl.getClass().getInterfaces(),
                        new ShopKitServiceInvocationHandler(serviceImpl, serviceName, mSamplingManager));
            } catch (IllegalArgumentException | NullPointerException e) {
                // Falling back to the unwrapped service keeps the lookup working.
                Log.w(TAG, "Failed to create proxy instance for " + serviceName + "!", e);
                return serviceImpl;
            }
        } else {
            return serviceImpl;
        }
    }

    @Override
    public double getSampleRate() {
        if (mSamplingManager != null) {
            return mSamplingManager.getSampleRate();
        }

        return -1.0;
    }
}
