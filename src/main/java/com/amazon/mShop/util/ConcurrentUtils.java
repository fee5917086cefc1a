/*
 * Bounded wait on a CountDownLatch that returns true only if its count reaches zero before the
 * timeout.
 */
package com.amazon.mShop.util;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ConcurrentUtils
{
    public static boolean waitLatchWithTimeOut(final CountDownLatch removeAllItemsCountDownLatch,
            long time, TimeUnit units)
    {
        boolean lockAttained = false;
        try
        {
            lockAttained = removeAllItemsCountDownLatch.await(time, units);
        }
        catch (InterruptedException e)
        {
            // Restores the interrupt flag so callers can still see it, and the result stays false.
            Thread.currentThread().interrupt();
        }
        return lockAttained;
    }
}
