package com.amazon.shopkit.runtime;

/**
 * Provides information about the module that's consuming a service.
 */
public interface ModuleInformation {
  /**
   * Providers receive this value so they can return a different instance, or null, depending on
   * which module is asking.
   */
  String getId();
}
