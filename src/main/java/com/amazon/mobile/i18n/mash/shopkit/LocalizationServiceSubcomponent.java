package com.amazon.mobile.i18n.mash.shopkit;

import com.amazon.mobile.i18n.mash.I18nSMASHAndroidPlugin;

import dagger.Subcomponent;

import javax.inject.Singleton;

/**
 * Subcomponent interface for the ShopKit module code generation - do not modify
 */
@Singleton
@Subcomponent(modules={LocalizationServiceSubcomponentShopKitDaggerModule.class})
public interface LocalizationServiceSubcomponent {

    /**
     * Injects dependencies into the provided plugin instance
     *
     * @param object The plugin to set the dependencies on
     */
    public void inject(I18nSMASHAndroidPlugin object);

}
