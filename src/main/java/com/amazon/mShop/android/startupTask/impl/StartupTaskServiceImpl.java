/*
 * Keeps every registered startup task in a state map and starts a task once its priority has been
 * requested and all its required conditions are satisfied. Requesting a priority, or adding a
 * callback for one already requested, runs the lifecycle callbacks and then a scheduling pass.
 * That pass marks ready tasks as running and queues them on the executor. A task ends through its
 * resolver, which records the outcome, adds the conditions the task satisfies and runs another
 * pass, so dependent tasks start in turn. Shared state is guarded by this object's lock, while
 * task code and callbacks run outside it.
 */
package com.amazon.mShop.android.startupTask.impl;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.amazon.mShop.android.startupTask.api.ApplicationLifecycleCallback;
import com.amazon.mShop.android.startupTask.api.ContextHolder;
import com.amazon.mShop.android.startupTask.api.StartupServiceProvider;
import com.amazon.mShop.android.startupTask.api.StartupTaskDescriptor;
import com.amazon.mShop.android.startupTask.api.StartupTaskService;
import com.amazon.mShop.android.startupTask.api.TaskStateResolver;
import com.amazon.mShop.android.startupTask.api.UniversalTaskLifecycleCallback;
import com.amazon.platform.extension.ExecutableFactory;
import com.amazon.platform.extension.RegistryFactory;
import com.google.common.base.Optional;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * {@link StartupTaskService} that runs the startup tasks one after another on a background thread,
 * in priority order, each once its required conditions are satisfied. Registered in the service
 * registry under StartupTaskService.
 */
public class StartupTaskServiceImpl implements StartupTaskService, ContextHolder {

    private static final String TAG = StartupTaskServiceImpl.class.getSimpleName();

    private enum State { WAITING, RUNNING, DONE, FAILED }

    /**
     * Insertion-ordered, so each scheduling pass collects tasks in registration order before
     * sorting them.
     */
    private final Map<String, StartupTaskDescriptor> mTasks = new LinkedHashMap<>();
    private final Map<String, State> mStates = new LinkedHashMap<>();
    /**
     * Conditions satisfied by finished tasks; a task runs only when this set holds everything it
     * requires.
     */
    private final Set<String> mSatisfied = new HashSet<>();
    private final Set<Priority> mRequested = EnumSet.noneOf(Priority.class);
    /**
     * Resolvers of running tasks by id; an entry is removed when its task finishes.
     */
    private final Map<String, Resolver> mResolvers = new LinkedHashMap<>();
    /**
     * Callbacks waiting for a priority not yet requested; a priority's list is removed when that
     * priority is first requested.
     */
    private final Map<Priority, List<ApplicationLifecycleCallback>> mLifecycleCallbacks = new LinkedHashMap<>();
    /**
     * The default is a single thread, so apply calls run one at a time in queue order. A task that
     * resolves later frees the thread for the next task anyway.
     */
    private final Executor mExecutor;

    private UniversalTaskLifecycleCallback mUniversalCallback;
    private Context mApplicationContext;
    private WeakReference<Activity> mCurrentActivity = new WeakReference<>(null);

    public StartupTaskServiceImpl() {
        // Delegating first publishes the service to StartupServiceProvider before plugin tasks are
        // registered. No universal callback is set yet, so onRegistered is not called for these
        // tasks.
        this(Executors.newSingleThreadExecutor());
        // the tasks that plugins contribute to the registration point
        for (final StartupTaskDescriptor descriptor : new ExecutableFactory<StartupTaskDescriptor>(
                "com.amazon.mShop.startupTask.registration", "class").getExecutables(RegistryFactory.getRegistry())) {
            registerStartupTask(descriptor);
        }
    }

    StartupTaskServiceImpl(Executor executor) {
        // With an executor that runs inline, tasks run on the thread that requested them.
        mExecutor = executor;
        StartupServiceProvider.setStartupTaskService(this);
    }

    @Override
    public synchronized boolean registerStartupTask(StartupTaskDescriptor descriptor) {
        String id = descriptor.getId();
        State state = mStates.get(id);
        // A DONE or FAILED id can be registered again: its descriptor is replaced and it waits
        // anew, but nothing runs until the next scheduling pass.
        if (state == State.WAITING || state == State.RUNNING) {
            return false;
        }
        mTasks.put(id, descriptor);
        mStates.put(id, State.WAITING);
        if (mUniversalCallback != null) {
            mUniversalCallback.onRegistered(descriptor);
        }
        return true;
    }

    @Override
    public void addApplicationLifecycleCallback(Priority priority, ApplicationLifecycleCallback callback) {
        boolean reached;
        synchronized (this) {
            reached = mRequested.contains(priority);
            if (!reached) {
                List<ApplicationLifecycleCallback> callbacks = mLifecycleCallbacks.get(priority);
                if (callbacks == null) {
                    callbacks = new ArrayList<>();
                    mLifecycleCallbacks.put(priority, callbacks);
                }
                callbacks.add(callback);
            }
        }
        // The callback runs outside the lock and scheduling follows it, so tasks the callback
        // registers for an already requested priority start at once.
        if (reached) {
            callback.onLifecycleChange(this);
            scheduleRunnableTasks();
        }
    }

    @Override
    public synchronized void setUniversalTaskLifecycleCallback(UniversalTaskLifecycleCallback callback) {
        mUniversalCallback = callback;
    }

