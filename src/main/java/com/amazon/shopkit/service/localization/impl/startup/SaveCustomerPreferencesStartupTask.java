/*
 * Startup task that asks the Localization service to save customer preferences, then lets the
 * callback from the factory decide whether the task succeeds or fails. Its descriptor runs it at
 * splash-screen priority and makes it depend on the sign-in interstitial task. Because of that
 * dependency, any sign-in prompt is handled before the save is requested.
 */
package com.amazon.shopkit.service.localization.impl.startup;

import com.amazon.mShop.android.startupTask.api.ContextHolder;
import com.amazon.mShop.android.startupTask.api.StartupTask;
import com.amazon.mShop.android.startupTask.api.StartupTaskDescriptor;
import com.amazon.mShop.android.startupTask.api.StartupTaskService;
import com.amazon.mShop.android.startupTask.api.TaskStateResolver;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;
import com.google.common.collect.ImmutableSet;

import java.util.Collections;

public class SaveCustomerPreferencesStartupTask implements StartupTask {

    private final CustomerPreferencesSaverCallbackFactory mCallbackFactory;

    public SaveCustomerPreferencesStartupTask(CustomerPreferencesSaverCallbackFactory callbackFactory) {
        mCallbackFactory = callbackFactory;
    }

    @Override
    public void apply(TaskStateResolver resolver, ContextHolder contextHolder) {
        // The service is looked up at apply time, and the same instance is handed to the factory
        // so the debug callback can read the marketplace host from it.
        Localization localization = ShopKitProvider.getService(Localization.class);
        // apply never resolves the task itself; the resolver is completed only through the
        // callback.
        localization.requestToSaveCustomerPreferences(
                mCallbackFactory.create(resolver, contextHolder, localization));
    }

    public static class TaskDescriptor extends StartupTaskDescriptor {
        public TaskDescriptor() {
            // Listing SignInStartupTask.ID as a dependency makes this task wait for the sign-in
            // interstitial task.
            super("app_save_localization_prefs",
                    new SaveCustomerPreferencesStartupTask(new CustomerPreferencesSaverCallbackFactory()),
                    StartupTaskService.Priority.SPLASH_SCREEN,
                    ImmutableSet.of(SignInStartupTask.ID),
                    Collections.singleton("app_save_localization_prefs"));
        }
    }
}
