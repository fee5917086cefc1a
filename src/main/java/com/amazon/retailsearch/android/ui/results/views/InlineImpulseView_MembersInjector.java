/*
 * Fills the three @Inject fields of an InlineImpulseView from providers captured at construction
 * in the order listener, platform, preference manager. injectMembers checks for null and then
 * pulls one value from each provider, so a single injection makes three get() calls. The three
 * static helpers each set one field from a caller-supplied provider and do not check for null.
 * Direct writes to the package-private fields depend on sharing the view's package.
 */
package com.amazon.retailsearch.android.ui.results.views;

import com.amazon.retailsearch.interaction.UserInteractionListener;
import com.amazon.retailsearch.j2me.client.util.RetailSearchAndroidPlatform;
import com.amazon.retailsearch.userpreferences.UserPreferenceManager;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class InlineImpulseView_MembersInjector implements MembersInjector<InlineImpulseView> {
  private final Provider<UserInteractionListener> userInteractionListenerProvider;

  private final Provider<RetailSearchAndroidPlatform> platformProvider;

  private final Provider<UserPreferenceManager> userPreferenceManagerProvider;

  /**
   * Parameter order must match create's; because all three types differ, a swapped argument will
   * not compile.
   */
  public InlineImpulseView_MembersInjector(
      Provider<UserInteractionListener> userInteractionListenerProvider,
      Provider<RetailSearchAndroidPlatform> platformProvider,
      Provider<UserPreferenceManager> userPreferenceManagerProvider) {
    this.userInteractionListenerProvider = userInteractionListenerProvider;
    this.platformProvider = platformProvider;
    this.userPreferenceManagerProvider = userPreferenceManagerProvider;
  }

  public static MembersInjector<InlineImpulseView> create(
      Provider<UserInteractionListener> userInteractionListenerProvider,
      Provider<RetailSearchAndroidPlatform> platformProvider,
      Provider<UserPreferenceManager> userPreferenceManagerProvider) {
    return new InlineImpulseView_MembersInjector(userInteractionListenerProvider, platformProvider, userPreferenceManagerProvider);
  }

  @Override
  public void injectMembers(InlineImpulseView instance) {
    // Rejects null with a descriptive message before any provider runs, so nothing is fetched for
    // a missing view.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Assignment follows field declaration order. An exception from platformProvider.get() leaves
    // the listener already set but the preference manager unassigned.
    instance.userInteractionListener = userInteractionListenerProvider.get();
    instance.platform = platformProvider.get();
    instance.userPreferenceManager = userPreferenceManagerProvider.get();
  }

  public static void injectUserInteractionListener(InlineImpulseView instance, Provider<UserInteractionListener> userInteractionListenerProvider) {
    instance.userInteractionListener = userInteractionListenerProvider.get();
  }

  /**
   * Fetches a new platform value on each call, replacing any value assigned before, including one
   * set by injectMembers.
   */
  public static void injectPlatform(InlineImpulseView instance, Provider<RetailSearchAndroidPlatform> platformProvider) {
    instance.platform = platformProvider.get();
  }

  public static void injectUserPreferenceManager(InlineImpulseView instance, Provider<UserPreferenceManager> userPreferenceManagerProvider) {
    instance.userPreferenceManager = userPreferenceManagerProvider.get();
  }
}
