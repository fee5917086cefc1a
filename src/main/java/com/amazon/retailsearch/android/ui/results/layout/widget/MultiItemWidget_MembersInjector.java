/*
 * Injects a MultiItemWidget's listener from one Provider through Dagger's MembersInjector
 * interface. Same-package placement is needed to write the package-private field. The static
 * helper repeats the write for a caller holding its own provider.
 */
package com.amazon.retailsearch.android.ui.results.layout.widget;

import com.amazon.retailsearch.interaction.UserInteractionListener;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class MultiItemWidget_MembersInjector implements MembersInjector<MultiItemWidget> {
  private final Provider<UserInteractionListener> userInteractionListenerProvider;

  public MultiItemWidget_MembersInjector(
      Provider<UserInteractionListener> userInteractionListenerProvider) {
    this.userInteractionListenerProvider = userInteractionListenerProvider;
  }

  public static MembersInjector<MultiItemWidget> create(
      Provider<UserInteractionListener> userInteractionListenerProvider) {
    return new MultiItemWidget_MembersInjector(userInteractionListenerProvider);
  }

  /**
   * Refuses a null widget before asking the provider, then stores one get() result over any
   * earlier listener.
   */
  @Override
  public void injectMembers(MultiItemWidget instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.userInteractionListener = userInteractionListenerProvider.get();
  }

  /**
   * No null check is made on the widget here.
   */
  public static void injectUserInteractionListener(MultiItemWidget instance, Provider<UserInteractionListener> userInteractionListenerProvider) {
    instance.userInteractionListener = userInteractionListenerProvider.get();
  }
}
