/*
 * Contract for the threads a cache runs on. It has start, stop and priority-change hooks that
 * receive the cache, a single overlord HandlerThread, and one ThreadPoolExecutor per
 * TransitionType.
 */
package com.amazon.sics;

import android.os.HandlerThread;

import java.util.concurrent.ThreadPoolExecutor;

public interface ISicsThreadingModel {
    public enum TransitionType {
        Cpu, Mmf, Network, Disk;

        private final int index;

        /**
         * index mirrors the ordinal, so Cpu is 0 and Disk is 3.
         */
        TransitionType() {
            this.index = this.ordinal();
        }

        final int getIndex() {
            return this.index;
        }
    };

    public enum ThreadPriority {
        Normal, Low
    };

    void onStart(ISicsCache sicsCache, ThreadPriority threadPriority);

    void onStop(ISicsCache sicsCache);

    void onThreadPriorityChanged(ISicsCache sicsCache, ThreadPriority threadPriority);

    HandlerThread getOverlordThread();

    ThreadPoolExecutor getTransitionExecutor(TransitionType transitionType);
}
