/*
 * Debug-mode startup task checker. Each registered task whose priority is not BACKGROUND is
 * recorded by priority. When onAppStarted runs, the recorded tasks are compared with whitelists
 * read from the app_start_priority and splash_screen_priority string arrays. Any task missing from
 * its priority's list is logged, counted in a per-priority metric event and announced with one
 * long toast.
 */
package com.amazon.mShop.startup;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.mShop.android.lib.R;
import com.amazon.mShop.android.startupTask.api.StartupTaskDescriptor;
import com.amazon.mShop.android.startupTask.api.StartupTaskService.Priority;
import com.amazon.mShop.metrics.MetricsDcmWrapper;
import com.amazon.mShop.metrics.dcm.DcmUtil;
import com.amazon.mShop.platform.AndroidPlatform;
import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;
import com.google.common.collect.Multimaps;

class StartupTaskInterceptorImpl extends StartupTaskInterceptor {

    private static final String TAG = StartupTaskInterceptorImpl.class.getSimpleName();

    /**
     * Puts go through a synchronized wrapper. Because this is a HashMultimap, each priority and id
     * pair is kept once, so registering the same task twice under one priority stores it a single
     * time.
     */
    private final Multimap<Priority, String> mStartupTasks =
            Multimaps.synchronizedMultimap(HashMultimap.<Priority, String>create());

    @Override
    public void onTaskRegistered(StartupTaskDescriptor startupTaskDescriptor) {
        // Only non-BACKGROUND priorities are recorded, so BACKGROUND tasks are never checked
        // against any whitelist.
        if (!startupTaskDescriptor.getPriority().equals(Priority.BACKGROUND)) {
            mStartupTasks.put(startupTaskDescriptor.getPriority(), startupTaskDescriptor.getId());
        }
    }

    @Override
    public void onAppStarted() {
        Multimap<Priority, String> whitelistedTasks = populateWhitelist();
        // The result keeps only tasks absent from their own priority's whitelist; for example, an
        // id listed only under SPLASH_SCREEN but registered at APP_START still counts as
        // unauthorized.
        Multimap<Priority, String> unauthorizedTasks = getStartupTasksNotWhitelisted(whitelistedTasks);
        //Warn about startup tasks that aren't in the whitelist
        if (!unauthorizedTasks.isEmpty()) {
            logStartupTasksNotWhitelisted(unauthorizedTasks);
            Log.e(TAG, "[DEBUG_ONLY] Unauthorized startup task detected. See: " +
                    "https://wiki.example/StartupTaskWhitelist/ for more " +
                    "details");
            Toast.makeText(AndroidPlatform.getInstance().getApplicationContext(), "Unauthorized startup task detected. " +
                    "\" \n adb logcat | grep StartupTaskInterceptor\" for more details.", Toast.LENGTH_LONG).show();
        }
    }

    private void logStartupTasksNotWhitelisted(Multimap<Priority, String> startupTasksNotWhitelisted) {
        // Builds one metric event per priority, for example
        // UnauthorizedStartupTaskAdded:APP_START, and adds a counter of 1.0 for each offending
        // task id before the event is recorded.
        for (Priority priority : startupTasksNotWhitelisted.keySet()) {
            String dcmEventName = "UnauthorizedStartupTaskAdded:" + priority;
            MetricEvent metricEvent = MetricsDcmWrapper.getInstance().createMetricEvent(dcmEventName);
            for (String startupTask : startupTasksNotWhitelisted.get(priority)) {
                Log.e(TAG, "This startup task is not whitelisted to run on " + priority + " priority : " + startupTask);
                metricEvent.addCounter(startupTask, 1.0);
            }
            DcmUtil.getDcmMetricsFactory().record(metricEvent);
        }
    }

    /**
     * Start-up tasks that are not whitelisted. Iterates over the list in mStartupTasks and subtracts whitelisted tasks
     * to get unauthorized additions.
     */
    private Multimap<Priority, String> getStartupTasksNotWhitelisted(Multimap<Priority, String> whitelistedTasks) {
        Multimap<Priority, String> nonWhitelitedStartupTasks = HashMultimap.create();
        // Iterating the views of a synchronized multimap requires holding its lock by hand;
        // otherwise a concurrent onTaskRegistered could modify the set mid-loop and cause a
        // ConcurrentModificationException.
        synchronized (mStartupTasks) {
            for (Priority priority : mStartupTasks.keySet()) {
                for (String startupTask : mStartupTasks.get(priority)) {
                    // For a priority with no whitelist entries, get returns an empty collection,
                    // so every task under that priority is reported.
                    if (!whitelistedTasks.get(priority).contains(startupTask)) {
                        nonWhitelitedStartupTasks.put(priority, startupTask);
                    }
                }
            }
        }
        return nonWhitelitedStartupTasks;
    }

    /**
     * Rebuilt from resources on each call. Only APP_START and SPLASH_SCREEN get entries, so a
     * recorded task of any other priority is reported.
     */
    private Multimap<Priority, String> populateWhitelist() {
        //Set the whitelisted task.
        Multimap<Priority, String> whitelistedTasks = HashMultimap.create();
        Context context = AndroidPlatform.getInstance().getApplicationContext();
        for (String whitelistedAppStartTasks : context.getResources().getStringArray(R.array.app_start_priority)) {
            whitelistedTasks.put(Priority.APP_START, whitelistedAppStartTasks);
        }
        for (String whitelistedSplashScreenTasks : context.getResources().getStringArray(R.array.splash_screen_priority)) {
            whitelistedTasks.put(Priority.SPLASH_SCREEN, whitelistedSplashScreenTasks);
        }
        return whitelistedTasks;
    }
}
