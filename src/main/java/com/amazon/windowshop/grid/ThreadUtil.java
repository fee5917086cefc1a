package com.amazon.windowshop.grid;

import com.amazon.mShop.android.util.AppUtils;
import com.amazon.windowshop.util.WSAppUtils;

/**
 * Utility class for thread-related asserts.
 */
public final class ThreadUtil
{
    // true iff we should perform thread asserts
    private static final boolean THREAD_ASSERT = AppUtils.isAppDebuggable();

    /**
     * Asserts that we are on the UI foreground thread.
     *
     * @throws RuntimeException if thread asserts are enabled and we're not on the UI foreground thread
     */
    public static void ASSERT_FOREGROUND()
    {
        // Checks run only in debuggable builds, so release builds never throw here. The message
        // includes the offending thread's id.
        if (THREAD_ASSERT && !WSAppUtils.isUIThread())
        {
            final String msg = String.format("wrong thread: must be foreground ui (current: %d)", Thread.currentThread()
                    .getId());
            throw new RuntimeException(msg);
        }
    }
}
