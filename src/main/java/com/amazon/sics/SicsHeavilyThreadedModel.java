package com.amazon.sics;

import android.os.HandlerThread;

import com.amazon.sics.sau.ParamCheck;
import com.amazon.sics.sau.Utils;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Threading model with a dedicated fixed thread pool per transition type plus an overlord
 * handler thread. Threads are built when the first cache starts and torn down when the last
 * cache stops. Priority change callbacks are ignored.
 */
class SicsHeavilyThreadedModel implements ISicsThreadingModel {
    private static final String INTERNAL_TAG = Utils.getTag(SicsHeavilyThreadedModel.class);

    private final SicsThreadingModels.SharedModel shared;
    private final int networkThreads;
    private final int cpuThreads;
    private final int diskThreads;
    private final int mmfThreads;

    private final Object lock = new Object();
    private final ThreadPoolExecutor[] executors;
    private final Set<ISicsCache> caches;
    private HandlerThread overlordThread;

    /**
     * Constructor
     * @param shared Sharing policy
     * @param networkThreads # of Network Executor threads
     * @param cpuThreads # of CPU Executor threads
     * @param diskThreads # of Disk Executor threads
     * @param mmfThreads # of MMF Executor threads
     */
    SicsHeavilyThreadedModel(SicsThreadingModels.SharedModel shared,
                             int networkThreads, int cpuThreads, int diskThreads, int mmfThreads) {
        ParamCheck.notNull(shared);
        ParamCheck.positive(networkThreads);
        ParamCheck.positive(cpuThreads);
        ParamCheck.positive(diskThreads);
        ParamCheck.positive(mmfThreads);

        // One slot per TransitionType, indexed by getIndex(). Slots are null until the first cache
        // starts, and null again after the last cache stops.
        this.executors = new ThreadPoolExecutor[ISicsThreadingModel.TransitionType.values().length];
        this.caches = new HashSet<ISicsCache>();

        this.shared = shared;
        this.networkThreads = networkThreads;
        this.cpuThreads = cpuThreads;
        this.diskThreads = diskThreads;
        this.mmfThreads = mmfThreads;
        this.overlordThread = null;

        String.format("Creating threading model. " +
                "Network threads=%d, CPU thread=%d, Disk threads=%d, MMF threads=%d",
                networkThreads, cpuThreads, diskThreads, mmfThreads);
    }

    /**
     * Returns null while no cache is started, because only buildThreads fills the slots.
     */
    public ThreadPoolExecutor getTransitionExecutor(ISicsThreadingModel.TransitionType type) {
        return this.executors[type.getIndex()];
    }

    public HandlerThread getOverlordThread() {
        return this.overlordThread;
    }

    public void onStart(final ISicsCache cache, final ISicsThreadingModel.ThreadPriority priority) {
        synchronized (this.lock) {
            // Only the first cache to start builds the threads, and the priority argument is
            // ignored. Adding a cache that is already in the set changes nothing, so repeated
            // starts never build twice.
            if (this.caches.isEmpty()) {
                buildThreads(cache);
            }
            this.caches.add(cache);
        }
    }

    public void onStop(final ISicsCache cache) {
        HandlerThread ot = null;
        ThreadPoolExecutor es[] = null;

        // Detach the handler thread and executors under the lock once the last cache stops.
        synchronized (this.lock) {
            // A stop with no started caches returns early. Stopping a cache that was never
            // started, while others run, removes nothing and keeps the threads.
            if (this.caches.isEmpty()) {
                // Attempted to stop when no threads running.
                return;
            }

            this.caches.remove(cache);

            // The threads are detached under the lock and the fields cleared. A concurrent onStart
            // then sees an empty set and builds fresh threads instead of reusing ones being shut
            // down.
            if (this.caches.isEmpty()) {
                ot = this.overlordThread;
                this.overlordThread = null;

                es = new ThreadPoolExecutor[this.executors.length];
                for (int i = 0; i < es.length; i++) {
                    es[i] = this.executors[i];
                    this.executors[i] = null;
                }
            }
        }

        // Actual shutdown can happen outside synchronized region
        if (ot != null) {
            ot.quit();
        }
        // Waiting for termination happens outside the lock, so other onStart and onStop callers
        // are not blocked by it.
        if (es != null) {
            for (int i = 0; i < es.length; i++) {
                SicsThreadingModelUtils.shutdownExecutorAndAwaitTermination(es[i]);
            }
        }
    }

    public void onThreadPriorityChanged(final ISicsCache cache,
                                        final ISicsThreadingModel.ThreadPriority priority) {
        // Purposely noop
    }

    private void buildThreads(ISicsCache cache) {
        // In Unique mode the names carry the config name of the first cache to start. For example,
        // a cache named "foo" gives "SICS_foo_CPU_EXECUTOR". Otherwise every cache shares the
        // "SICS_SHARED_" prefix.
        final String namePrefix = (this.shared == SicsThreadingModels.SharedModel.Unique ?
            "SICS_" + cache.getConfig().getName() + "_" : "SICS_SHARED_" );

        // Build overlord thread
        this.overlordThread = new HandlerThread(namePrefix + "OVERLORD");
        this.overlordThread.start();

        // Create & Start Executors
        this.executors[TransitionType.Cpu.getIndex()] = SicsThreadingModelUtils.newFixedThreadPool(
                this.cpuThreads,
                namePrefix + "CPU_EXECUTOR",
                SicsThreadingModelUtils.PriorityType.NICE_PRIORITY,
                10);

        // The disk, MMF and network pools use Java Thread.NORM_PRIORITY. The CPU pool above alone
        // uses NICE_PRIORITY with the value 10.
        this.executors[TransitionType.Disk.getIndex()] = SicsThreadingModelUtils.newFixedThreadPool(
                this.diskThreads,
                namePrefix + "DISK_EXECUTOR",
                SicsThreadingModelUtils.PriorityType.JAVA_PRIORITY,
                Thread.NORM_PRIORITY);

        this.executors[TransitionType.Mmf.getIndex()] = SicsThreadingModelUtils.newFixedThreadPool(
                this.mmfThreads,
                namePrefix + "MMF_EXECUTOR",
                SicsThreadingModelUtils.PriorityType.JAVA_PRIORITY,
                Thread.NORM_PRIORITY);

        this.executors[TransitionType.Network.getIndex()] = SicsThreadingModelUtils.newFixedThreadPool(
                this.networkThreads,
                namePrefix + "NET_EXECUTOR",
                SicsThreadingModelUtils.PriorityType.JAVA_PRIORITY,
                Thread.NORM_PRIORITY);
    }
}
