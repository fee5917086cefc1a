/*
 * Provider that hands every caller one fixed instance. The constructor rejects a null interface or
 * a null instance with NullPointerException.
 */
package com.amazon.shopkit.runtime;

import com.google.common.base.Preconditions;

public class ShopKitServiceProviderBase<T> implements ShopKitServiceProvider<T> {
  private final Class<T> mServiceInterface;
  private final T mServiceInstance;

  public ShopKitServiceProviderBase(Class<T> serviceInterface, T serviceInstance) {
    mServiceInterface = Preconditions.checkNotNull(serviceInterface);
    mServiceInstance = Preconditions.checkNotNull(serviceInstance);
  }

  @Override
  public T get(ModuleInformation moduleInformation) {
    // A null caller still throws NullPointerException, even though the result never depends on it.
    Preconditions.checkNotNull(moduleInformation);
    return mServiceInstance;
  }

  public Class<T> getServiceInterface() {
    return mServiceInterface;
  }
}
