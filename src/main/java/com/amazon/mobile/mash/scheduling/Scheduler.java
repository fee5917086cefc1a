package com.amazon.mobile.mash.scheduling;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Simple scheduler that runs tasks on a thread pool and abandons the earlier tasks
 * whenever a new one is started.
 */
public class Scheduler<V> {
    private final Map<SchedulerKey, AbandonableTask<V>> mTasks;
    private final Executor mTaskPoolExecutor = Executors.newCachedThreadPool();
    /**
     * Counts every tracked task, including abandoned ones not yet cleaned up. Entries leave only
     * through taskCleanedUp or getResult.
     */
    private final int mMaxTasks;

    /**
     * Constructs a new scheduler tracking at most {@code maxTasks} tasks.
     */
    protected Scheduler(final int maxTasks) {
        mMaxTasks = maxTasks;
        mTasks = new HashMap<SchedulerKey, AbandonableTask<V>>(maxTasks);
    }

    /**
     * Starts a new task.  Any other {@code AbandonableTask} in the scheduler will be abandoned.
     *
     * @param task The task to perform.
     */
    public SchedulerKey start(final AbandonableTask<V> task) {
        synchronized (mTasks) {
            // Bail out if there are too many tasks
            if (mTasks.size() >= mMaxTasks) {
                throw new SchedulingException("Max tasks exceeded");
            }

            // validating the input
            if (task == null) {
                throw new IllegalArgumentException("newTask cannot be null");
            }

            // Abandon all other tasks
            AbandonableTask<V>[] tasks = new AbandonableTask[mTasks.size()];
            tasks = mTasks.values().toArray(tasks);

            // abandon all the tasks, in reverse order, so that if any
            // run callbacks in done, they will likely run all the done
            // methods in the right order
            for (int i = tasks.length - 1; i >= 0; i--) {
                AbandonableTask<V> curTask = tasks[i];
                // Identity comparison, so only the very same task instance counts as already
                // scheduled.
                if (curTask == task) {
                    throw new SchedulingException("Task already scheduled");
                }

                curTask.abandon();
            }

            // make sure the new task is set to run
            mTaskPoolExecutor.execute(task);
            // The key is created and stored while the lock is still held, so no other start or
            // getResult sees the task without its key.
            final SchedulerKey key = SchedulerKey.newKey();
            mTasks.put(key, task);
            task.markScheduled(this, key);
            return key;
        }
    }

    /**
     * Returns a result for a given task.
     *
     * @return result of the task
     * @throws IllegalStateException if no task with given id is being tracked
     * @throws InterruptedException
     * @throws ExecutionException
     */
    public V getResult(final SchedulerKey id) throws InterruptedException, ExecutionException {
        AbandonableTask<V> task;
        synchronized (mTasks) {
            // Removed before the abandoned check, so each key yields at most one call. Any later
            // call with the same key throws IllegalStateException, even for an abandoned task.
            task = mTasks.remove(id);

            if (task == null) {
                throw new IllegalStateException("No task for key " + id);
            }
            if (task.isAbandoned()) {
                throw new IllegalStateException("Task for key " + id + " was abandoned");
            }
        }
        // Waits outside the lock, so a long-running task does not block start or taskCleanedUp on
        // other threads.
        final V result = task.get();
        return result;
    }


    /**
     * Called by the {@code AbandonableTask} when clean up of the task is complete.
     *
     * @param key The {@code SchedulerKey} associated with the task
     */
    void taskCleanedUp(final SchedulerKey key) {
        synchronized (mTasks) {
            mTasks.remove(key);
        }
    }
}
