package com.amazon.platform.navigation.utilities;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Handler that keeps posted messages in the order they were posted.
 */
public class QueuedHandler {
    private final Handler mHandler;

    /**
     * Latest uptime slot handed out. Every new post lands strictly after it, so order holds even
     * when a short delay follows a long one.
     */
    private long mPostAtTime = 0;

    QueuedHandler(Handler handler) {
        mHandler = handler;
    }

    /**
     * Create a new QueuedHandler instance to manage a Queue for the specified Looper
     *
     * @param handlerLooper the Looper in which the Handler will run
     */
    public QueuedHandler(Looper handlerLooper) {
        this(new Handler(handlerLooper));
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        // Example: last slot 1_500, now 1_000, delay 200 gives target 1_200, which is not after
        // 1_500, so the runnable runs at 1_501.
        long targetTime = SystemClock.uptimeMillis() + delayMillis;
        // If this delayed time is before other messages we would override it's order
        // post it 1 ms later
        if (mPostAtTime >= targetTime) {
            mPostAtTime++;
            mHandler.postAtTime(runnable, mPostAtTime);
        } else {
            // no conflict, sent it!
            mPostAtTime = targetTime;
            mHandler.postAtTime(runnable, targetTime);
        }
    }

    /**
     * The slot may already be in the past when nothing was queued lately; the runnable then runs
     * at once, still after earlier posts.
     */
    public void post(Runnable runnable) {
        // post right after the last queued message
        mPostAtTime++;
        mHandler.postAtTime(runnable, mPostAtTime);
    }
}
