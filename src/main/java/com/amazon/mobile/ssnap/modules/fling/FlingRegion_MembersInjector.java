/*
 * Sets the mReactFlingGestureListenerManager field of a FlingRegion from a Provider. This goes
 * either through an injector built by create or through the static
 * injectMReactFlingGestureListenerManager helper, and both take a value from the provider on each
 * call.
 */
package com.amazon.mobile.ssnap.modules.fling;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FlingRegion_MembersInjector implements MembersInjector<FlingRegion> {
  private final Provider<ReactFlingGestureListenerManager> mReactFlingGestureListenerManagerProvider;

  /**
   * The provider must not be null; this assert checks that only when assertions are enabled.
   */
  public FlingRegion_MembersInjector(Provider<ReactFlingGestureListenerManager> mReactFlingGestureListenerManagerProvider) {  
    assert mReactFlingGestureListenerManagerProvider != null;
    this.mReactFlingGestureListenerManagerProvider = mReactFlingGestureListenerManagerProvider;
  }

  public static MembersInjector<FlingRegion> create(Provider<ReactFlingGestureListenerManager> mReactFlingGestureListenerManagerProvider) {  
      return new FlingRegion_MembersInjector(mReactFlingGestureListenerManagerProvider);
  }

  /**
   * Unlike the static helper below, this path rejects a null instance with NullPointerException
   * before it calls the provider.
   */
  @Override
  public void injectMembers(FlingRegion instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }  
    instance.mReactFlingGestureListenerManager = mReactFlingGestureListenerManagerProvider.get();
  }

  public static void injectMReactFlingGestureListenerManager(FlingRegion instance, Provider<ReactFlingGestureListenerManager> mReactFlingGestureListenerManagerProvider) {  
    instance.mReactFlingGestureListenerManager = mReactFlingGestureListenerManagerProvider.get();
  }

}
