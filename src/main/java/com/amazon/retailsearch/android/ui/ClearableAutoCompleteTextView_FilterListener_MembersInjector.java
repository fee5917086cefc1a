/*
 * Sets the injected platform field of a ClearableAutoCompleteTextView.FilterListener through
 * Dagger's MembersInjector contract. It reads the provider once per injectMembers call, so whether
 * each listener gets its own platform or a shared one depends on the provider bound here.
 */
package com.amazon.retailsearch.android.ui;

import com.amazon.retailsearch.j2me.client.util.RetailSearchAndroidPlatform;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ClearableAutoCompleteTextView_FilterListener_MembersInjector
        implements MembersInjector<ClearableAutoCompleteTextView.FilterListener> {
  private final Provider<RetailSearchAndroidPlatform> platformProvider;

  public ClearableAutoCompleteTextView_FilterListener_MembersInjector(
      Provider<RetailSearchAndroidPlatform> platformProvider) {
    this.platformProvider = platformProvider;
  }

  public static MembersInjector<ClearableAutoCompleteTextView.FilterListener> create(
      Provider<RetailSearchAndroidPlatform> platformProvider) {
    return new ClearableAutoCompleteTextView_FilterListener_MembersInjector(platformProvider);
  }

  @Override
  public void injectMembers(ClearableAutoCompleteTextView.FilterListener instance) {
    // Null targets are rejected with an explicit message before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.platform = platformProvider.get();
  }
}
