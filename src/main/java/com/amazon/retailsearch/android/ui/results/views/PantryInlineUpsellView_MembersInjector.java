/*
 * Fills PantryInlineUpsellView's listener from a provider captured at construction, either through
 * injectMembers or through a static helper given its own provider. A new get() happens on each
 * call, so later injections replace earlier values in the field.
 */
package com.amazon.retailsearch.android.ui.results.views;

import com.amazon.retailsearch.interaction.UserInteractionListener;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class PantryInlineUpsellView_MembersInjector implements MembersInjector<PantryInlineUpsellView> {
  private final Provider<UserInteractionListener> userInteractionListenerProvider;

  public PantryInlineUpsellView_MembersInjector(
      Provider<UserInteractionListener> userInteractionListenerProvider) {
    this.userInteractionListenerProvider = userInteractionListenerProvider;
  }

  public static MembersInjector<PantryInlineUpsellView> create(
      Provider<UserInteractionListener> userInteractionListenerProvider) {
    return new PantryInlineUpsellView_MembersInjector(userInteractionListenerProvider);
  }

  @Override
  public void injectMembers(PantryInlineUpsellView instance) {
    // Null is rejected with a descriptive message; the helper below omits this guard.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.userInteractionListener = userInteractionListenerProvider.get();
  }

  public static void injectUserInteractionListener(PantryInlineUpsellView instance, Provider<UserInteractionListener> userInteractionListenerProvider) {
    instance.userInteractionListener = userInteractionListenerProvider.get();
  }
}
