package com.amazon.mShop.android.startupTask.api;

/**
 * One piece of startup work. It reports its end through the resolver, at once or later (for
 * example after an activity that it started has finished).
 */
public interface StartupTask {

    void apply(TaskStateResolver taskStateResolver, ContextHolder contextHolder);
}
