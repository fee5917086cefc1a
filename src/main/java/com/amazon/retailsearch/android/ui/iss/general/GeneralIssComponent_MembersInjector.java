/*
 * Assigns a prefetching manager to a GeneralIssComponent after the component is built. The
 * provider given to create or the constructor is stored, and each injection fetches from it and
 * writes the result into the component's directly accessible field.
 */
package com.amazon.retailsearch.android.ui.iss.general;

import com.amazon.retailsearch.interaction.PrefetchingManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GeneralIssComponent_MembersInjector implements MembersInjector<GeneralIssComponent> {
  private final Provider<PrefetchingManager> prefetchingManagerProvider;

  public GeneralIssComponent_MembersInjector(
      Provider<PrefetchingManager> prefetchingManagerProvider) {
    // The assertion is skipped when JVM assertions are disabled, leaving a null provider
    // undetected until get is called.
    assert prefetchingManagerProvider != null;
    this.prefetchingManagerProvider = prefetchingManagerProvider;
  }

  public static MembersInjector<GeneralIssComponent> create(
      Provider<PrefetchingManager> prefetchingManagerProvider) {
    return new GeneralIssComponent_MembersInjector(prefetchingManagerProvider);
  }

  @Override
  public void injectMembers(GeneralIssComponent instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Injecting the same component twice overwrites the field with whatever the provider returns
    // the second time.
    instance.prefetchingManager = prefetchingManagerProvider.get();
  }

  /**
   * This variant does no null check, so a null instance throws only on the assignment.
   */
  public static void injectPrefetchingManager(
      GeneralIssComponent instance, Provider<PrefetchingManager> prefetchingManagerProvider) {
    instance.prefetchingManager = prefetchingManagerProvider.get();
  }
}
