package com.amazon.bundle.store.internal.queue;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background threads of the bundle store. {@link #execute} runs work at once on a pool;
 * {@link #enqueue} runs deferrable work (storing, prefetching) one task at a time, in order.
 */
public final class TaskQueue {

    private static final TaskQueue SHARED = new TaskQueue();

    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final ExecutorService serial = Executors.newSingleThreadExecutor();

    public static TaskQueue shared() {
        return SHARED;
    }

    public void execute(Runnable task) {
        pool.execute(task);
    }

    public void enqueue(Runnable task) {
        serial.execute(task);
    }
}
