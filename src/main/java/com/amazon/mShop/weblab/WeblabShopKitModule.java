/*
 * Keeps the WeblabSubComponent handed over by the ShopKit runtime in a static field so other code
 * can reach it through getSubcomponent.
 */
package com.amazon.mShop.weblab;

import com.amazon.shopkit.runtime.ModuleContext;
import com.amazon.shopkit.runtime.ShopKitModule;

@dagger.Module
public class WeblabShopKitModule implements ShopKitModule {
  private static WeblabSubComponent weblabSubComponent;

  public static WeblabSubComponent getSubcomponent() {
    // Calling this before initialize has run throws rather than returning null.
    if (weblabSubComponent == null) {
      throw new IllegalStateException("Weblab module not initialized yet.");
    }
    return weblabSubComponent;
  }

  @Override
  public void initialize(ModuleContext moduleContext) {
    weblabSubComponent = (WeblabSubComponent) moduleContext.getSubcomponent();
  }
}
