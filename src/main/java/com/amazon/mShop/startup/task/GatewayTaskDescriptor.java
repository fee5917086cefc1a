/*
 * Builds the "taskGateWay" descriptor in two variants: one for a fresh home-activity start and one
 * for a start from saved state. Both run at SPLASH_SCREEN priority, pass "app_gateway_activity" as
 * their second name list, and include "taskPartner" and "taskRetailSearch" in their first. The
 * fresh variant opens the requested entry screen from the current activity and then unlocks the
 * startup activity through the sequence executor. The saved-state variant only logs and reports
 * success.
 */
package com.amazon.mShop.startup.task;

import android.app.Activity;
import android.util.Log;

import com.amazon.mShop.android.startupTask.api.ContextHolder;
import com.amazon.mShop.android.startupTask.api.StartupTask;
import com.amazon.mShop.android.startupTask.api.StartupTaskDescriptor;
import com.amazon.mShop.android.startupTask.api.StartupTaskService;
import com.amazon.mShop.android.startupTask.api.TaskStateResolver;
import com.amazon.mShop.startup.sequence.api.StartupSequenceProvider;

class GatewayTaskDescriptor extends StartupTaskDescriptor {
    public GatewayTaskDescriptor(StartupTaskService.Priority priority,
                                 StartupTask task,
                                 String[] cookiesTaskDependency,
                                 String[] gatewayDependency) {
        super("taskGateWay", task, priority, cookiesTaskDependency, gatewayDependency);
    }

    /**
     * Called from DefaultStartupSequenceSupplier.onStartHomeActivity. Its first list also names
     * "app_save_localization_prefs".
     */
    public static GatewayTaskDescriptor getTaskDescriptor() {
        return new GatewayTaskDescriptor(StartupTaskService.Priority.SPLASH_SCREEN,
                new StartupTask() {
                    @Override
                    public void apply(final TaskStateResolver taskStateResolver,
                                      final ContextHolder contextHolder) {
                        Log.i("StartupSequenceSupplier", "GatewayTask started");
                        // The current activity from the context holder is cast to Activity. A
                        // non-Activity value would throw ClassCastException before success is
                        // reported.
                        StartupHomeActivityCreator.startRequestedEntry(
                                (Activity)contextHolder.getCurrentActivity().get());
                        // Success is reported before the startup activity is unlocked, and
                        // unlockStartupActivity is called with false.
                        taskStateResolver.success();
                        StartupSequenceProvider.getSequenceExecutor().unlockStartupActivity(false);
                    }
                },
                new String[] {
                        "app_save_localization_prefs",
                        "taskPartner",
                        "taskRetailSearch"
                },
                new String[] {
                        "app_gateway_activity"
                }

        );
    }

    /**
     * Called from onStartFromSavedState. Unlike getTaskDescriptor, its task starts no activity and
     * makes no unlock call. Its first list names "app_restone_weblab" where the other variant
     * names the localization entry.
     */
    public static GatewayTaskDescriptor getTaskDescriptorForSavedStatus() {

        return new GatewayTaskDescriptor(StartupTaskService.Priority.SPLASH_SCREEN,
                new StartupTask() {
                    @Override
                    public void apply(final TaskStateResolver taskStateResolver,
                                      final ContextHolder contextHolder) {
                        Log.i("StartupSequenceSupplier", "GatewayTask started");
                        taskStateResolver.success();
                    }
                },
                new String[] {
                        "app_restone_weblab",
                        "taskPartner",
                        "taskRetailSearch"
                },
                new String[] {
                        "app_gateway_activity"
                }
        );
    }
}
