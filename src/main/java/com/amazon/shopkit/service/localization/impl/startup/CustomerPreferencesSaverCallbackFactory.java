/*
 * Picks the preferences-saver callback for the save-preferences startup task. Debug apps get a
 * DebugCustomerPreferencesSaverCallback configured with the SHOW_PREFS_BEFORE_GW debug flag. Other
 * builds get an anonymous callback that maps onSuccess and onFail straight to the resolver's
 * success and failure.
 */
package com.amazon.shopkit.service.localization.impl.startup;

import com.amazon.internationalization.service.localization.preferences.CustomerPreferencesSaverCallback;
import com.amazon.mShop.android.startupTask.api.ContextHolder;
import com.amazon.mShop.android.startupTask.api.TaskStateResolver;
import com.amazon.mShop.mozart.MozartDebugPreferences;
import com.amazon.mShop.mozart.MozartDebugSettings;
import com.amazon.shopkit.service.localization.Localization;

public class CustomerPreferencesSaverCallbackFactory {

    public CustomerPreferencesSaverCallback create(final TaskStateResolver resolver, ContextHolder contextHolder,
                                                   Localization localization) {
        MozartDebugPreferences debugPreferences = new MozartDebugPreferences();
        // A new MozartDebugPreferences is created on each call, so the debug check and the flag
        // are read fresh every time create runs.
        if (debugPreferences.isDebugApp()) {
            return new DebugCustomerPreferencesSaverCallback(resolver, contextHolder, localization,
                    debugPreferences.getBoolean(
                            MozartDebugSettings.SHOW_PREFS_BEFORE_GW));
        } else {
            return new CustomerPreferencesSaverCallback() {
                @Override
                public void onSuccess(String secureWebViewHost) {
                    // Only resolves the startup task; the host argument is not used.
                    resolver.success();
                }

                @Override
                public void onFail(String errorMessage) {
                    // The error text is dropped; only the failure state reaches the resolver.
                    resolver.failure();
                }
            };
        }
    }

}
