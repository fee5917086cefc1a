/*
 * Dagger members injector that sets the mRecommendationUtils field of a RecommendationsActivity
 * from a provider; create builds it, and each injectMembers call asks the provider again.
 */
package com.amazon.mShop.recommendations;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RecommendationsActivity_MembersInjector implements MembersInjector<RecommendationsActivity> {
  private final Provider<RecommendationsUtils> mRecommendationUtilsProvider;

  public RecommendationsActivity_MembersInjector(Provider<RecommendationsUtils> mRecommendationUtilsProvider) {  
    // The assert only runs when assertions are enabled, so otherwise a null provider is stored and
    // fails later in injectMembers.
    assert mRecommendationUtilsProvider != null;
    this.mRecommendationUtilsProvider = mRecommendationUtilsProvider;
  }

  public static MembersInjector<RecommendationsActivity> create(Provider<RecommendationsUtils> mRecommendationUtilsProvider) {  
      return new RecommendationsActivity_MembersInjector(mRecommendationUtilsProvider);
  }

  @Override
  public void injectMembers(RecommendationsActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mRecommendationUtils = mRecommendationUtilsProvider.get();
  }
}
