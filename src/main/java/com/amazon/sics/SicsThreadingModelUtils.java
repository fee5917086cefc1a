package com.amazon.sics;

import android.os.Process;
import android.util.Log;

import com.amazon.sics.sau.Utils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Utility class for general threading model operations.
 */
class SicsThreadingModelUtils {

    enum PriorityType {
        /** Thread priority determined by Java's Thread priority system. A number between 1 and 10. */
        JAVA_PRIORITY,
        /** Thread priority determined by OS "nice" priorities. A number between -20 and 19 (inclusive). */
        NICE_PRIORITY,
    }

    private SicsThreadingModelUtils() {

    }

    /**
     * The nice value is applied inside run(), on the new thread itself, because
     * Process.setThreadPriority with one argument changes the calling thread.
     */
    private static class NicePrioritizedThread extends Thread {

        private final int nicePriority;


        NicePrioritizedThread(final Runnable runnable, final String threadName, final int nicePriority) {
            super(runnable, threadName);
            this.nicePriority = nicePriority;
        }


        @Override
        public void run() {
            Process.setThreadPriority(nicePriority);
            super.run();
        }
    }

    private static class SicsThreadFactory implements ThreadFactory {

        /**
         * Static, so factories with the same name share one counter. Example: pool A gets name-0
         * and name-1, then pool B with that name starts at name-2.
         */
        private final static Map<String, Integer> THREAD_ID_COUNTER_MAP = new HashMap<String, Integer>();
        private final String name;
        private final int priority;
        private final PriorityType type;


        SicsThreadFactory(final String name, final PriorityType type, final int priority) {
            this.name = name;
            this.priority = priority;
            this.type = type;
        }


        @Override
        public Thread newThread(final Runnable runnable) {
            // Thread names run name-0, name-1, and so on, starting from 0.
            final String threadName;
            final Thread thread;
            synchronized (THREAD_ID_COUNTER_MAP) {
                Integer id = THREAD_ID_COUNTER_MAP.get(name);
                if (id == null) {
                    id = 0;
                    THREAD_ID_COUNTER_MAP.put(name, id);
                }
                threadName = name + "-" + id;
                switch (type) {
                case JAVA_PRIORITY:
                    thread = new Thread(runnable, threadName);
                    // Must lie within 1..10; otherwise setPriority throws IllegalArgumentException.
                    thread.setPriority(priority);
                    break;
                case NICE_PRIORITY:
                    thread = new NicePrioritizedThread(runnable, threadName, priority);
                    break;
                default:
                    throw new RuntimeException("Invalid priority type!!! " + type);
                }
                THREAD_ID_COUNTER_MAP.put(name, id + 1);
            }
            // Message is built but not logged
            final String message = "Creating thread " + threadName + " with priority " + priority;
            return thread;
        }

    }

    /** How long to wait for threads to finish termination. */
    private static final long TERMINATION_TIMEOUT = 1000;

    private static final String INTERNAL_TAG = Utils.getTag(SicsThreadingModelUtils.class);


    /**
     * Shuts down an executor and waits for a termination.
     *
     * @param executor
     *            Executor to shutdown
     */
    static void shutdownExecutorAndAwaitTermination(final ExecutorService executor) {
        // Already queued tasks still run; shutdownNow below drops them and interrupts running
        // ones.
        executor.shutdown(); // Disable new tasks from being submitted
        try {
            // Wait a while for existing tasks to terminate
            if (!executor.awaitTermination(TERMINATION_TIMEOUT, TimeUnit.MILLISECONDS)) {
                Log.w(INTERNAL_TAG, "Thread pool termination timed-out. Trying forced shutdown.");
                executor.shutdownNow(); // Cancel currently executing tasks

                // Clean shutdown failed, try a forceful one
                if (!executor.awaitTermination(TERMINATION_TIMEOUT, TimeUnit.MILLISECONDS)) {
                    // A second timeout takes the same path as an interrupted wait.
                    throw new Exception("Thread pool termination timed-out!");
                }
            }
        } catch (final Exception ex) {
            // Reached on a double timeout as well as on interruption; the caller's interrupt
            // flag is set only on interruption.
            Log.w(INTERNAL_TAG, "Clean shutdown failed. Doing forced shutdown. Reason: ", ex);
            // (Re-)Cancel if current thread also interrupted
            executor.shutdownNow();
            // Preserve interrupt status
            if (ex instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
        }
    }


    /**
     * Creates a new fixed thread pool where all threads share the same name. Each thread will be given a separate ID
     * (counting from 0 upwards) appended to the end of the name.
     *
     * @param nThreads
     *            The number of threads in the pool.
     * @param name
     *            The name of the threads created by the thread factory.
     * @return The newly created thread pool
     */
    static ThreadPoolExecutor newFixedThreadPool(final int nThreads, final String name, final PriorityType type,
            final int priority) {
        // Equal core and maximum sizes with zero keep-alive keep the pool at exactly nThreads. The
        // unbounded PriorityBlockingQueue orders tasks by compareTo, so tasks passed to execute()
        // must be Comparable, such as SicsTransitionRunnable.
        return new ThreadPoolExecutor(nThreads, nThreads, 0L, TimeUnit.MILLISECONDS, new PriorityBlockingQueue(),
                new SicsThreadFactory(name, type, priority));
    }

}
