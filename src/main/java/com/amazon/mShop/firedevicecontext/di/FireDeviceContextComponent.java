/*
 * Declares a singleton-scoped graph built from FireDeviceContextInternalModule. Its only entry
 * point fills FireDeviceContextShopKitModule's injected members.
 */
package com.amazon.mShop.firedevicecontext.di;

import com.amazon.mShop.firedevicecontext.impl.FireDeviceContextShopKitModule;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = FireDeviceContextInternalModule.class)
public interface FireDeviceContextComponent {
  void inject(FireDeviceContextShopKitModule target);
}
