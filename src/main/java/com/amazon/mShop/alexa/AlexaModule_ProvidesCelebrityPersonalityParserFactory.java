/*
 * Supplies a CelebrityPersonalitiesParser to a Dagger object graph. Each get() takes an
 * MShopMetricsRecorder from the stored provider, passes it to
 * AlexaModule.providesCelebrityPersonalityParser and throws rather than return null.
 */
package com.amazon.mShop.alexa;

import com.amazon.mShop.alexa.metrics.MShopMetricsRecorder;
import com.amazon.mShop.alexa.wakeword.celebrity.CelebrityPersonalitiesParser;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AlexaModule_ProvidesCelebrityPersonalityParserFactory implements Factory<CelebrityPersonalitiesParser> {
  private final AlexaModule module;

  private final Provider<MShopMetricsRecorder> mShopMetricsRecorderProvider;

  public AlexaModule_ProvidesCelebrityPersonalityParserFactory(AlexaModule module,
      Provider<MShopMetricsRecorder> mShopMetricsRecorderProvider) {
    this.module = module;
    this.mShopMetricsRecorderProvider = mShopMetricsRecorderProvider;
  }

  @Override
  public CelebrityPersonalitiesParser get() {
    return Preconditions.checkNotNull(
        module.providesCelebrityPersonalityParser(mShopMetricsRecorderProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CelebrityPersonalitiesParser> create(AlexaModule module,
      Provider<MShopMetricsRecorder> mShopMetricsRecorderProvider) {
    return new AlexaModule_ProvidesCelebrityPersonalityParserFactory(module, mShopMetricsRecorderProvider);
  }
}
