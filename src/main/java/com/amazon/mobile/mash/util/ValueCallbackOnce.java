package com.amazon.mobile.mash.util;

import android.util.Log;
import android.webkit.ValueCallback;

/**
 * A {@link ValueCallback} which protects against being invoked multiple times.
 * Only the first value is forwarded to the wrapped callback; later calls are dropped.
 */
public class ValueCallbackOnce<T> implements ValueCallback<T> {
    private static final String TAG = ValueCallbackOnce.class.getSimpleName();

    private ValueCallback<T> mValueCallback;

    public ValueCallbackOnce(ValueCallback<T> valueCallback) {
        mValueCallback = valueCallback;
    }

    /**
     * Synchronized so two concurrent calls cannot both forward. If the wrapped callback throws,
     * the reference is not cleared and a later call is forwarded again.
     */
    @Override
    public synchronized void onReceiveValue(T value) {
        if (mValueCallback != null) {
            mValueCallback.onReceiveValue(value);
            mValueCallback = null;
        } else {
            Log.w(TAG, "mValueCallback already invoked, dropping call.");
        }
    }
}
