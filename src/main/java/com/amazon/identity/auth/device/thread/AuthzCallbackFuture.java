package com.amazon.identity.auth.device.thread;

import android.os.Bundle;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.authorization.api.AuthorizationListener;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;

/**
 * Stand-in for the sign-in SDK's (Login with Amazon) authorization future: the first answer that
 * reaches it (success, cancel or error as an error bundle) is handed to the wrapped listener, if
 * any, and returned by get().
 */
public class AuthzCallbackFuture implements AuthorizationListener {
    private final AuthorizationListener mListener;
    private final CountDownLatch mLatch = new CountDownLatch(1);
    private Bundle mResult;

    public AuthzCallbackFuture(final AuthorizationListener listener) {
        mListener = listener;
    }

    public Bundle get() throws InterruptedException, ExecutionException {
        mLatch.await();
        return mResult;
    }

    private synchronized void answer(final Bundle result) {
        if (mLatch.getCount() > 0) {
            mResult = result;
            mLatch.countDown();
        }
    }

    @Override
    public void onSuccess(final Bundle result) {
        answer(result);
        if (mListener != null) {
            mListener.onSuccess(result);
        }
    }

    @Override
    public void onError(final AuthError error) {
        answer(AuthError.getErrorBundle(error));
        if (mListener != null) {
            mListener.onError(error);
        }
    }

    @Override
    public void onCancel(final Bundle cause) {
        answer(cause);
        if (mListener != null) {
            mListener.onCancel(cause);
        }
    }
}
