/*
 * Dagger subcomponent exposing a Localization and an MShopCartUtil. Its @Singleton scope matches
 * the singleton ModuleInformation binding in ConsumedShopKitServicesDaggerModule.
 */
package com.amazon.oma.action.shopkit;

import com.amazon.mShop.cart.MShopCartUtil;
import com.amazon.shopkit.service.localization.Localization;

import dagger.Subcomponent;

import javax.inject.Singleton;

/**
 * The Dagger ShopKit Subcomponent for this library
 */
@Subcomponent(modules = ConsumedShopKitServicesDaggerModule.class)
@Singleton
public interface OmaAddActionSubComponent {
    Localization getLocalization();
    MShopCartUtil getMShopCartUtil();
}
