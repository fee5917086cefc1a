/*
 * Sets the mRecommendationUtils field of an already constructed RecommendationsResultsView, as a
 * Dagger members injector. The create method wraps the given provider, and every injectMembers
 * call asks that provider for a value. Whether views share one RecommendationsUtils therefore
 * depends on how the provider is scoped.
 */
package com.amazon.mShop.recommendations;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RecommendationsResultsView_MembersInjector implements MembersInjector<RecommendationsResultsView> {
  private final Provider<RecommendationsUtils> mRecommendationUtilsProvider;

  public RecommendationsResultsView_MembersInjector(Provider<RecommendationsUtils> mRecommendationUtilsProvider) {  
    // This check runs only when Java assertions are enabled; otherwise a null provider first fails
    // inside injectMembers.
    assert mRecommendationUtilsProvider != null;
    this.mRecommendationUtilsProvider = mRecommendationUtilsProvider;
  }

  public static MembersInjector<RecommendationsResultsView> create(Provider<RecommendationsUtils> mRecommendationUtilsProvider) {  
      return new RecommendationsResultsView_MembersInjector(mRecommendationUtilsProvider);
  }

  @Override
  public void injectMembers(RecommendationsResultsView instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mRecommendationUtils = mRecommendationUtilsProvider.get();
  }
}
