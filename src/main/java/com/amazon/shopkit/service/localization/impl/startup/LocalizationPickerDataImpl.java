/*
 * Exposes the stored picker query string and the low-confidence flag through the
 * LocalizationPickerData interface. Both values are read from an injected
 * LocalizationPickerPreferences, which the constructor fills from the shared component before
 * either getter can run.
 */
package com.amazon.shopkit.service.localization.impl.startup;

import com.amazon.shopkit.service.localization.impl.dagger.LocalizationComponentProvider;
import com.amazon.shopkit.service.localization.startup.LocalizationPickerData;

import java.util.Map;

import javax.inject.Inject;

public class LocalizationPickerDataImpl implements LocalizationPickerData {

    @Inject LocalizationPickerPreferences pickerPreferences;

    public LocalizationPickerDataImpl() {
        LocalizationComponentProvider.getComponent().inject(this);
    }

    @Override
    public Map<String, String> getQueryString() {
        return pickerPreferences.getQueryString();
    }

    @Override
    public boolean isLocalizationPickerTaskAdded() {
        // Reports the task as added whenever the stored low-confidence match flag is set;
        // SetCountryTask clears that flag when it handles the picker.
        return pickerPreferences.isLowConfidenceMatch();
    }

}
