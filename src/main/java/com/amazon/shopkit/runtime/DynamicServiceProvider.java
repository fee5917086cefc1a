package com.amazon.shopkit.runtime;

import javax.annotation.Nullable;

/**
 * Used by ShopKit to resolve the implementation of a service with dynamic
 * behavior that are determined at runtime.
 *
 * When present, an instance of this class will be used to dynamically
 * determine the service to be used.
 *
 * @param <T> the type of the service interface.
 */
public interface DynamicServiceProvider<T> {
  /**
   * Provides the service instance depending on the caller information.
   *
   * @param moduleInformation caller modules information that is trying to
   *                          access the service.
   *
   * @return the instance of the service or a {@code null} to indicate
   * the service is absent.
   */
  @Nullable T get(ModuleInformation moduleInformation);
}
