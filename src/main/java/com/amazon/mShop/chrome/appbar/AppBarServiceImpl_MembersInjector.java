/*
 * Fills the seven @Inject provider fields of an AppBarServiceImpl from matching javax.inject
 * Providers, as a Dagger MembersInjector. The Providers are captured once through create or the
 * constructor. Each injectMembers call then pulls one value from each Provider and writes it
 * straight into the target's fields.
 */
package com.amazon.mShop.chrome.appbar;

import com.amazon.mShop.chrome.appbar.providers.CartSubnavAppBarProvider;
import com.amazon.mShop.chrome.appbar.providers.ListAppBarProvider;
import com.amazon.mShop.chrome.appbar.providers.PackardAppBarProvider;
import com.amazon.mShop.chrome.appbar.providers.PantrySubnavAppBarProvider;
import com.amazon.mShop.chrome.appbar.providers.SBDSubNavAppBarProvider;
import com.amazon.mShop.chrome.appbar.providers.StrategicSubnavAppBarProvider;
import com.amazon.mShop.chrome.appbar.providers.SubnavAppBarProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * The target's fields must stay non-private and in this package, since injectMembers assigns them
 * directly.
 */
public final class AppBarServiceImpl_MembersInjector implements MembersInjector<AppBarServiceImpl> {
  /**
   * One Provider per injected field, held unchanged for the injector's lifetime; each is named
   * after the field it feeds.
   */
  private final Provider<PackardAppBarProvider> mPackardAppBarProvider;

  private final Provider<SubnavAppBarProvider> mSubnavAppBarProvider;

  private final Provider<StrategicSubnavAppBarProvider> mStrategicSubnavAppBarProvider;

  private final Provider<CartSubnavAppBarProvider> mCartSubnavAppBarProvider;

  private final Provider<SBDSubNavAppBarProvider> mSBDSubNavAppBarProvider;

  private final Provider<ListAppBarProvider> mListAppBarProvider;

  private final Provider<PantrySubnavAppBarProvider> pantrySubnavAppBarProvider;

  /**
   * Stores each Provider exactly as given; nothing is checked here, so a null Provider fails only
   * when injectMembers calls get on it.
   */
  public AppBarServiceImpl_MembersInjector(Provider<PackardAppBarProvider> mPackardAppBarProvider,
      Provider<SubnavAppBarProvider> mSubnavAppBarProvider,
      Provider<StrategicSubnavAppBarProvider> mStrategicSubnavAppBarProvider,
      Provider<CartSubnavAppBarProvider> mCartSubnavAppBarProvider,
      Provider<SBDSubNavAppBarProvider> mSBDSubNavAppBarProvider,
      Provider<ListAppBarProvider> mListAppBarProvider,
      Provider<PantrySubnavAppBarProvider> pantrySubnavAppBarProvider) {
    this.mPackardAppBarProvider = mPackardAppBarProvider;
    this.mSubnavAppBarProvider = mSubnavAppBarProvider;
    this.mStrategicSubnavAppBarProvider = mStrategicSubnavAppBarProvider;
    this.mCartSubnavAppBarProvider = mCartSubnavAppBarProvider;
    this.mSBDSubNavAppBarProvider = mSBDSubNavAppBarProvider;
    this.mListAppBarProvider = mListAppBarProvider;
    this.pantrySubnavAppBarProvider = pantrySubnavAppBarProvider;
  }

  /**
   * Static factory that returns the injector through its interface type and forwards the seven
   * Providers to the constructor in the same order.
   */
  public static MembersInjector<AppBarServiceImpl> create(
      Provider<PackardAppBarProvider> mPackardAppBarProvider,
      Provider<SubnavAppBarProvider> mSubnavAppBarProvider,
      Provider<StrategicSubnavAppBarProvider> mStrategicSubnavAppBarProvider,
      Provider<CartSubnavAppBarProvider> mCartSubnavAppBarProvider,
      Provider<SBDSubNavAppBarProvider> mSBDSubNavAppBarProvider,
      Provider<ListAppBarProvider> mListAppBarProvider,
      Provider<PantrySubnavAppBarProvider> pantrySubnavAppBarProvider) {  
      return new AppBarServiceImpl_MembersInjector(mPackardAppBarProvider, mSubnavAppBarProvider, mStrategicSubnavAppBarProvider, mCartSubnavAppBarProvider, mSBDSubNavAppBarProvider, mListAppBarProvider, pantrySubnavAppBarProvider);
  }

  @Override
  public void injectMembers(AppBarServiceImpl instance) {
    // Rejects a null target before any Provider is consulted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get is called once per field on every injection; whether repeated injections receive the
    // same or new instances depends on how each Provider is bound.
    instance.mPackardAppBarProvider = mPackardAppBarProvider.get();
    instance.mSubnavAppBarProvider = mSubnavAppBarProvider.get();
    instance.mStrategicSubnavAppBarProvider = mStrategicSubnavAppBarProvider.get();
    instance.mCartSubnavAppBarProvider = mCartSubnavAppBarProvider.get();
    instance.mSBDSubNavAppBarProvider = mSBDSubNavAppBarProvider.get();
    instance.mListAppBarProvider = mListAppBarProvider.get();
    instance.pantrySubnavAppBarProvider = pantrySubnavAppBarProvider.get();
  }
}
