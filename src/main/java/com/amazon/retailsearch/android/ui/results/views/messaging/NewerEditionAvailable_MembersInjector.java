/*
 * Dagger member injector that fills a NewerEditionAvailable's userInteractionListener field from a
 * Provider, either through injectMembers or through the static single-field helper.
 */
package com.amazon.retailsearch.android.ui.results.views.messaging;

import com.amazon.retailsearch.interaction.UserInteractionListener;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class NewerEditionAvailable_MembersInjector implements MembersInjector<NewerEditionAvailable> {
  /**
   * get() is called on every injection, so each instance receives whatever the provider returns at
   * that moment.
   */
  private final Provider<UserInteractionListener> userInteractionListenerProvider;

  public NewerEditionAvailable_MembersInjector(
      Provider<UserInteractionListener> userInteractionListenerProvider) {
    this.userInteractionListenerProvider = userInteractionListenerProvider;
  }

  public static MembersInjector<NewerEditionAvailable> create(
      Provider<UserInteractionListener> userInteractionListenerProvider) {
    return new NewerEditionAvailable_MembersInjector(userInteractionListenerProvider);
  }

  @Override
  public void injectMembers(NewerEditionAvailable instance) {
    // A null target is rejected with a described NullPointerException before the provider is asked
    // for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.userInteractionListener = userInteractionListenerProvider.get();
  }

  /**
   * Same assignment without the null check; for a null instance Java throws NullPointerException
   * only after get() has already run.
   */
  public static void injectUserInteractionListener(NewerEditionAvailable instance, Provider<UserInteractionListener> userInteractionListenerProvider) {
    instance.userInteractionListener = userInteractionListenerProvider.get();
  }
}
