/*
 * Builds SimpleSearchConfigParser instances for Dagger, pulling a SimpleSearchMetricEmitter from
 * the stored provider at each request.
 */
package com.amazon.mShop.alexa.simplesearch.config;

import com.amazon.mShop.alexa.simplesearch.SimpleSearchMetricEmitter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SimpleSearchConfigParser_Factory implements Factory<SimpleSearchConfigParser> {
  private final Provider<SimpleSearchMetricEmitter> simpleSearchMetricEmitterProvider;

  public SimpleSearchConfigParser_Factory(
      Provider<SimpleSearchMetricEmitter> simpleSearchMetricEmitterProvider) {
    this.simpleSearchMetricEmitterProvider = simpleSearchMetricEmitterProvider;
  }

  @Override
  public SimpleSearchConfigParser get() {
    // Each call makes a new parser and asks the provider again, so whether parsers share one
    // emitter depends on how that provider is scoped, not on this class.
    return new SimpleSearchConfigParser(simpleSearchMetricEmitterProvider.get());
  }

  public static Factory<SimpleSearchConfigParser> create(
      Provider<SimpleSearchMetricEmitter> simpleSearchMetricEmitterProvider) {
    return new SimpleSearchConfigParser_Factory(simpleSearchMetricEmitterProvider);
  }
}
