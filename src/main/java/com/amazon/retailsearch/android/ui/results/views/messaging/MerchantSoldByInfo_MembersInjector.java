/*
 * Assigns MerchantSoldByInfo's listener from a provider held since construction. injectMembers
 * guards against null and then assigns. The static helper writes the same field from a
 * caller-supplied provider without a guard. Each call invokes get() anew.
 */
package com.amazon.retailsearch.android.ui.results.views.messaging;

import com.amazon.retailsearch.interaction.UserInteractionListener;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class MerchantSoldByInfo_MembersInjector implements MembersInjector<MerchantSoldByInfo> {
  private final Provider<UserInteractionListener> userInteractionListenerProvider;

  public MerchantSoldByInfo_MembersInjector(
      Provider<UserInteractionListener> userInteractionListenerProvider) {
    this.userInteractionListenerProvider = userInteractionListenerProvider;
  }

  public static MembersInjector<MerchantSoldByInfo> create(
      Provider<UserInteractionListener> userInteractionListenerProvider) {
    return new MerchantSoldByInfo_MembersInjector(userInteractionListenerProvider);
  }

  @Override
  public void injectMembers(MerchantSoldByInfo instance) {
    // The explicit check gives a descriptive error for null instead of failing at the assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.userInteractionListener = userInteractionListenerProvider.get();
  }

  public static void injectUserInteractionListener(MerchantSoldByInfo instance, Provider<UserInteractionListener> userInteractionListenerProvider) {
    instance.userInteractionListener = userInteractionListenerProvider.get();
  }
}
