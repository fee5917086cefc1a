/*
 * Dagger member injector for NewerVersionAvailable: it keeps one Provider and, on each injection,
 * copies the provider's current value into the userInteractionListener field.
 */
package com.amazon.retailsearch.android.ui.results.views.messaging;

import com.amazon.retailsearch.interaction.UserInteractionListener;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class NewerVersionAvailable_MembersInjector implements MembersInjector<NewerVersionAvailable> {
  /**
   * The provider is asked anew at every injection, so separate instances get whatever its binding
   * hands out each time.
   */
  private final Provider<UserInteractionListener> userInteractionListenerProvider;

  public NewerVersionAvailable_MembersInjector(
      Provider<UserInteractionListener> userInteractionListenerProvider) {
    this.userInteractionListenerProvider = userInteractionListenerProvider;
  }

  public static MembersInjector<NewerVersionAvailable> create(
      Provider<UserInteractionListener> userInteractionListenerProvider) {
    return new NewerVersionAvailable_MembersInjector(userInteractionListenerProvider);
  }

  @Override
  public void injectMembers(NewerVersionAvailable instance) {
    // Fails fast on a null target, before the provider's get() is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.userInteractionListener = userInteractionListenerProvider.get();
  }

  /**
   * Single-field variant with no null check; a null instance throws NullPointerException once
   * get() has returned.
   */
  public static void injectUserInteractionListener(NewerVersionAvailable instance, Provider<UserInteractionListener> userInteractionListenerProvider) {
    instance.userInteractionListener = userInteractionListenerProvider.get();
  }
}
