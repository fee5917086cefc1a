/*
 * Runs at startup to ask the localization service to save customer preferences, then settles the
 * startup task by passing the callback's outcome to the task state resolver. The service field is
 * injected through the subcomponent on the first apply rather than in the constructor.
 */
package com.amazon.shopkit.service.localization.impl;

import com.amazon.mShop.android.startupTask.api.ContextHolder;
import com.amazon.mShop.android.startupTask.api.StartupTask;
import com.amazon.mShop.android.startupTask.api.TaskStateResolver;
import com.amazon.shopkit.service.localization.Localization;
import com.amazon.shopkit.service.localization.preferences.CustomerPreferencesSaverCallback;

import javax.inject.Inject;

/**
 * Startup task which requests the localization service to save the customer preferences and
 * reports success or failure to the task state resolver.
 */
public class SaveCustomerPreferencesStartupTask implements StartupTask {
    @Inject
    Localization mLocalizationService;
    private final LocalizationSubComponent mSubComponent;

    public SaveCustomerPreferencesStartupTask(final LocalizationSubComponent subComponent) {
        mSubComponent = subComponent;
    }

    @Override
    public void apply(final TaskStateResolver taskStateResolver, final ContextHolder contextHolder) {
        // Injection runs only while the field is still null, so later apply calls reuse the
        // service injected the first time.
        if (mLocalizationService == null) {
            mSubComponent.inject(this);
        }

        // Trigger a save customer preferences request
        mLocalizationService.requestToSaveCustomerPreferences(new CustomerPreferencesSaverCallback() {

            // Each outcome maps to exactly one resolver call; the message text is dropped and
            // never reaches the resolver.
            @Override
            public void onSuccess(String message) {
                taskStateResolver.success();
            }

            @Override
            public void onFail(String message) {
                taskStateResolver.failure();
            }
        });

    }
}
