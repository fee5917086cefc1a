/*
 * Startup task that shows the localization picker when an earlier step marked the country match as
 * low confidence. It clears the low-confidence flag and the stored query string, then starts the
 * picker activity through the startup sequence executor unless the picker is disabled. If an
 * activity was started, the task is left unresolved here; otherwise it succeeds at once.
 */
package com.amazon.shopkit.service.localization.impl.startup;

import android.app.Activity;
import android.content.Intent;

import com.amazon.mShop.android.startupTask.api.ContextHolder;
import com.amazon.mShop.android.startupTask.api.StartupTask;
import com.amazon.mShop.android.startupTask.api.StartupTaskDescriptor;
import com.amazon.mShop.android.startupTask.api.StartupTaskService;
import com.amazon.mShop.android.startupTask.api.TaskStateResolver;
import com.amazon.shopkit.service.localization.impl.dagger.LocalizationComponentProvider;
import com.amazon.shopkit.service.localization.impl.util.startupaction.ActivityUtilsAdapter;

import java.util.Collections;

import javax.inject.Inject;

public class SetCountryTask implements StartupTask {
    public static final String ID = "taskSetCountry";

    /**
     * Injected lazily in apply, because the descriptor builds the task through the plain
     * constructor.
     */
    @Inject
    LocalizationPickerPreferences localizationPickerPreferences;

    private final ActivityUtilsAdapter activityUtilsAdapter;
    private final LocalizationUtilAdapter localizationUtilAdapter;
    private final StartupSequenceExecutorAdapter startupSequenceExecutorAdapter;

    public SetCountryTask(ActivityUtilsAdapter activityUtilsAdapter,
                             LocalizationUtilAdapter localizationUtilAdapter,
                             StartupSequenceExecutorAdapter startupSequenceExecutorAdapter) {
        this.activityUtilsAdapter = activityUtilsAdapter;
        this.localizationUtilAdapter = localizationUtilAdapter;
        this.startupSequenceExecutorAdapter = startupSequenceExecutorAdapter;
    }

    @Override
    public void apply(TaskStateResolver taskStateResolver, ContextHolder contextHolder) {
        // Injects only on the first run; later runs reuse the same preferences object.
        if (localizationPickerPreferences == null) {
            LocalizationComponentProvider.getComponent().inject(this);
        }

        boolean activityStarted = false;
        if (isLocaleSwitchActivityRequired()) {
            // The flag is cleared before the launch attempt, so the picker is not requested again
            // even when this launch is skipped because the picker is disabled.
            resetLocaleSwitchActivityRequired();
            // Precondition: a current activity must be present, since get is called on it without
            // a check.
            activityStarted = startLocaleSwitchActivity(contextHolder.getCurrentActivity().get());

            // The stored query string is emptied whether or not the activity was launched.
            resetPickerParameters();
        }

        // When the picker was launched, this method leaves the resolver untouched.
        if (!activityStarted) {
            taskStateResolver.success();
        }
    }

    private boolean isLocaleSwitchActivityRequired() {
        return localizationPickerPreferences.isLowConfidenceMatch();
    }

    /**
     * Returns false and starts nothing when the picker is disabled for this activity; otherwise
     * the launch is registered with the executor under this task's ID.
     */
    private boolean startLocaleSwitchActivity(final Activity activity) {
        final boolean willLaunch = !localizationUtilAdapter.isMozartPickerDisabled(activity);
        if (willLaunch) {
            final Intent localeActivityIntent = activityUtilsAdapter.getStartupLocalizationSelectionActivity(activity);
            startupSequenceExecutorAdapter.onStartUserActivity(activity, localeActivityIntent, SetCountryTask.ID);
        }
        return willLaunch;
    }

    private void resetLocaleSwitchActivityRequired() {
        localizationPickerPreferences.setLowConfidenceMatch(false);
    }

    private void resetPickerParameters() {
        localizationPickerPreferences.setQueryString(Collections.<String, String>emptyMap());
    }

    public static class TaskDescriptor extends StartupTaskDescriptor {
        public TaskDescriptor() {
            // No dependencies, so this task can run at splash-screen priority without waiting on
            // other tasks.
            super(ID,
                    new SetCountryTask(new ActivityUtilsAdapter(), new LocalizationUtilAdapter(),
                            new StartupSequenceExecutorAdapter()),
                    StartupTaskService.Priority.SPLASH_SCREEN,
                    Collections.<String>emptySet(),
                    Collections.singleton("app_locale"));
        }
    }
}
