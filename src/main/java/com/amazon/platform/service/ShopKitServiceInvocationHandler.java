/*
 * The invocation handler behind a service proxy. Each call on the proxy is passed by reflection to
 * the wrapped service. First, when the sampling manager reports the HANDLER position as sampled, a
 * debug line is logged naming the calling class, the service name and the method.
 */
package com.amazon.platform.service;

import android.util.Log;

import com.amazon.mobile.kyc.sampling.SamplingManager;
import com.amazon.mobile.kyc.sampling.SamplingPosition;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Forwards each call on a proxied ShopKit service to the service, and notes the sampled calls
 * (service, method and caller) in the log.
 */
final class ShopKitServiceInvocationHandler implements InvocationHandler {
    private static final String TAG = ShopKitServiceInvocationHandler.class.getSimpleName();

    private final Object mService;
    private final String mServiceName;
    private final SamplingManager mSamplingManager;

    ShopKitServiceInvocationHandler(final Object service, final String serviceName, final SamplingManager samplingManager) {
        mService = service;
        mServiceName = serviceName;
        mSamplingManager = samplingManager;
    }

    @Override
    public Object invoke(final Object proxy, final Method method, final Object[] args) throws Throwable {
        if (mSamplingManager.isSampled(SamplingPosition.HANDLER)) {
            final StackTraceElement[] stack = Thread.currentThread().getStackTrace();
            // Takes the class of the frame at index 3 of the current thread's stack as the caller.
            // A stack of three frames or fewer logs "unknown" instead of failing with an
            // out-of-range index.
            final String caller = stack.length > 3 ? stack[3].getClassName() : "unknown";
            Log.d(TAG, caller + " calls " + mServiceName + "." + method.getName());
        }
        try {
            // Method.invoke wraps whatever the service throws in an InvocationTargetException.
            // Rethrowing the cause lets the proxy's caller see the service's own exception.
            return method.invoke(mService, args);
        } catch (final InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
