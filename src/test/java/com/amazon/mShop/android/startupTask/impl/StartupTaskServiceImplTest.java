/*
 * Exercises the startup task service with an executor that runs each task on the calling thread,
 * so each request finishes before the next assertion and mRan shows the order tasks started in.
 * Tasks carry an id, a stage priority, a condition they satisfy on success (id plus "_done") and
 * an optional condition they require. A request with a stage set runs the waiting tasks of those
 * stages whose requirements are met. A task ends through its resolver: success satisfies its
 * condition and frees its dependants, failure leaves them waiting, and a task that calls neither
 * stays pending until its resolver is fetched and resolved.
 */
package com.amazon.mShop.android.startupTask.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.amazon.mShop.android.startupTask.api.ContextHolder;
import com.amazon.mShop.android.startupTask.api.StartupTask;
import com.amazon.mShop.android.startupTask.api.StartupTaskDescriptor;
import com.amazon.mShop.android.startupTask.api.StartupTaskService;
import com.amazon.mShop.android.startupTask.api.TaskStateResolver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The startup sequence's tasks run by stage and by the conditions that other tasks satisfy.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StartupTaskServiceImplTest {

    /**
     * Ids of tasks whose apply ran, in start order.
     */
    private final List<String> mRan = new ArrayList<>();
    /**
     * Runnable::run runs each task inline, so the service's work is synchronous here.
     */
    private final StartupTaskServiceImpl mService = new StartupTaskServiceImpl(Runnable::run);

    /**
     * The task records its id when run and resolves success or failure as succeeds says; its
     * condition, id plus "_done", is what another task passes as requires.
     */
    private StartupTaskDescriptor task(final String id, StartupTaskService.Priority priority, String requires,
                                       final boolean succeeds) {
        StartupTaskDescriptor.Builder builder = new StartupTaskDescriptor.Builder(new StartupTask() {
            @Override
            public void apply(TaskStateResolver resolver, ContextHolder holder) {
                mRan.add(id);
                if (succeeds) {
                    resolver.success();
                } else {
                    resolver.failure();
                }
            }
        }).withId(id).withPriority(priority).satisfies(id + "_done");
        // A null requires leaves the task with no prerequisite.
        if (requires != null) {
            builder.requires(requires);
        }
        return builder.create();
    }

    @Test
    public void tasksRunByStageAndAfterTheirConditions() {
        // gateway is registered first but needs cookies_done, so registration order doesn't decide
        // run order.
        mService.registerStartupTask(task("gateway", StartupTaskService.Priority.SPLASH_SCREEN, "cookies_done", true));
        mService.registerStartupTask(task("cookies", StartupTaskService.Priority.APP_START, null, true));
        mService.registerStartupTask(task("late", StartupTaskService.Priority.BACKGROUND, null, true));

        // The high set reaches APP_START only: cookies runs, and gateway, a SPLASH_SCREEN task,
        // has not been tried yet.
        mService.requestExecutionOnBackground(StartupTaskService.HIGH_PRIORITY_SET);
        assertEquals(List.of("cookies"), mRan);
        assertFalse(mService.isConditionSatisfied("gateway_done"));

        // Adding SPLASH_SCREEN runs gateway, whose requirement cookies already met; cookies
        // doesn't run twice, and late still waits, so the service isn't empty.
        mService.requestExecutionOnBackground(StartupTaskService.HIGH_MED_PRIORITY_SET);
        assertEquals(List.of("cookies", "gateway"), mRan);
        assertTrue(mService.isConditionSatisfied("gateway_done"));
        assertFalse(mService.isEmpty());

        // BACKGROUND is now included; late runs, and with no task left the service is empty.
        mService.requestExecutionOnBackground(StartupTaskService.HIGH_MED_LOW_PRIORITY_SET);
        assertEquals(List.of("cookies", "gateway", "late"), mRan);
        assertTrue(mService.isEmpty());
    }

    @Test
    public void failedTaskLeavesItsDependantsWaiting() {
        // cookies fails, so cookies_done is never satisfied and gateway stays registered without
        // running.
        mService.registerStartupTask(task("cookies", StartupTaskService.Priority.APP_START, null, false));
        mService.registerStartupTask(task("gateway", StartupTaskService.Priority.APP_START, "cookies_done", true));

        mService.requestExecutionOnBackground(StartupTaskService.HIGH_PRIORITY_SET);

        assertEquals(List.of("cookies"), mRan);
        assertFalse(mService.isConditionSatisfied("cookies_done"));
        assertFalse(mService.isEmpty());
    }

    @Test
    public void pendingTaskEndsThroughItsResolverAndCannotBeRegisteredTwice() {
        // A task that never calls its resolver, so it stays pending after apply returns.
        StartupTaskDescriptor waiting = new StartupTaskDescriptor.Builder(new StartupTask() {
            @Override
            public void apply(TaskStateResolver resolver, ContextHolder holder) {
                mRan.add("picker");
            }
        }).withId("picker").withPriority(StartupTaskService.Priority.APP_START).satisfies("app_locale").create();
        assertTrue(mService.registerStartupTask(waiting));
        // Registering the same descriptor a second time is refused.
        assertFalse(mService.registerStartupTask(waiting));

        // picker runs, but app_locale stays unsatisfied while it is unresolved.
        mService.requestExecutionOnBackground(StartupTaskService.HIGH_PRIORITY_SET);
        assertFalse(mService.isConditionSatisfied("app_locale"));

        // Resolving through the fetched resolver satisfies the condition; after that no resolver
        // is held for picker.
        mService.getResolver("picker").get().success();
        assertTrue(mService.isConditionSatisfied("app_locale"));
        assertFalse(mService.getResolver("picker").isPresent());
    }

    @Test
    public void stageCallbackRegistersItsTasksWhenTheStageIsReached() {
        // The callback for a stage not yet reached is only kept, so no task is registered yet.
        mService.addApplicationLifecycleCallback(StartupTaskService.Priority.SPLASH_SCREEN,
                service -> service.registerStartupTask(task("prefs", StartupTaskService.Priority.SPLASH_SCREEN, null, true)));
        assertTrue(mService.isEmpty());

        // Reaching SPLASH_SCREEN calls the callback, and the task it registers runs within the
        // same request.
        mService.requestExecutionOnBackground(StartupTaskService.HIGH_MED_PRIORITY_SET);

        assertEquals(List.of("prefs"), mRan);
    }

    @Test
    public void stageCallbackAddedAfterTheStageIsReachedRunsItsTasks() {
        // The stage is reached first, with no tasks registered.
        mService.requestExecutionOnBackground(StartupTaskService.HIGH_MED_PRIORITY_SET);

        mService.addApplicationLifecycleCallback(StartupTaskService.Priority.SPLASH_SCREEN,
                service -> service.registerStartupTask(task("prefs", StartupTaskService.Priority.SPLASH_SCREEN, null, true)));

        // A callback added after its stage runs at once, and its task runs and ends, leaving the
        // service empty.
        assertEquals(List.of("prefs"), mRan);
        assertTrue(mService.isEmpty());
    }
}
