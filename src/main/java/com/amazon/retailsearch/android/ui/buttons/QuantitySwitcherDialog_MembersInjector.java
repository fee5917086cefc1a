/*
 * Gives a QuantitySwitcherDialog its user interaction listener from a provider. injectMembers
 * rejects a null dialog and then sets the field. The static injectUserInteractionListener writes
 * the field directly, so a null dialog fails on the write instead of with the explicit message.
 */
package com.amazon.retailsearch.android.ui.buttons;

import com.amazon.retailsearch.interaction.UserInteractionListener;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class QuantitySwitcherDialog_MembersInjector implements MembersInjector<QuantitySwitcherDialog> {
  private final Provider<UserInteractionListener> userInteractionListenerProvider;

  public QuantitySwitcherDialog_MembersInjector(
      Provider<UserInteractionListener> userInteractionListenerProvider) {
    this.userInteractionListenerProvider = userInteractionListenerProvider;
  }

  public static MembersInjector<QuantitySwitcherDialog> create(
      Provider<UserInteractionListener> userInteractionListenerProvider) {
    return new QuantitySwitcherDialog_MembersInjector(userInteractionListenerProvider);
  }

  @Override
  public void injectMembers(QuantitySwitcherDialog instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked on each injection, not once at construction, so the stored value is
    // the one it returns at call time.
    instance.userInteractionListener = userInteractionListenerProvider.get();
  }

  public static void injectUserInteractionListener(QuantitySwitcherDialog instance, Provider<UserInteractionListener> userInteractionListenerProvider) {
    instance.userInteractionListener = userInteractionListenerProvider.get();
  }
}
