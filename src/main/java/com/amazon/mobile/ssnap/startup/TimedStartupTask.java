package com.amazon.mobile.ssnap.startup;

import android.os.SystemClock;
import android.util.Pair;

import bolts.Task;

import com.amazon.mShop.android.startupTask.api.ContextHolder;
import com.amazon.mShop.android.startupTask.api.StartupTask;
import com.amazon.mShop.android.startupTask.api.TaskStateResolver;
import com.amazon.mobile.ssnap.metrics.SsnapMetricName;

/**
 * This helper class automatically times the time it takes to execute the subclasses
 * implementation of {@link #apply}
 */
public abstract class TimedStartupTask implements StartupTask {

    /**
     * Completes once with the pair (metric name, milliseconds). StartupTasksRegistration waits on
     * this from every timed task.
     */
    private final Task.TaskCompletionSource mDurationCompletionSource;

    protected TimedStartupTask() {
        mDurationCompletionSource = Task.create();
    }

    @Override
    public void apply(final TaskStateResolver taskStateResolver, final ContextHolder contextHolder) {
        // elapsedRealtime is monotonic, so changing the wall clock does not skew the result. For
        // example, a start of 1000 and an end of 1250 gives 250 ms.
        final long startTime = SystemClock.elapsedRealtime();
        applyTimed();
        // trySetResult keeps only the first duration if apply runs twice. If applyTimed throws, no
        // result is set and success() is never reported.
        mDurationCompletionSource.trySetResult(new Pair<>(getDurationMetricName(), SystemClock.elapsedRealtime() - startTime));

        taskStateResolver.success();
    }

    /**
     * Returns the task that completes once this startup task has been executed
     * @return Task whose result pairs the duration metric name with the execution duration in milliseconds
     */
    public Task getCompletionSource() {
        return mDurationCompletionSource.getTask();
    }

    /**
     * Classes must implement this method to perform the work relevant to this startup task
     */
    abstract void applyTimed();

    /**
     * Classes must implement this method to define the metric name used
     * when timing this tasks execution
     * @return metric name
     */
    abstract SsnapMetricName getDurationMetricName();
}
