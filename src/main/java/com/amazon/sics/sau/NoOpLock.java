/*
 * Satisfies the Lock interface without doing any locking, so code written against Lock can run
 * without guarding when only one thread uses it.
 */
package com.amazon.sics.sau;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;

/**
 * An implementation of the Lock interface that provides a no-op operation.
 */
public final class NoOpLock implements Lock {
    @Override
    public final void lock() {
        // No-op
    }

    @Override
    public final void lockInterruptibly() throws InterruptedException {
        // No-op
    }

    @Override
    public final boolean tryLock() {
        // Both tryLock forms report success at once, so callers always go on as if they held the
        // lock.
        return true;
    }

    @Override
    public final boolean tryLock(long time, TimeUnit unit) throws InterruptedException {
        return true;
    }

    @Override
    public final void unlock() {
        // No-op
    }

    @Override
    public final Condition newCondition() {
        return null;
    }
}
