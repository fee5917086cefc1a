/*
 * Dagger factory that builds a RequestPermissionExecutor: get() takes a request parser, the
 * internal permission service and an event logger from their providers, passes them to the
 * constructor, and then runs the stored members injector on the new executor before returning it.
 */
package com.amazon.mShop.permission.v2.smash.ext;

import com.amazon.mShop.permission.metrics.EventLogger;
import com.amazon.mShop.permission.v2.PermissionServiceInternal;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class RequestPermissionExecutor_Factory implements Factory<RequestPermissionExecutor> {
  /**
   * Runs after the constructor, so any fields it sets are in place by the time get() returns.
   */
  private final MembersInjector<RequestPermissionExecutor>
      requestPermissionExecutorMembersInjector;

  private final Provider<PermissionRequestParser> permissionRequestParserProvider;

  private final Provider<PermissionServiceInternal> mPermissionServiceProvider;

  private final Provider<EventLogger> eventLoggerProvider;

  /**
   * Only keeps references; no provider is called until get().
   */
  public RequestPermissionExecutor_Factory(
      MembersInjector<RequestPermissionExecutor> requestPermissionExecutorMembersInjector,
      Provider<PermissionRequestParser> permissionRequestParserProvider,
      Provider<PermissionServiceInternal> mPermissionServiceProvider,
      Provider<EventLogger> eventLoggerProvider) {
    this.requestPermissionExecutorMembersInjector = requestPermissionExecutorMembersInjector;
    this.permissionRequestParserProvider = permissionRequestParserProvider;
    this.mPermissionServiceProvider = mPermissionServiceProvider;
    this.eventLoggerProvider = eventLoggerProvider;
  }

  @Override
  public RequestPermissionExecutor get() {
    // The providers are asked on every call and a new executor is made each time; injectMembers
    // returns the same instance it was given.
    return MembersInjectors.injectMembers(
        requestPermissionExecutorMembersInjector,
        new RequestPermissionExecutor(
            permissionRequestParserProvider.get(),
            mPermissionServiceProvider.get(),
            eventLoggerProvider.get()));
  }

  /**
   * Static builder that takes the same four arguments as the constructor and returns the factory
   * as Factory<RequestPermissionExecutor>.
   */
  public static Factory<RequestPermissionExecutor> create(
      MembersInjector<RequestPermissionExecutor> requestPermissionExecutorMembersInjector,
      Provider<PermissionRequestParser> permissionRequestParserProvider,
      Provider<PermissionServiceInternal> mPermissionServiceProvider,
      Provider<EventLogger> eventLoggerProvider) {
    return new RequestPermissionExecutor_Factory(
        requestPermissionExecutorMembersInjector,
        permissionRequestParserProvider,
        mPermissionServiceProvider,
        eventLoggerProvider);
  }
}
