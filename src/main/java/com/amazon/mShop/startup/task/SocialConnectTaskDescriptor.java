/*
 * Starts the social connect flow at startup from the current activity. It does so only when the
 * helper's pre-launch check passes. Success is reported here only when the flow was not started.
 */
package com.amazon.mShop.startup.task;

import android.app.Activity;

import com.amazon.mShop.android.startupTask.api.ContextHolder;
import com.amazon.mShop.android.startupTask.api.StartupTask;
import com.amazon.mShop.android.startupTask.api.StartupTaskDescriptor;
import com.amazon.mShop.android.startupTask.api.StartupTaskService;
import com.amazon.mShop.android.startupTask.api.TaskStateResolver;
import com.amazon.mShop.social.SocialConnectHelper;

class SocialConnectTaskDescriptor extends StartupTaskDescriptor {

  public SocialConnectTaskDescriptor(StartupTaskService.Priority priority) {
    super("taskSocialConnect", new StartupTask() {
      @Override
      public void apply(TaskStateResolver taskStateResolver, ContextHolder contextHolder) {
        boolean bStarted = false;

        if ( SocialConnectHelper.passesPreLaunchCheck() ) {
          // The helper's return value decides whether the flow counts as started. The task id is
          // passed along with "msc_start".
          bStarted = SocialConnectHelper.launchSocialConnect((Activity) contextHolder.getCurrentActivity().get(), "msc_start", "taskSocialConnect");
        }

        // Both a failed pre-launch check and a launch returning false end here with success.
        if (!bStarted){
          taskStateResolver.success();
        }
      }

    }, priority, new String[] {"app_prime_upsell"}, new String[] {"app_social_connect"});
  }
}
