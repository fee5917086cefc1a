package com.amazon.mShop.android.net;

import android.os.SystemClock;

import com.amazon.mShop.util.DebugUtil;

/**
 * Times how long a page (a screen or the content in it) takes to load, from its start until it
 * completes, fails or is cancelled, and logs the outcome under the page type. Only the first
 * outcome counts.
 */
public class PageLoadObserver {
    private static final String TAG = "PageLoadObserver";

    private final String mPageType;
    private long mStartTime;
    private boolean mFinished;

    public PageLoadObserver(String pageType) {
        this(pageType, SystemClock.elapsedRealtime());
    }

    /** @param startTime when the load began (elapsed realtime, ms), e.g. the user's click */
    public PageLoadObserver(String pageType, long startTime) {
        mPageType = pageType;
        mStartTime = startTime;
    }

    public String getPageType() {
        return mPageType;
    }

    /** Starts the timing now. */
    public void onStart() {
        mStartTime = SystemClock.elapsedRealtime();
        mFinished = false;
    }

    public void onComplete() {
        finish("complete", null);
    }

    public void onFailed(String reason) {
        finish("failed", reason);
    }

    public void onCancelled() {
        finish("cancelled", null);
    }

    public boolean isFinished() {
        return mFinished;
    }

    /** Milliseconds since the start. */
    protected long elapsed() {
        return SystemClock.elapsedRealtime() - mStartTime;
    }

    /** Ends the timing once; returns false when it had already ended. */
    protected boolean finish(String outcome, String reason) {
        if (mFinished) {
            return false;
        }
        mFinished = true;
        DebugUtil.Log.d(TAG, mPageType + " " + outcome + " in " + elapsed() + " ms"
                + (reason == null ? "" : ": " + reason));
        return true;
    }
}
