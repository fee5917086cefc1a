/*
 * Fills the mCookieWriter field of a CookieWriterStartupTask from a CookieWriter Provider. Both
 * injectMembers and the static injectMCookieWriter request one instance per call and assign it
 * directly.
 */
package com.amazon.mobile.ssnap.startup;

import com.amazon.mobile.ssnap.util.CookieWriter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CookieWriterStartupTask_MembersInjector implements MembersInjector<CookieWriterStartupTask> {
  private final Provider<CookieWriter> mCookieWriterProvider;

  public CookieWriterStartupTask_MembersInjector(Provider<CookieWriter> mCookieWriterProvider) {  
    this.mCookieWriterProvider = mCookieWriterProvider;
  }

  public static MembersInjector<CookieWriterStartupTask> create(Provider<CookieWriter> mCookieWriterProvider) {  
      return new CookieWriterStartupTask_MembersInjector(mCookieWriterProvider);
  }

  @Override
  public void injectMembers(CookieWriterStartupTask instance) {  
    // Null is rejected before the provider is called, so a bad target never triggers a
    // CookieWriter lookup.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mCookieWriter = mCookieWriterProvider.get();
  }

  /**
   * The static form has no null check; a null instance fails on the assignment after get() has
   * run.
   */
  public static void injectMCookieWriter(CookieWriterStartupTask instance, Provider<CookieWriter> mCookieWriterProvider) {  
    instance.mCookieWriter = mCookieWriterProvider.get();
  }
}
