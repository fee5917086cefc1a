package com.amazon.mls.config.internal.core.processing;

import com.amazon.mls.config.internal.core.Priority;

/**
 * Runs tasks again and again, as often as their priority asks.
 */
public interface TaskScheduler {
    void schedule(Runnable task, Priority priority);
}
