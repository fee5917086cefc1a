/*
 * Dagger factory for InputStreamManifestReader, whose constructor is package-private, so the
 * factory has to sit in the same package. Each get builds a reader from the event logger and
 * weblab controller providers.
 */
package com.amazon.mShop.permission.v2.manifest;

import com.amazon.mShop.permission.metrics.EventLogger;
import com.amazon.mShop.weblab.RedstoneWeblabController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InputStreamManifestReader_Factory
    implements Factory<InputStreamManifestReader> {
  private final Provider<EventLogger> eventLoggerProvider;

  private final Provider<RedstoneWeblabController> weblabServiceProvider;

  public InputStreamManifestReader_Factory(
      Provider<EventLogger> eventLoggerProvider,
      Provider<RedstoneWeblabController> weblabServiceProvider) {
    this.eventLoggerProvider = eventLoggerProvider;
    this.weblabServiceProvider = weblabServiceProvider;
  }

  @Override
  public InputStreamManifestReader get() {
    // Every call yields a new reader with its own empty manifest cache, so cached manifests are
    // shared only by callers holding the same instance.
    return new InputStreamManifestReader(
        eventLoggerProvider.get(),
        weblabServiceProvider.get());
  }

  public static Factory<InputStreamManifestReader> create(
      Provider<EventLogger> eventLoggerProvider,
      Provider<RedstoneWeblabController> weblabServiceProvider) {
    return new InputStreamManifestReader_Factory(
        eventLoggerProvider,
        weblabServiceProvider);
  }
}
