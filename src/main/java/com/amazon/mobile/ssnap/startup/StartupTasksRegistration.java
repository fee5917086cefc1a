/*
 * Builds SSNAP's startup task descriptors and hooks them into the startup task service by
 * priority: one for the splash screen, four for the background. registerStartupTasks builds both
 * lists once and collects the completion source of each timed task among them. It waits on all of
 * those before logging per-task and total durations. It then adds one lifecycle callback per
 * priority, and each callback registers its captured list with the service it receives.
 * Dependencies between descriptors are stated through requires and satisfies ids rather than list
 * order.
 */
package com.amazon.mobile.ssnap.startup;

import android.util.Pair;

import bolts.Continuation;
import bolts.Task;

import com.amazon.mShop.android.startupTask.api.ApplicationLifecycleCallback;
import com.amazon.mShop.android.startupTask.api.StartupTaskDescriptor;
import com.amazon.mShop.android.startupTask.api.StartupTaskService;
import com.amazon.mobile.ssnap.dagger.SsnapComponentProvider;
import com.amazon.mobile.ssnap.debug.Debuggability;
import com.amazon.mobile.ssnap.metrics.SsnapMetricEvent;
import com.amazon.mobile.ssnap.metrics.SsnapMetricName;
import com.amazon.mobile.ssnap.metrics.SsnapMetricsHelper;
import com.amazon.mobile.ssnap.util.Availability;
import com.amazon.platform.service.ShopKitProvider;
import com.google.common.collect.Sets;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Handles the registration of all SSNAP startup tasks.
 */
public class StartupTasksRegistration {

    @Inject
    Availability mAvailability;

    @Inject
    Debuggability mDebuggability;

    @Inject
    SsnapMetricsHelper mSsnapMetricsHelper;

    /**
     * Injection happens at construction, so mAvailability and mSsnapMetricsHelper are set before
     * any completion callback can read them.
     */
    public StartupTasksRegistration() {
        SsnapComponentProvider.create().getComponent().inject(this);
    }

    public void registerStartupTasks() {
        // Each entry completes with a pair of metric name and measured duration for one timed
        // task.
        final List<Task<Pair<SsnapMetricName, Long>>> durationTasks = new ArrayList<>();

        // Both lists are built once and captured by the callbacks below. The task objects whose
        // completion sources are awaited here are the same ones that get registered. Calling the
        // getters again inside a callback would create new task instances whose completion is
        // never awaited.
        final List<StartupTaskDescriptor> splashScreenTaskDescriptorList = getSplashScreenTasks();
        final List<StartupTaskDescriptor> backgroundTasksDescriptorList = getBackgroundTasks();

        for (StartupTaskDescriptor startupTaskDescriptor : splashScreenTaskDescriptorList) {
            // Only TimedStartupTask exposes a completion source; descriptors wrapping any other
            // task type add nothing to the wait.
            if (startupTaskDescriptor.getTask() instanceof TimedStartupTask) {
                durationTasks.add(((TimedStartupTask) startupTaskDescriptor.getTask()).getCompletionSource());
            }
        }
        for (StartupTaskDescriptor startupTaskDescriptor : backgroundTasksDescriptorList) {
            if (startupTaskDescriptor.getTask() instanceof TimedStartupTask) {
                durationTasks.add(((TimedStartupTask) startupTaskDescriptor.getTask()).getCompletionSource());
            }
        }

        // onSuccess runs only if every awaited task succeeds; if any fails or is cancelled, no
        // metric at all is logged. With no timed tasks the list is empty and whenAll completes at
        // once, logging just the total of 0 when available. The continuation runs on the Bolts
        // background executor, not on the caller's thread.
        Task.whenAll(durationTasks).onSuccess(new Continuation<Void, Void>() {
            @Override
            public Void then(Task<Void> task) throws Exception {
                postCompletionMetrics(durationTasks);
                return null;
            }
        }, Task.BACKGROUND_EXECUTOR);

        final StartupTaskService startupTaskService = ShopKitProvider.getService(StartupTaskService.class);

        // Register splash screen tasks
        startupTaskService.addApplicationLifecycleCallback(StartupTaskService.Priority.SPLASH_SCREEN,
                                                           new ApplicationLifecycleCallback() {
            @Override
            public void onLifecycleChange(StartupTaskService service) {
                registerTasks(service, splashScreenTaskDescriptorList);
            }
        });

        // Register background tasks
        startupTaskService.addApplicationLifecycleCallback(StartupTaskService.Priority.BACKGROUND,
                                                           new ApplicationLifecycleCallback() {
            @Override
            public void onLifecycleChange(StartupTaskService service) {
                registerTasks(service, backgroundTasksDescriptorList);
            }
        });
    }

