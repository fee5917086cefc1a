/*
 * Turns an identity call's callback into a result the caller can block on. The call delivers its
 * outcome through onSuccess or onError. complete() stores that outcome under the lock and releases
 * the latch. get() waits on the latch, then outcome() either returns the result bundle or throws
 * the error bundle as a MAPCallbackErrorException. The caller's callback is told only by the call
 * that won complete(), and only after the lock is released.
 */
package com.amazon.identity.auth.device.callback;

import android.os.Bundle;

import com.amazon.identity.auth.device.api.Callback;
import com.amazon.identity.auth.device.api.MAPCallbackErrorException;
import com.amazon.identity.auth.device.api.MAPFuture;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Both sides of an identity call: the call completes it as a {@link Callback}, the caller waits on
 * it as a {@link MAPFuture}. The caller's own callback, if any, hears the outcome too. Only the
 * first outcome counts.
 */
public class CallbackFuture implements Callback, MAPFuture<Bundle> {
    /**
     * May be null, in which case only the future side reports the outcome.
     */
    private final Callback mCallback;
    /**
     * Count one means pending and zero means done, so the latch doubles as the completion flag.
     */
    private final CountDownLatch mLatch = new CountDownLatch(1);
    private Bundle mResult;
    private Bundle mError;

    public CallbackFuture(final Callback callback) {
        mCallback = callback;
    }

    @Override
    public void onSuccess(final Bundle result) {
        // A null result becomes an empty Bundle, so get() returns a bundle rather than null.
        if (complete(result == null ? new Bundle() : result, null) && mCallback != null) {
            mCallback.onSuccess(mResult);
        }
    }

    @Override
    public void onError(final Bundle error) {
        // A null error is replaced as well, which keeps mError non-null so that outcome() throws
        // instead of returning a null result.
        if (complete(null, error == null ? new Bundle() : error) && mCallback != null) {
            mCallback.onError(mError);
        }
    }

    /**
     * With racing calls only the first sees a count of one. Both fields are set before countDown,
     * so a waiter released by await sees them.
     */
    private synchronized boolean complete(final Bundle result, final Bundle error) {
        if (mLatch.getCount() == 0) {
            return false;
        }
        mResult = result;
        mError = error;
        mLatch.countDown();
        return true;
    }

    @Override
    public Bundle get() throws MAPCallbackErrorException, InterruptedException, ExecutionException {
        mLatch.await();
        return outcome();
    }

    @Override
    public Bundle get(final long timeout, final TimeUnit unit)
            throws MAPCallbackErrorException, InterruptedException, ExecutionException, TimeoutException {
        // await returns false when the time runs out before any outcome has arrived.
        if (!mLatch.await(timeout, unit)) {
            throw new TimeoutException("Identity call did not complete in time");
        }
        return outcome();
    }

    /**
     * Synchronized like complete(), so the fields it reads are the ones complete() wrote.
     */
    private synchronized Bundle outcome() throws MAPCallbackErrorException {
        if (mError != null) {
            throw new MAPCallbackErrorException(mError);
        }
        return mResult;
    }

    @Override
    public boolean isDone() {
        return mLatch.getCount() == 0;
    }
}