    @Override
    public void requestExecutionOnBackground(Set<Priority> priorities) {
        List<ApplicationLifecycleCallback> reached = new ArrayList<>();
        synchronized (this) {
            for (Priority priority : priorities) {
                // add returns false for a priority requested before, so each priority's callbacks
                // run only once.
                if (mRequested.add(priority)) {
                    List<ApplicationLifecycleCallback> callbacks = mLifecycleCallbacks.remove(priority);
                    if (callbacks != null) {
                        reached.addAll(callbacks);
                    }
                }
            }
        }
        // Callbacks run before the pass, so the tasks they register are part of it.
        for (ApplicationLifecycleCallback callback : reached) {
            callback.onLifecycleChange(this);
        }
        scheduleRunnableTasks();
    }

    /**
     * Marks each task that can run as running and hands it to the executor.
     */
    private void scheduleRunnableTasks() {
        List<StartupTaskDescriptor> ready = new ArrayList<>();
        synchronized (this) {
            for (StartupTaskDescriptor descriptor : mTasks.values()) {
                if (mStates.get(descriptor.getId()) == State.WAITING
                        && mRequested.contains(descriptor.getPriority())
                        && mSatisfied.containsAll(descriptor.getRequires())) {
                    // Tasks are marked running under the lock, so two overlapping passes can't
                    // queue the same task twice. Example: B requires x and A satisfies x; the
                    // first pass queues only A, and A's success adds x and queues B.
                    mStates.put(descriptor.getId(), State.RUNNING);
                    ready.add(descriptor);
                }
            }
        }
        // Ready tasks are queued in the descriptors' natural order.
        Collections.sort(ready);
        for (final StartupTaskDescriptor descriptor : ready) {
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    runTask(descriptor);
                }
            });
        }
    }

    private void runTask(StartupTaskDescriptor descriptor) {
        UniversalTaskLifecycleCallback callback;
        synchronized (this) {
            callback = mUniversalCallback;
        }
        if (callback != null) {
            callback.beforeStart(descriptor);
        }
        Resolver resolver = newResolver(descriptor);
        try {
            descriptor.getTask().apply(resolver, this);
        } catch (RuntimeException e) {
            Log.e(TAG, "Startup task " + descriptor.getId() + " failed", e);
            resolver.failure();
        }
    }

    private synchronized Resolver newResolver(StartupTaskDescriptor descriptor) {
        Resolver resolver = new Resolver(descriptor);
        // Replaces any resolver left from an earlier run of the same id.
        mResolvers.put(descriptor.getId(), resolver);
        return resolver;
    }

    private void finish(StartupTaskDescriptor descriptor, boolean success) {
        UniversalTaskLifecycleCallback callback;
        synchronized (this) {
            // Calls for a task that is no longer running are ignored, so a resolver's second call
            // has no effect.
            if (mStates.get(descriptor.getId()) != State.RUNNING) {
                return;
            }
            callback = mUniversalCallback;
        }
        // With no callback the outcome stands. On success, a false from the callback makes the
        // task FAILED; on failure, the task is FAILED whatever the callback returns.
        boolean end = callback == null
                || (success ? callback.onSuccess(descriptor) : callback.onFailure(descriptor));
        synchronized (this) {
            mResolvers.remove(descriptor.getId());
            if (success && end) {
                mStates.put(descriptor.getId(), State.DONE);
                mSatisfied.addAll(descriptor.getSatisfies());
            } else {
                mStates.put(descriptor.getId(), State.FAILED);
            }
        }
        scheduleRunnableTasks();
    }

    @Override
    public synchronized boolean isConditionSatisfied(String condition) {
        return mSatisfied.contains(condition);
    }

    @Override
    public synchronized void reset(Set<Priority> priorities) {
        for (StartupTaskDescriptor descriptor : mTasks.values()) {
            // Running tasks are left alone. Their conditions are removed even when a task of
            // another priority also satisfies them.
            if (priorities.contains(descriptor.getPriority()) && mStates.get(descriptor.getId()) != State.RUNNING) {
                mStates.put(descriptor.getId(), State.WAITING);
                mSatisfied.removeAll(descriptor.getSatisfies());
            }
        }
        // Tasks reset here wait until their priority is requested again.
        mRequested.removeAll(priorities);
    }

    @Override
    public synchronized Optional<TaskStateResolver> getResolver(String taskId) {
        return Optional.<TaskStateResolver>fromNullable(mResolvers.get(taskId));
    }

    @Override
    public synchronized boolean isEmpty() {
        // Also returns true when no task is registered.
        for (State state : mStates.values()) {
            if (state == State.WAITING || state == State.RUNNING) {
                return false;
            }
        }
        return true;
    }

    @Override
    public synchronized void setApplicationContext(Context context) {
        mApplicationContext = context;
    }

    @Override
    public synchronized Context getApplicationContext() {
        return mApplicationContext;
    }

    @Override
    public synchronized void setCurrentActivity(Activity activity) {
        // Held weakly, so getCurrentActivity returns absent once the activity has been garbage
        // collected.
        mCurrentActivity = new WeakReference<>(activity);
    }

    @Override
    public synchronized Optional<Activity> getCurrentActivity() {
        return Optional.fromNullable(mCurrentActivity.get());
    }

    /**
     * Ends one run of a task; only its first call counts.
     */
    private final class Resolver implements TaskStateResolver {
        private final StartupTaskDescriptor mDescriptor;

        Resolver(StartupTaskDescriptor descriptor) {
            mDescriptor = descriptor;
        }

        @Override
        public void success() {
            finish(mDescriptor, true);
        }

        @Override
        public void failure() {
            finish(mDescriptor, false);
        }
    }
}