    /**
     * Package-private and called only after whenAll succeeded, so getResult is populated for every
     * entry. For example, timed tasks reporting 120 and 30 log those two timers, then a total of
     * 150 under STARTUP_DURATION.
     */
    void postCompletionMetrics(final List<Task<Pair<SsnapMetricName, Long>>> durationTasks) {
        long totalTimeTaken = 0;

        for (Task<Pair<SsnapMetricName, Long>> durationTask : durationTasks) {
            long timeTaken = durationTask.getResult().second;
            mSsnapMetricsHelper.logTimer(new SsnapMetricEvent(durationTask.getResult().first), timeTaken);
            totalTimeTaken += timeTaken;
        }

        // Per-task timers are logged whatever the availability; only the summed startup duration
        // depends on isAvailable.
        if (mAvailability.isAvailable()) {
            mSsnapMetricsHelper.logTimer(new SsnapMetricEvent(SsnapMetricName.STARTUP_DURATION), totalTimeTaken);
        }
    }

    /**
     * Registers in list order; any ordering between tasks comes from the requires ids, not from
     * this loop.
     */
    private void registerTasks(StartupTaskService service, List<StartupTaskDescriptor> taskDescriptorList) {
        for (StartupTaskDescriptor descriptor : taskDescriptorList) {
            service.registerStartupTask(descriptor);
        }
    }

    List<StartupTaskDescriptor> getSplashScreenTasks() {
        List<StartupTaskDescriptor> splashScreenTasks = new ArrayList<>();

        // Each descriptor satisfies its own task ID, which is the id other descriptors can name in
        // requires.
        splashScreenTasks.add(new StartupTaskDescriptor.Builder(new CookieWriterStartupTask())
                                      .withId(CookieWriterStartupTask.ID)
                                      .withPriority(StartupTaskService.Priority.SPLASH_SCREEN)
                                      .satisfies(CookieWriterStartupTask.ID)
                                      .create());
        return splashScreenTasks;
    }

    List<StartupTaskDescriptor> getBackgroundTasks() {
        List<StartupTaskDescriptor> backgroundTasks = new ArrayList<>();

        backgroundTasks.add(new StartupTaskDescriptor.Builder(new CleanStoresStartupTask())
                                    .withId(CleanStoresStartupTask.ID)
                                    .withPriority(StartupTaskService.Priority.BACKGROUND)
                                    .satisfies(CleanStoresStartupTask.ID)
                                    .create());
        backgroundTasks.add(new StartupTaskDescriptor.Builder(new WarmingStartupTask())
                                    .withId(WarmingStartupTask.ID)
                                    .withPriority(StartupTaskService.Priority.BACKGROUND)
                                    .requires(Sets.newHashSet(CleanStoresStartupTask.ID))
                                    .satisfies(WarmingStartupTask.ID)
                                    .create());
        backgroundTasks.add(new StartupTaskDescriptor.Builder(new FetchFeatureIntegrationFileStartupTask())
                                    .withId(FetchFeatureIntegrationFileStartupTask.ID)
                                    .withPriority(StartupTaskService.Priority.BACKGROUND)
                                    .requires("app_restone_weblab")
                                    .satisfies(FetchFeatureIntegrationFileStartupTask.ID)
                                    .create());
        backgroundTasks.add(new StartupTaskDescriptor.Builder(new AbsApplicationDomainPingTask())
                                    .withId(AbsApplicationDomainPingTask.ID)
                                    .withPriority(StartupTaskService.Priority.BACKGROUND)
                                    .requires("app_restone_weblab")
                                    .satisfies(AbsApplicationDomainPingTask.ID)
                                    .create());
        return backgroundTasks;
    }
}
