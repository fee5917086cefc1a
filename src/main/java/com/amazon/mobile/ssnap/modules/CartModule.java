package com.amazon.mobile.ssnap.modules;

import bolts.Task;

import com.amazon.mShop.web.MShopWebViewNotification;
import com.amazon.mShop.web.NativeAppNotification;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

/**
 * Native Mobile cart module that provides a way to signal changes to the cart
 * backend.
 */
public class CartModule extends BaseSsnapNativeModule {

    /**
     * Static, non-final and package-visible so the executor used for cart notifications can be
     * replaced.
     */
    static Executor sUIThreadExecutor = Task.UI_THREAD_EXECUTOR;

    /**
     * Name of the {@link CartModule}.
     */
    public static final String MODULE_NAME = "Cart";

    public CartModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * JS API to update the cart counter on the native shell.
     *
     * @param newCartCountHint the new cart count hint
     */
    @ReactMethod
    public void updateCartCountAsync(final int newCartCountHint, final Promise promise) {
        // Both notifications run on the UI thread, and the promise resolves only after both. If
        // either throws, the Task holds the exception and the promise stays unsettled.
        Task.call(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                MShopWebViewNotification.notifyCartCountChanged(newCartCountHint);
                NativeAppNotification.notifyNativeCartChanged(newCartCountHint);
                promise.resolve(null);
                return null;
            }
        }, sUIThreadExecutor);
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }
}
