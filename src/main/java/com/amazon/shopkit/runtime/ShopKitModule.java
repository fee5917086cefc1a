package com.amazon.shopkit.runtime;

/**
 * Single "generic" interface which all instances of modules/features <i>must</i> implement
 */
public interface ShopKitModule {

  /**
   * Initializes the module with its given context
   *
   * @param moduleContext used to resolve dependencies for initializing the module
   */
  void initialize(ModuleContext moduleContext);
}
