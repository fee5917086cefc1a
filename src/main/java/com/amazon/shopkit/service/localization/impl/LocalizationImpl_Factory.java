/*
 * Builds LocalizationImpl instances for dependency injection by holding three providers and
 * pulling a value from each one on every get() call. The static create method only wraps the
 * constructor and returns the factory typed as Factory<LocalizationImpl>. Whether callers share
 * one LocalizationImpl or get a new one each time depends on how the surrounding component scopes
 * this factory.
 */
package com.amazon.shopkit.service.localization.impl;

import android.app.Application;

import com.amazon.internationalization.service.localizationconfiguration.LocalizationConfigurationService;
import com.amazon.internationalization.service.localizationsuggestion.LocalizationSuggestionService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LocalizationImpl_Factory implements Factory<LocalizationImpl> {
  private final Provider<Application> applicationProvider;

  private final Provider<LocalizationSuggestionService> localizationSuggestionServiceProvider;

  private final Provider<LocalizationConfigurationService>
  localizationConfigurationServiceProvider;

  public LocalizationImpl_Factory(
      Provider<Application> applicationProvider,
      Provider<LocalizationSuggestionService> localizationSuggestionServiceProvider,
      Provider<LocalizationConfigurationService> localizationConfigurationServiceProvider) {
    // These checks run only when Java assertions are enabled; otherwise a null provider is stored
    // and the failure shows up as a NullPointerException in get().
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
    assert localizationSuggestionServiceProvider != null;
    this.localizationSuggestionServiceProvider = localizationSuggestionServiceProvider;
    assert localizationConfigurationServiceProvider != null;
    this.localizationConfigurationServiceProvider = localizationConfigurationServiceProvider;
  }

  @Override
  public LocalizationImpl get() {
    // Each provider is queried on every call, in constructor-argument order: application, then
    // suggestion service, then configuration service.
    return new LocalizationImpl(
        applicationProvider.get(),
        localizationSuggestionServiceProvider.get(),
        localizationConfigurationServiceProvider.get());
  }

  public static Factory<LocalizationImpl> create(
      Provider<Application> applicationProvider,
      Provider<LocalizationSuggestionService> localizationSuggestionServiceProvider,
      Provider<LocalizationConfigurationService> localizationConfigurationServiceProvider) {
    return new LocalizationImpl_Factory(
        applicationProvider,
        localizationSuggestionServiceProvider,
        localizationConfigurationServiceProvider);
  }
}
