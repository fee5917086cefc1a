/*
 * Sets the mDispatcher field on an SSNAPEventTranslator from a Provider of DispatcherImpl. The
 * instance method throws on a null target, and the static helper sets the same field with no null
 * check. Each call takes a fresh value from the provider, so whether translators share a
 * dispatcher depends on how that provider is scoped.
 */
package com.amazon.mobile.ssnap.event;

import com.amazon.mobile.ssnap.api.DispatcherImpl;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SSNAPEventTranslator_MembersInjector implements MembersInjector<SSNAPEventTranslator> {
  private final Provider<DispatcherImpl> mDispatcherProvider;

  public SSNAPEventTranslator_MembersInjector(
      Provider<DispatcherImpl> mDispatcherProvider) {
        this.mDispatcherProvider = mDispatcherProvider;
  }

  public static MembersInjector<SSNAPEventTranslator> create(
      Provider<DispatcherImpl> mDispatcherProvider) {
           return new SSNAPEventTranslator_MembersInjector(mDispatcherProvider);
  }

  @Override
  public void injectMembers(SSNAPEventTranslator instance) {
     if (instance == null) {
       throw new NullPointerException("Cannot inject members into a null reference");
     }
     // This works only because mDispatcher is package-private and this class sits in the same
     // package.
     instance.mDispatcher = mDispatcherProvider.get();
  }

  public static void injectMDispatcher(
      SSNAPEventTranslator instance, Provider<DispatcherImpl> mDispatcherProvider) {
    instance.mDispatcher = mDispatcherProvider.get();
  }
}
