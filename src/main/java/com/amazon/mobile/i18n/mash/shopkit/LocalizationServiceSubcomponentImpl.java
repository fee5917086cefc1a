package com.amazon.mobile.i18n.mash.shopkit;

import com.amazon.mobile.i18n.mash.I18nSMASHAndroidPlugin;

/**
 * The {@link LocalizationServiceSubcomponent} that DaggerShopKitComponent hands to {@link LocalizationServiceModule}.
 */
public class LocalizationServiceSubcomponentImpl implements LocalizationServiceSubcomponent {

    /**
     * I18nSMASHAndroidPlugin has no injected members (it gets Localization from ShopKit), so there is nothing
     * to fill, as in a generated component.
     */
    @Override
    public void inject(final I18nSMASHAndroidPlugin object) {
    }
}
