/*
 * Sets the injected user interaction listener of an InlineActionsButton from a provider. create
 * builds the injector, and injectMembers checks the target and then sets the field.
 * injectUserInteractionListener sets the field on its own, without that check.
 */
package com.amazon.retailsearch.android.ui.buttons;

import com.amazon.retailsearch.interaction.UserInteractionListener;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class InlineActionsButton_MembersInjector implements MembersInjector<InlineActionsButton> {
  private final Provider<UserInteractionListener> userInteractionListenerProvider;

  public InlineActionsButton_MembersInjector(
      Provider<UserInteractionListener> userInteractionListenerProvider) {
    this.userInteractionListenerProvider = userInteractionListenerProvider;
  }

  public static MembersInjector<InlineActionsButton> create(
      Provider<UserInteractionListener> userInteractionListenerProvider) {
    return new InlineActionsButton_MembersInjector(userInteractionListenerProvider);
  }

  @Override
  public void injectMembers(InlineActionsButton instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call reads the provider anew, so reinjecting an instance replaces its listener with
    // whatever the provider now returns.
    instance.userInteractionListener = userInteractionListenerProvider.get();
  }

  public static void injectUserInteractionListener(InlineActionsButton instance, Provider<UserInteractionListener> userInteractionListenerProvider) {
    instance.userInteractionListener = userInteractionListenerProvider.get();
  }
}
