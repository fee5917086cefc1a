/*
 * Dagger factory that builds a LocalizationConfigurationServiceImpl from an injected Application
 * provider.
 */
package com.amazon.internationalization.service.localizationconfiguration.impl;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * This class is auto generated code
 */
public final class LocalizationConfigurationServiceImpl_Factory implements Factory<LocalizationConfigurationServiceImpl> {
 
  private final Provider<Application> applicationProvider;
 
  public LocalizationConfigurationServiceImpl_Factory(Provider<Application> applicationProvider) {
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
  }
 
  @Override
  public LocalizationConfigurationServiceImpl get() {
    // Creates a new service on each call and asks the provider for the Application every time; no
    // instance is cached here.
    return new LocalizationConfigurationServiceImpl(applicationProvider.get());
  }
 
  public static Factory<LocalizationConfigurationServiceImpl> create(
      Provider<Application> applicationProvider) {
    return new LocalizationConfigurationServiceImpl_Factory(applicationProvider);
  }
}
