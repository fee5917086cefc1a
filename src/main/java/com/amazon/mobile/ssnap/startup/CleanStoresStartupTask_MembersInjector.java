/*
 * Fills the four injected fields of a CleanStoresStartupTask from providers. Availability is
 * fetched at injection time. DataStore, ClientStore and SsnapPlatform are wrapped with
 * DoubleCheck.lazy, so each is requested from its provider only on the first Lazy.get(), and that
 * same instance is returned afterwards. Each static inject method sets one field in the same way,
 * without the null check.
 */
package com.amazon.mobile.ssnap.startup;

import com.amazon.mobile.ssnap.clientstore.ClientStore;
import com.amazon.mobile.ssnap.util.Availability;
import com.amazon.mobile.ssnap.util.DataStore;
import com.amazon.mobile.ssnap.util.SsnapPlatform;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class CleanStoresStartupTask_MembersInjector implements MembersInjector<CleanStoresStartupTask> {
  private final Provider<Availability> mAvailabilityProvider;

  private final Provider<DataStore> mDataStoreProvider;

  private final Provider<ClientStore> mClientStoreProvider;

  private final Provider<SsnapPlatform> mSsnapPlatformProvider;

  public CleanStoresStartupTask_MembersInjector(
      Provider<Availability> mAvailabilityProvider,
      Provider<DataStore> mDataStoreProvider,
      Provider<ClientStore> mClientStoreProvider,
      Provider<SsnapPlatform> mSsnapPlatformProvider) {  
    this.mAvailabilityProvider = mAvailabilityProvider;
    this.mDataStoreProvider = mDataStoreProvider;
    this.mClientStoreProvider = mClientStoreProvider;
    this.mSsnapPlatformProvider = mSsnapPlatformProvider;
  }

  public static MembersInjector<CleanStoresStartupTask> create(
      Provider<Availability> mAvailabilityProvider,
      Provider<DataStore> mDataStoreProvider,
      Provider<ClientStore> mClientStoreProvider,
      Provider<SsnapPlatform> mSsnapPlatformProvider) {  
      return new CleanStoresStartupTask_MembersInjector(mAvailabilityProvider, mDataStoreProvider, mClientStoreProvider, mSsnapPlatformProvider);
  }

  @Override
  public void injectMembers(CleanStoresStartupTask instance) {  
    // The null check runs before any provider is called, so a null target fetches nothing.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Availability is fetched eagerly because the task reads it first to decide whether the Lazy
    // dependencies are needed at all.
    instance.mAvailability = mAvailabilityProvider.get();
    // Each injection creates a new Lazy with its own cache, so injecting the same task twice
    // replaces the earlier cached value.
    instance.mDataStore = DoubleCheck.lazy(mDataStoreProvider);
    instance.mClientStore = DoubleCheck.lazy(mClientStoreProvider);
    instance.mSsnapPlatform = DoubleCheck.lazy(mSsnapPlatformProvider);
  }

  /**
   * Calls get() immediately, matching injectMembers; a null instance fails on the assignment.
   */
  public static void injectMAvailability(CleanStoresStartupTask instance, Provider<Availability> mAvailabilityProvider) {  
    instance.mAvailability = mAvailabilityProvider.get();
  }

  /**
   * The three Lazy setters only wrap their provider, so nothing is fetched until the task calls
   * get().
   */
  public static void injectMDataStore(CleanStoresStartupTask instance, Provider<DataStore> mDataStoreProvider) {  
    instance.mDataStore = DoubleCheck.lazy(mDataStoreProvider);
  }

  public static void injectMClientStore(CleanStoresStartupTask instance, Provider<ClientStore> mClientStoreProvider) {  
    instance.mClientStore = DoubleCheck.lazy(mClientStoreProvider);
  }

  public static void injectMSsnapPlatform(CleanStoresStartupTask instance, Provider<SsnapPlatform> mSsnapPlatformProvider) {  
    instance.mSsnapPlatform = DoubleCheck.lazy(mSsnapPlatformProvider);
  }
}
