/*
 * Assigns StyledTextView's resource provider field from a Provider held since construction, via
 * injectMembers or via the static helper. Each call fetches again, so repeated injection
 * overwrites the field.
 */
package com.amazon.retailsearch.android.ui.results.views;

import com.amazon.ansel.fetch.ResourceProvider;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class StyledTextView_MembersInjector implements MembersInjector<StyledTextView> {
  private final Provider<ResourceProvider> resourceProviderProvider;

  public StyledTextView_MembersInjector(
      Provider<ResourceProvider> resourceProviderProvider) {
    this.resourceProviderProvider = resourceProviderProvider;
  }

  public static MembersInjector<StyledTextView> create(
      Provider<ResourceProvider> resourceProviderProvider) {
    return new StyledTextView_MembersInjector(resourceProviderProvider);
  }

  @Override
  public void injectMembers(StyledTextView instance) {
    // A null view is refused with a message; the static helper has no equivalent check.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.resourceProvider = resourceProviderProvider.get();
  }

  public static void injectResourceProvider(StyledTextView instance, Provider<ResourceProvider> resourceProviderProvider) {
    instance.resourceProvider = resourceProviderProvider.get();
  }
}
