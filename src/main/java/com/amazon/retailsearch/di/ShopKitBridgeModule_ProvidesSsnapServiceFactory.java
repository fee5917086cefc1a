/*
 * Exposes ShopKitBridgeModule.providesSsnapService as a Factory. Because the module keeps the
 * value in a final field, every get returns the same OptionalService wrapper.
 */
package com.amazon.retailsearch.di;

import com.amazon.mobile.ssnap.api.SsnapService;
import com.amazon.shopkit.runtime.OptionalService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ShopKitBridgeModule_ProvidesSsnapServiceFactory implements Factory<OptionalService<SsnapService>>{
  private final ShopKitBridgeModule module;

  public ShopKitBridgeModule_ProvidesSsnapServiceFactory(ShopKitBridgeModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override 
  public OptionalService<SsnapService> get() {  
    // Only a null wrapper is rejected here; an empty OptionalService passes through unchanged, and
    // the caller must handle the missing service.
    return Preconditions.checkNotNull(
        module.providesSsnapService(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OptionalService<SsnapService>> create(ShopKitBridgeModule module) {  
    return new ShopKitBridgeModule_ProvidesSsnapServiceFactory(module);
  }
}
