/*
 * Fills both @Inject fields of a SparkleWidget from two providers fixed at construction. The
 * static create method and the public constructor yield the same kind of object. injectMembers
 * asks each provider for a value on every call and writes the matching field. The two static
 * helpers each set one field from a provider the caller passes in, without needing an injector
 * instance. Writing the package-private fields directly works because this class lives in the
 * widget's package.
 */
package com.amazon.retailsearch.android.ui.results.layout.widget;

import com.amazon.retailsearch.interaction.UserInteractionListener;
import com.amazon.retailsearch.userpreferences.UserPreferenceManager;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class SparkleWidget_MembersInjector implements MembersInjector<SparkleWidget> {
  private final Provider<UserPreferenceManager> userPreferenceManagerProvider;

  private final Provider<UserInteractionListener> userInteractionListenerProvider;

  public SparkleWidget_MembersInjector(
      Provider<UserPreferenceManager> userPreferenceManagerProvider,
      Provider<UserInteractionListener> userInteractionListenerProvider) {
    this.userPreferenceManagerProvider = userPreferenceManagerProvider;
    this.userInteractionListenerProvider = userInteractionListenerProvider;
  }

  public static MembersInjector<SparkleWidget> create(
      Provider<UserPreferenceManager> userPreferenceManagerProvider,
      Provider<UserInteractionListener> userInteractionListenerProvider) {
    return new SparkleWidget_MembersInjector(userPreferenceManagerProvider, userInteractionListenerProvider);
  }

  @Override
  public void injectMembers(SparkleWidget instance) {
    // Null is refused up front with a readable message. The static helpers below have no such
    // guard, so a null widget there fails with a plain NullPointerException at the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.userPreferenceManager = userPreferenceManagerProvider.get();
    instance.userInteractionListener = userInteractionListenerProvider.get();
  }

  /**
   * Calling this after injectMembers replaces the manager already set, since each call fetches a
   * fresh value from the given provider.
   */
  public static void injectUserPreferenceManager(SparkleWidget instance, Provider<UserPreferenceManager> userPreferenceManagerProvider) {
    instance.userPreferenceManager = userPreferenceManagerProvider.get();
  }

  public static void injectUserInteractionListener(SparkleWidget instance, Provider<UserInteractionListener> userInteractionListenerProvider) {
    instance.userInteractionListener = userInteractionListenerProvider.get();
  }
}
