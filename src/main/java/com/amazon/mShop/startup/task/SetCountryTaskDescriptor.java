/*
 * Decides at startup whether the user must choose a country, based on the "needToSelectLocale"
 * flag in the platform data store. When the flag is set, it is cleared, and unless the picker is
 * disabled the localization selection activity is started through the sequence executor under this
 * task's id. The task reports success itself only when no such activity was started.
 */
package com.amazon.mShop.startup.task;

import android.app.Activity;
import android.content.Intent;

import com.amazon.mShop.android.startupTask.api.ContextHolder;
import com.amazon.mShop.android.startupTask.api.StartupTask;
import com.amazon.mShop.android.startupTask.api.StartupTaskDescriptor;
import com.amazon.mShop.android.startupTask.api.StartupTaskService;
import com.amazon.mShop.android.startupTask.api.TaskStateResolver;
import com.amazon.mShop.platform.Platform;
import com.amazon.mShop.startup.sequence.api.StartupSequenceProvider;
import com.amazon.mShop.util.ActivityUtils;
import com.amazon.mShop.util.LocalizationUtil;

/**
 *  Starts the locale selection activity when the country still needs to be selected.
 */
class SetCountryTaskDescriptor extends StartupTaskDescriptor {

  public SetCountryTaskDescriptor(StartupTaskService.Priority priority) {
    super("taskSetCountry", new CountrySetTask(), priority, null, new String[] {"app_locale"});
  }

  /**
   * Reads the flag without changing it. The task below calls it before clearing the flag.
   */
  public static boolean isRequired() {
    return Platform.Factory.getInstance().getDataStore().getBoolean("needToSelectLocale");
  }

  private static class CountrySetTask implements StartupTask
  {
    @Override
    public void apply(TaskStateResolver taskStateResolver, ContextHolder contextHolder)
    {
      // Assumes the holder's current activity is an Activity, because the result is cast directly.
      Activity startupActivity = (Activity) contextHolder.getCurrentActivity().get();
      boolean isExtraActivityStarted = startLocaleSwitchActivityWhenNecessary(startupActivity);

      // When the picker activity was started, this method does not report success.
      if (!isExtraActivityStarted)
      {
        taskStateResolver.success();
      }
    }

    /**
     * Starts locale switch activity if it's necessary.
     * @return true when the locale switch activity was started
     **/
    private boolean startLocaleSwitchActivityWhenNecessary(Activity startupActivity)
    {
      boolean isExtraActivityStarted = false;

      if (isRequired()) {
        // The flag is cleared before the picker check, so even when the picker is disabled, later
        // calls to isRequired return false and no prompt is tried again.
        Platform.Factory.getInstance().getDataStore().putBoolean("needToSelectLocale", false);

        //Do not work when mozart picker is disabled.
        if (!LocalizationUtil.isMozartPickerDisabled(startupActivity)) {
          Intent intent = ActivityUtils.getStartupLocalizationSelectionActivity(startupActivity);
          StartupSequenceProvider.getSequenceExecutor().onStartUserActivity(startupActivity, intent, "taskSetCountry");
          isExtraActivityStarted = true;
        }
      }

      // Flag set and picker enabled gives true. Flag set and picker disabled gives false, with the
      // flag cleared. Flag unset gives false.
      return isExtraActivityStarted;
    }
  }
}
