/*
 * Declares the field-injection entry points for the localization service: each inject method fills
 * the injectable fields of an already-built object of one type. The @Singleton scope makes scoped
 * dependencies shared by every object injected through the same component instance.
 */
package com.amazon.shopkit.service.localization.impl.dagger;

import com.amazon.shopkit.service.localization.impl.BlackjackParamServiceImpl;
import com.amazon.shopkit.service.localization.impl.LocalizationImpl;
import com.amazon.shopkit.service.localization.impl.startup.LocalizationPickerDataImpl;
import com.amazon.shopkit.service.localization.impl.startup.SetCountryTask;
import com.amazon.shopkit.service.localization.impl.util.LocalizationConfigTask;
import com.amazon.shopkit.service.localization.impl.util.LocalizationConfigurationStartupTask;
import com.amazon.shopkit.service.localization.impl.util.LocalizationPreferenceManagerImpl;
import com.amazon.shopkit.service.localization.impl.util.startupaction.LocalizationStartupActionExecutor;

import dagger.Component;

import javax.inject.Singleton;

/**
 * No modules are listed, so each dependency must be constructible through injection on its own
 * class.
 */
@Singleton
@Component
public interface LocalizationComponent {
    void inject(LocalizationConfigurationStartupTask localizationStartupTask);

    void inject(LocalizationConfigTask localizationConfigTask);

    void inject(SetCountryTask setCountryTask);

    void inject(BlackjackParamServiceImpl blackjackParamService);

    void inject(LocalizationPreferenceManagerImpl localizationPreferenceManager);

    void inject(LocalizationPickerDataImpl localizationPickerData);

    void inject(LocalizationStartupActionExecutor localizationStartupActionExecutor);

    /**
     * LocalizationImpl draws on the largest set of shared preferences and device dependencies of
     * any target here.
     */
    void inject(LocalizationImpl localization);
}
