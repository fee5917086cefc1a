/*
 * Dagger factory for RecommendationsUtils that pulls a Localization from the stored provider on
 * each get call. The get method keeps nothing between calls, so each call builds a new instance.
 */
package com.amazon.mShop.recommendations;

import com.amazon.shopkit.service.localization.Localization;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RecommendationsUtils_Factory implements Factory<RecommendationsUtils> {
  private final Provider<Localization> localizationProvider;

  public RecommendationsUtils_Factory(Provider<Localization> localizationProvider) {  
    assert localizationProvider != null;
    this.localizationProvider = localizationProvider;
  }

  @Override
  public RecommendationsUtils get() {  
    return new RecommendationsUtils(localizationProvider.get());
  }

  public static Factory<RecommendationsUtils> create(Provider<Localization> localizationProvider) {  
      return new RecommendationsUtils_Factory(localizationProvider);
  }
}
