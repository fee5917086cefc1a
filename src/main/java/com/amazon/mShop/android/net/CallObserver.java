package com.amazon.mShop.android.net;

import android.os.SystemClock;

import com.amazon.mShop.net.ServiceCallIdentifier;
import com.amazon.mShop.util.DebugUtil;

/**
 * Times one service call from its start to the first response and to its end, and logs how it
 * went under the call's identifier.
 */
public final class CallObserver {
    private static final String TAG = "CallObserver";

    private final ServiceCallIdentifier mIdentifier;
    private final long mStartTime;
    private long mResponseTime = -1;
    private boolean mFinished;

    private CallObserver(ServiceCallIdentifier identifier) {
        mIdentifier = identifier;
        mStartTime = SystemClock.elapsedRealtime();
    }

    /** Starts timing a call. */
    public static CallObserver start(ServiceCallIdentifier identifier) {
        return new CallObserver(identifier);
    }

    /** The first bytes of the response arrived. */
    public void onResponseReceived() {
        if (mResponseTime < 0) {
            mResponseTime = SystemClock.elapsedRealtime() - mStartTime;
        }
    }

    /** The call succeeded; only the first end of a call is logged. */
    public void onComplete() {
        finish("complete", null);
    }

    public void onFailed(String reason) {
        finish("failed", reason);
    }

    public boolean isFinished() {
        return mFinished;
    }

    private void finish(String outcome, String reason) {
        if (mFinished) {
            return;
        }
        mFinished = true;
        long elapsed = SystemClock.elapsedRealtime() - mStartTime;
        DebugUtil.Log.d(TAG, mIdentifier + " " + outcome + " in " + elapsed + " ms (first response "
                + mResponseTime + " ms)" + (reason == null ? "" : ": " + reason));
    }
}
