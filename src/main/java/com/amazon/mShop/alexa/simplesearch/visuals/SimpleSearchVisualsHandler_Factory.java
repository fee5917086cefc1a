/*
 * Creates SimpleSearchVisualsHandler objects for Dagger, each constructed around a
 * SimpleSearchMetricEmitter drawn from the held provider.
 */
package com.amazon.mShop.alexa.simplesearch.visuals;

import com.amazon.mShop.alexa.simplesearch.SimpleSearchMetricEmitter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SimpleSearchVisualsHandler_Factory implements Factory<SimpleSearchVisualsHandler> {
  private final Provider<SimpleSearchMetricEmitter> simpleSearchMetricEmitterProvider;

  public SimpleSearchVisualsHandler_Factory(
      Provider<SimpleSearchMetricEmitter> simpleSearchMetricEmitterProvider) {
    this.simpleSearchMetricEmitterProvider = simpleSearchMetricEmitterProvider;
  }

  @Override
  public SimpleSearchVisualsHandler get() {
    // No instance is kept here: every call builds a new handler and re-queries the provider, so
    // whether handlers share one emitter is decided by that provider's scope.
    return new SimpleSearchVisualsHandler(simpleSearchMetricEmitterProvider.get());
  }

  public static Factory<SimpleSearchVisualsHandler> create(
      Provider<SimpleSearchMetricEmitter> simpleSearchMetricEmitterProvider) {
    return new SimpleSearchVisualsHandler_Factory(simpleSearchMetricEmitterProvider);
  }
}
