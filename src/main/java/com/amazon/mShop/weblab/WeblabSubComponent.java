/*
 * Declares a Singleton-scoped subcomponent, built from the ShopKit Dagger module, that injects
 * RedstoneWeblabController.
 */
package com.amazon.mShop.weblab;

import dagger.Subcomponent;

import javax.inject.Singleton;

@Subcomponent(modules = { WeblabSubComponentShopKitDaggerModule.class })
@Singleton
public interface WeblabSubComponent {
  void inject(RedstoneWeblabController target);
}
