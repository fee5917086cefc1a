package com.amazon.mShop.android.startupTask.api;

import android.app.Activity;
import android.content.Context;

import com.google.common.base.Optional;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * Runs the registered startup tasks. A task runs once its priority has been requested and every
 * condition that it requires has been satisfied by other tasks.
 */
public interface StartupTaskService {

    /**
     * The startup stage of a task, earliest first.
     */
    enum Priority {
        /** Runs as soon as the application starts. */
        APP_START,
        /** Runs while the startup (splash) screen shows. */
        SPLASH_SCREEN,
        /** Runs once the app is up. */
        BACKGROUND
    }

    Set<Priority> HIGH_PRIORITY_SET = Collections.unmodifiableSet(EnumSet.of(Priority.APP_START));
    Set<Priority> HIGH_MED_PRIORITY_SET =
            Collections.unmodifiableSet(EnumSet.of(Priority.APP_START, Priority.SPLASH_SCREEN));
    Set<Priority> MED_LOW_PRIORITY_SET =
            Collections.unmodifiableSet(EnumSet.of(Priority.SPLASH_SCREEN, Priority.BACKGROUND));
    Set<Priority> HIGH_MED_LOW_PRIORITY_SET = Collections.unmodifiableSet(EnumSet.allOf(Priority.class));

    /**
     * @return false when a task with the same id is registered already
     */
    boolean registerStartupTask(StartupTaskDescriptor descriptor);

    /**
     * The callback is called once, when a priority is first requested; at once when it has been.
     */
    void addApplicationLifecycleCallback(Priority priority, ApplicationLifecycleCallback callback);

    void setUniversalTaskLifecycleCallback(UniversalTaskLifecycleCallback callback);

    /**
     * Runs, away from the calling thread, the tasks of the given priorities that can run.
     */
    void requestExecutionOnBackground(Set<Priority> priorities);

    boolean isConditionSatisfied(String condition);

    /**
     * Lets the tasks of the given priorities run again: their state is cleared, and so are the
     * conditions that they satisfied.
     */
    void reset(Set<Priority> priorities);

    /**
     * The resolver of a running task, by task id.
     */
    Optional<TaskStateResolver> getResolver(String taskId);

    /**
     * True when no registered task is waiting or running.
     */
    boolean isEmpty();

    void setApplicationContext(Context context);

    Context getApplicationContext();

    void setCurrentActivity(Activity activity);
}
