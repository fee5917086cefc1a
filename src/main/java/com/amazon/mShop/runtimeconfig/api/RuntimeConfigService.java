package com.amazon.mShop.runtimeconfig.api;

/**
 * Represents a service that manages application configuration.
 */
public interface RuntimeConfigService {

  /**
   * Gets the configuration specific to the given namespace
   *
   * @param namespace The namespace to which the configuration belongs to
   * @return the configuration.
   */
  String getConfig(String namespace) throws RuntimeConfigNotFoundException;

}
