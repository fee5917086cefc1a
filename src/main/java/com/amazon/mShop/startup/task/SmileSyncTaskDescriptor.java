/*
 * Registers the Smile user-change listener, asks SmileController to sync Smile info when
 * SmileHelper allows it, and then reports success in every case. The priority and the string array
 * given to the base descriptor come from the constructor.
 */
package com.amazon.mShop.startup.task;

import com.amazon.mShop.android.startupTask.api.ContextHolder;
import com.amazon.mShop.android.startupTask.api.StartupTask;
import com.amazon.mShop.android.startupTask.api.StartupTaskDescriptor;
import com.amazon.mShop.android.startupTask.api.StartupTaskService;
import com.amazon.mShop.android.startupTask.api.TaskStateResolver;
import com.amazon.mShop.control.smile.SmileController;
import com.amazon.mShop.smile.SmileHelper;
import com.amazon.mShop.smile.SmileUserListener;

class SmileSyncTaskDescriptor extends StartupTaskDescriptor {

  public SmileSyncTaskDescriptor(StartupTaskService.Priority priority) {
    super("taskSyncSmileInfo", new StartupTask() {
      @Override
      public void apply(TaskStateResolver taskStateResolver, ContextHolder contextHolder) {
        //register the listener on user change before invoking sync info.
        SmileUserListener.registerUserListener();
        // The sync runs only when the helper's check passes. The listener is registered either
        // way.
        if (SmileHelper.shouldSyncSmileInfo()) {
          SmileController.getInstance().syncSmileInfo();
        }
        // Success is reported as soon as the sync call returns, whether or not the sync ran.
        taskStateResolver.success();
      }

    }, priority, new String[] {"app_notification_settings"}, null);
  }
}
