/*
 * Singleton-scoped Dagger subcomponent, built from SunsetSubcomponentShopKitDaggerModule, that
 * fills the injected members of four sunsetting classes.
 */
package com.amazon.mShop.sunsetting;

import com.amazon.mShop.sunsetting.control.RuleEvaluator;
import com.amazon.mShop.sunsetting.control.SunsetJsonParser;
import com.amazon.mShop.sunsetting.control.SunsetStartupTask;
import com.amazon.mShop.sunsetting.control.SunsetUpgradeActivity;

import dagger.Subcomponent;

import javax.inject.Singleton;

@Subcomponent(modules = {SunsetSubcomponentShopKitDaggerModule.class})
@Singleton
public interface SunsetSubcomponent {

    // Each inject method fills the fields of the instance it is given. An instance created with
    // new gets nothing until one of these is called on it.
    void inject(SunsetStartupTask sunsetStartupTask);

    void inject(SunsetUpgradeActivity sunsetUpgradeActivity);

    void inject(RuleEvaluator ruleEvaluator);

    void inject(SunsetJsonParser sunsetJsonParser);
}
