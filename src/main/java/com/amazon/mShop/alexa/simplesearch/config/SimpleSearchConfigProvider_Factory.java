/*
 * Supplies SimpleSearchConfigProvider objects by resolving a metric emitter and a config parser
 * from two stored providers and handing both to its constructor.
 */
package com.amazon.mShop.alexa.simplesearch.config;

import com.amazon.mShop.alexa.simplesearch.SimpleSearchMetricEmitter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SimpleSearchConfigProvider_Factory implements Factory<SimpleSearchConfigProvider> {
  private final Provider<SimpleSearchMetricEmitter> simpleSearchMetricEmitterProvider;

  private final Provider<SimpleSearchConfigParser> simpleSearchConfigParserProvider;

  public SimpleSearchConfigProvider_Factory(
      Provider<SimpleSearchMetricEmitter> simpleSearchMetricEmitterProvider,
      Provider<SimpleSearchConfigParser> simpleSearchConfigParserProvider) {
    this.simpleSearchMetricEmitterProvider = simpleSearchMetricEmitterProvider;
    this.simpleSearchConfigParserProvider = simpleSearchConfigParserProvider;
  }

  @Override
  public SimpleSearchConfigProvider get() {
    // Java evaluates the arguments left to right, so the emitter is fetched before the parser;
    // each get() yields a fresh SimpleSearchConfigProvider, with no caching here.
    return new SimpleSearchConfigProvider(simpleSearchMetricEmitterProvider.get(), simpleSearchConfigParserProvider.get());
  }

  /**
   * Static shortcut that wraps the constructor and returns the instance typed as the Factory
   * interface.
   */
  public static Factory<SimpleSearchConfigProvider> create(
      Provider<SimpleSearchMetricEmitter> simpleSearchMetricEmitterProvider,
      Provider<SimpleSearchConfigParser> simpleSearchConfigParserProvider) {
    return new SimpleSearchConfigProvider_Factory(simpleSearchMetricEmitterProvider, simpleSearchConfigParserProvider);
  }
}
