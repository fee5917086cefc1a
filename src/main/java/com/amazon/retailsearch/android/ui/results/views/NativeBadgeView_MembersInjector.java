/*
 * Assigns NativeBadgeView's listener from a provider held since construction. injectMembers checks
 * for null first. The static helper writes the field from a caller-supplied provider with no
 * check. Every call performs a fresh get(), so injecting twice keeps the second result.
 */
package com.amazon.retailsearch.android.ui.results.views;

import com.amazon.retailsearch.interaction.UserInteractionListener;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class NativeBadgeView_MembersInjector implements MembersInjector<NativeBadgeView> {
  private final Provider<UserInteractionListener> userInteractionListenerProvider;

  public NativeBadgeView_MembersInjector(
      Provider<UserInteractionListener> userInteractionListenerProvider) {
    this.userInteractionListenerProvider = userInteractionListenerProvider;
  }

  public static MembersInjector<NativeBadgeView> create(
      Provider<UserInteractionListener> userInteractionListenerProvider) {
    return new NativeBadgeView_MembersInjector(userInteractionListenerProvider);
  }

  @Override
  public void injectMembers(NativeBadgeView instance) {
    // An explicit check here reports a null view clearly rather than at the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.userInteractionListener = userInteractionListenerProvider.get();
  }

  public static void injectUserInteractionListener(NativeBadgeView instance, Provider<UserInteractionListener> userInteractionListenerProvider) {
    instance.userInteractionListener = userInteractionListenerProvider.get();
  }
}
