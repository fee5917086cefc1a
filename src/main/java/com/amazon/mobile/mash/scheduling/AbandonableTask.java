package com.amazon.mobile.mash.scheduling;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A task that can be abandoned.
 */
public abstract class AbandonableTask<T> extends FutureTask<T> {
    /**
     * Set only after done() has finished cleanup. get() waits on it, so no caller sees the result
     * before an abandoned task's cleanup has run.
     */
    private boolean mDoneFinished;
    private final Object mDoneLock = new Object();

    private boolean mAbandoned;
    private boolean mCleanedUp;
    private final Object mCleanupLock = new Object();
    private SchedulerKey mKey;
    private Scheduler<T> mScheduler;

    public AbandonableTask(final Callable<T> callable) {
        super(callable);
    }

    void markScheduled(final Scheduler<T> scheduler, final SchedulerKey key) {
        mScheduler = scheduler;
        mKey = key;
    }

    /**
     * Gets the task result without waiting for task cleanup to finish.
     *
     * @return the result if it has been computed
     * @throws InterruptedException if the task was interrupted within the get
     * @throws ExecutionException if an exception occurred within the task
     * @throws java.util.concurrent.CancellationException if the task was canceled
     */
    protected T superGet() throws InterruptedException, ExecutionException {
        // Does not wait on mDoneLock. Calling get() from inside onCleanup would wait on its own
        // thread forever; this method avoids that.
        return super.get();
    }

    @Override
    public T get() throws InterruptedException, ExecutionException {
        final T result = super.get();
        waitForDone();
        return result;
    }

    @Override
    public T get(final long timeout, final TimeUnit unit) throws InterruptedException, ExecutionException,
            TimeoutException {
        final T result = super.get(timeout, unit);
        waitForDone();
        return result;
    }

    private void waitForDone() throws InterruptedException {
        // Block until done() has finished its cleanup.
        synchronized(mDoneLock) {
            // The loop re-checks the flag after each wake-up, so a spurious wake-up cannot return
            // early.
            while (! mDoneFinished) {
                mDoneLock.wait();
            }
        }
    }

    @Override
    protected void done() {
        // Has an effect only if the task was already abandoned. Otherwise a later abandon()
        // performs the cleanup.
        cleanup();
        synchronized (mDoneLock) {
            mDoneFinished = true;
            mDoneLock.notifyAll();
        }
    }

    /** Abandon the task */
    public void abandon() {
        if (!isAbandoned()) {
            mAbandoned = true;
            cleanup();
        }
    }

    private void cleanup() {
        synchronized (mCleanupLock) {
            // Cleanup requires both abandoned and done, and runs at most once. Whichever of
            // abandon() and done() comes second triggers it.
            if (!isAbandoned() || !isDone() || mCleanedUp) {
                return;
            }
            onCleanup();
            mCleanedUp = true;
        }
        if (mScheduler != null) {
            // Drops the task from the scheduler's map, outside the cleanup lock: a start that
            // holds the map while it abandons this task waits for that lock. The scheduler is null
            // when the task was never started through a Scheduler.
            mScheduler.taskCleanedUp(mKey);
        }
    }

    /** Called once the task is abandoned and complete. */
    protected abstract void onCleanup();

    public boolean isAbandoned() {
        return mAbandoned;
    }
}
