/*
 * Sets an ImageSparkleWidget's listener from a Provider under Dagger's MembersInjector interface.
 * It lives in the widget's package so it can reach the package-private field. The provider is
 * stored once and asked again on each injection.
 */
package com.amazon.retailsearch.android.ui.results.layout.widget;

import com.amazon.retailsearch.interaction.UserInteractionListener;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class ImageSparkleWidget_MembersInjector implements MembersInjector<ImageSparkleWidget> {
  private final Provider<UserInteractionListener> userInteractionListenerProvider;

  public ImageSparkleWidget_MembersInjector(
      Provider<UserInteractionListener> userInteractionListenerProvider) {
    this.userInteractionListenerProvider = userInteractionListenerProvider;
  }

  public static MembersInjector<ImageSparkleWidget> create(
      Provider<UserInteractionListener> userInteractionListenerProvider) {
    return new ImageSparkleWidget_MembersInjector(userInteractionListenerProvider);
  }

  /**
   * Checks for null before get(). A second call on the same widget overwrites the listener with
   * the provider's next result.
   */
  @Override
  public void injectMembers(ImageSparkleWidget instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.userInteractionListener = userInteractionListenerProvider.get();
  }

  /**
   * Same write without the null check; a null widget throws at the assignment.
   */
  public static void injectUserInteractionListener(ImageSparkleWidget instance, Provider<UserInteractionListener> userInteractionListenerProvider) {
    instance.userInteractionListener = userInteractionListenerProvider.get();
  }
}
