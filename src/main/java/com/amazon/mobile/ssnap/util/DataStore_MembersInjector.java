/*
 * Fills DataStore's mAppContext field from an Application provider, either through an injector
 * built by create or through the static injectMAppContext. Each injection asks the provider once.
 */
package com.amazon.mobile.ssnap.util;

import android.app.Application;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class DataStore_MembersInjector implements MembersInjector<DataStore> {
  private final Provider<Application> mAppContextProvider;

  public DataStore_MembersInjector(Provider<Application> mAppContextProvider) {
    assert mAppContextProvider != null;
    this.mAppContextProvider = mAppContextProvider;
  }

  public static MembersInjector<DataStore> create(Provider<Application> mAppContextProvider) {
    return new DataStore_MembersInjector(mAppContextProvider);
  }

  @Override
  public void injectMembers(DataStore instance) {
    // A null target fails with an explicit message here rather than at the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mAppContext = mAppContextProvider.get();
  }

  /**
   * Unlike injectMembers, this does not check for a null instance.
   */
  public static void injectMAppContext(DataStore instance, Provider<Application> mAppContextProvider) {
    instance.mAppContext = mAppContextProvider.get();
  }
}
