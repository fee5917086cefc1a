/*
 * Registers the startup task "taskAppExtensionsInitialization". Its body waits for the AIV and
 * Cloud Drive components to finish initializing, records tracker time points before and after
 * those waits, and then reports success. The priority comes from the caller, and the two string
 * arrays are handed unchanged to the base descriptor.
 */
package com.amazon.mShop.startup.task;

import com.amazon.mShop.aiv.AIVAvailabilityUtils;
import com.amazon.mShop.android.startupTask.api.ContextHolder;
import com.amazon.mShop.android.startupTask.api.StartupTask;
import com.amazon.mShop.android.startupTask.api.StartupTaskDescriptor;
import com.amazon.mShop.android.startupTask.api.StartupTaskService;
import com.amazon.mShop.android.startupTask.api.TaskStateResolver;
import com.amazon.mShop.clouddrive.CloudDriveAvailability;
import com.amazon.mShop.startup.sequence.api.StartupSequenceProvider;
import com.amazon.mShop.startup.sequence.api.StartupTracker;

class AppExtensionInitializerTaskDescriptor extends StartupTaskDescriptor {

  public AppExtensionInitializerTaskDescriptor(StartupTaskService.Priority priority) {
    super("taskAppExtensionsInitialization", new StartupTask() {
      @Override
      public void apply(TaskStateResolver taskStateResolver, ContextHolder contextHolder) {
        StartupTracker startupTracker = StartupSequenceProvider.getTracker();
        // The same label is recorded with true before the waits and with false after them, so
        // together the two points span the blocking time. The label is spelled differently from
        // the task id, so any lookup must use it exactly as written.
        startupTracker.addTimePoint("taskAppExtensionsIntialization.run()", true);
        // The two waits run one after the other on the thread that calls apply, with AIV first.
        AIVAvailabilityUtils.getInstance().waitForAIVInitialize();
        CloudDriveAvailability.getInstance().waitForInitialization();
        startupTracker.addTimePoint("taskAppExtensionsIntialization.run()", false);
        // Success is reached only after both wait calls return.
        taskStateResolver.success();
      }
    }, priority, new String[] {"app_gateway_activity"}, new String[] {"app_extensions_initialization"});
  }
}
