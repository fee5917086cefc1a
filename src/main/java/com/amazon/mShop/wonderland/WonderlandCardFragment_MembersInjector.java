/*
 * Sets the data-manager field of a WonderlandCardFragment from a Provider, meeting Dagger's
 * MembersInjector contract for that fragment. create only wraps the provider, and each
 * injectMembers call takes a new value from it.
 */
package com.amazon.mShop.wonderland;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WonderlandCardFragment_MembersInjector
    implements MembersInjector<WonderlandCardFragment> {
  private final Provider<WonderlandDataManager> mWonderlandDataManagerProvider;

  public WonderlandCardFragment_MembersInjector(
      Provider<WonderlandDataManager> mWonderlandDataManagerProvider) {
    // This check runs only when Java assertions are enabled.
    assert mWonderlandDataManagerProvider != null;
    this.mWonderlandDataManagerProvider = mWonderlandDataManagerProvider;
  }

  public static MembersInjector<WonderlandCardFragment> create(
      Provider<WonderlandDataManager> mWonderlandDataManagerProvider) {
    return new WonderlandCardFragment_MembersInjector(mWonderlandDataManagerProvider);
  }

  @Override
  public void injectMembers(WonderlandCardFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The field is written directly, so it must not be private in the fragment.
    instance.mWonderlandDataManager = mWonderlandDataManagerProvider.get();
  }
}
