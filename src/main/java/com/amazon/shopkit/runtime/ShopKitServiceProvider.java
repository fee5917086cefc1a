package com.amazon.shopkit.runtime;

import javax.annotation.Nullable;

/**
 * Used by ShopKit to resolve the implementation of a service at runtime.
 *
 * <p>To resolve the appropriate service implementation, ShopKit will invoke the method
 * {@link #get(ModuleInformation)} of the provider instance.
 *
 * @param <T> the type of the service interface.
 */
public interface ShopKitServiceProvider<T> {
  /**
   * Returning null means no implementation is available for this caller.
   */
  @Nullable T get(ModuleInformation moduleInformation);
}
