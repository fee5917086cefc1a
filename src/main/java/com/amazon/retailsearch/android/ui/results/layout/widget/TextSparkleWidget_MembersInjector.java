/*
 * Sets TextSparkleWidget's single listener field from a provider captured at construction, either
 * through injectMembers or through the static helper that accepts its own provider. Every call
 * consults the provider again, so injecting the same widget twice leaves whatever the second get()
 * returned.
 */
package com.amazon.retailsearch.android.ui.results.layout.widget;

import com.amazon.retailsearch.interaction.UserInteractionListener;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class TextSparkleWidget_MembersInjector implements MembersInjector<TextSparkleWidget> {
  private final Provider<UserInteractionListener> userInteractionListenerProvider;

  public TextSparkleWidget_MembersInjector(
      Provider<UserInteractionListener> userInteractionListenerProvider) {
    this.userInteractionListenerProvider = userInteractionListenerProvider;
  }

  public static MembersInjector<TextSparkleWidget> create(
      Provider<UserInteractionListener> userInteractionListenerProvider) {
    return new TextSparkleWidget_MembersInjector(userInteractionListenerProvider);
  }

  @Override
  public void injectMembers(TextSparkleWidget instance) {
    // Rejects a null widget with an explicit message before the provider is ever consulted; the
    // static helper below lacks this check.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.userInteractionListener = userInteractionListenerProvider.get();
  }

  public static void injectUserInteractionListener(TextSparkleWidget instance, Provider<UserInteractionListener> userInteractionListenerProvider) {
    instance.userInteractionListener = userInteractionListenerProvider.get();
  }
}
