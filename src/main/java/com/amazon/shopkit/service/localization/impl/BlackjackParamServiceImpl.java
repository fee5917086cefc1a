package com.amazon.shopkit.service.localization.impl;

import com.amazon.internationalization.service.localizationsuggestion.BlackjackParamService;
import com.amazon.shopkit.service.localization.impl.dagger.LocalizationComponentProvider;
import com.amazon.shopkit.service.localization.impl.preferences.MShopLocalizationPreferences;
import com.amazon.shopkit.service.localization.impl.startup.LocalizationPickerParameter;
import com.amazon.shopkit.service.localization.impl.util.DeviceInformationFactory;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * Tells the localization picker page why it is shown: whether the device's country and language
 * matched a marketplace and locale of the app.
 */
public class BlackjackParamServiceImpl implements BlackjackParamService {
    @Inject
    MShopLocalizationPreferences mLocalizationPreferences;

    @Inject
    DeviceInformationFactory mDeviceInformationFactory;

    @Inject
    LocalizationPickerParameter mLocalizationPickerParameter;

    public BlackjackParamServiceImpl() {
        LocalizationComponentProvider.getComponent().inject(this);
    }

    /**
     * @return "country" and "language", each "1" when the device's value matched, else "0"
     */
    @Override
    public Map<String, String> getMozartBlackjackParams() {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("country", mLocalizationPickerParameter.isMarketplaceMatched() ? "1" : "0");
        params.put("language", mLocalizationPickerParameter.isLocaleMatched() ? "1" : "0");
        return params;
    }
}
