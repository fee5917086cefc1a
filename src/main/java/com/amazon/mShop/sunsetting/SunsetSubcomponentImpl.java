package com.amazon.mShop.sunsetting;

import com.amazon.mShop.sunsetting.control.RuleEvaluator;
import com.amazon.mShop.sunsetting.control.RuleEvaluator_MembersInjector;
import com.amazon.mShop.sunsetting.control.SunsetJsonParser;
import com.amazon.mShop.sunsetting.control.SunsetJsonParser_MembersInjector;
import com.amazon.mShop.sunsetting.control.SunsetStartupTask;
import com.amazon.mShop.sunsetting.control.SunsetUpgradeActivity;
import com.amazon.mShop.sunsetting.control.SunsetUpgradeActivity_MembersInjector;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;

import javax.inject.Provider;

/**
 * The {@link SunsetSubcomponent} that DaggerShopKitComponent hands to {@link SunsetShopKitModule}: Localization
 * comes from the {@link ShopKitProvider}, the inject methods fill fields through the members injectors.
 */
public class SunsetSubcomponentImpl implements SunsetSubcomponent {

    private final Provider<Localization> mLocalizationProvider = () -> ShopKitProvider.getService(Localization.class);

    /**
     * SunsetStartupTask has no injected members, so there is nothing to fill, as in a generated component.
     */
    @Override
    public void inject(final SunsetStartupTask sunsetStartupTask) {
    }

    @Override
    public void inject(final SunsetUpgradeActivity sunsetUpgradeActivity) {
        SunsetUpgradeActivity_MembersInjector.create(mLocalizationProvider).injectMembers(sunsetUpgradeActivity);
    }

    @Override
    public void inject(final RuleEvaluator ruleEvaluator) {
        RuleEvaluator_MembersInjector.create(mLocalizationProvider).injectMembers(ruleEvaluator);
    }

    @Override
    public void inject(final SunsetJsonParser sunsetJsonParser) {
        SunsetJsonParser_MembersInjector.create(mLocalizationProvider).injectMembers(sunsetJsonParser);
    }
}
