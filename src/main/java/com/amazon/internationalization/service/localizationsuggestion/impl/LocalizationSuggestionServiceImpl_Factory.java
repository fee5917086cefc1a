/*
 * Dagger Factory that builds LocalizationSuggestionServiceImpl from two providers, calling them on
 * every get() and using the injectable two-argument constructor so that the service fills in its
 * remaining collaborators itself.
 */
package com.amazon.internationalization.service.localizationsuggestion.impl;

import android.app.Application;

import com.amazon.internationalization.service.localizationconfiguration.LocalizationConfigurationService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LocalizationSuggestionServiceImpl_Factory implements Factory<LocalizationSuggestionServiceImpl> {
  private final Provider<Application> applicationProvider;
  private final Provider<LocalizationConfigurationService> localizationConfigurationServiceProvider;

  public LocalizationSuggestionServiceImpl_Factory(
      Provider<Application> applicationProvider,
      Provider<LocalizationConfigurationService> localizationConfigurationServiceProvider) {
    // These asserts run only when assertions are enabled; otherwise null providers are accepted.
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
    assert localizationConfigurationServiceProvider != null;
    this.localizationConfigurationServiceProvider = localizationConfigurationServiceProvider;
  }

  @Override
  public LocalizationSuggestionServiceImpl get() {
    // Each call makes a new service, which re-initializes the shared generator and registers
    // another lifecycle listener.
    return new LocalizationSuggestionServiceImpl(applicationProvider.get(), localizationConfigurationServiceProvider.get());
  }

  public static Factory<LocalizationSuggestionServiceImpl> create(
      Provider<Application> applicationProvider,
      Provider<LocalizationConfigurationService> localizationConfigurationServiceProvider) {
    // Static entry point that returns a new factory over the given providers.
    return new LocalizationSuggestionServiceImpl_Factory(applicationProvider, localizationConfigurationServiceProvider);
  }
}
