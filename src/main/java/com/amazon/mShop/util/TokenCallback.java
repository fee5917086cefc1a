package com.amazon.mShop.util;

import android.os.Bundle;

import com.amazon.identity.auth.device.api.Callback;

import java.util.function.Consumer;

/**
 * A token request's callback that hands the token bundle to one handler and the error bundle to another.
 */
public class TokenCallback {

    private final Consumer<Bundle> mOnSuccess;
    private final Consumer<Bundle> mOnError;

    public TokenCallback(final Consumer<Bundle> onSuccess, final Consumer<Bundle> onError) {
        mOnSuccess = onSuccess;
        mOnError = onError;
    }

    /**
     * The callback to give the token request.
     */
    public Callback getTokenCallBack() {
        return new Callback() {
            @Override
            public void onSuccess(final Bundle result) {
                mOnSuccess.accept(result);
            }

            @Override
            public void onError(final Bundle error) {
                mOnError.accept(error);
            }
        };
    }
}
