/*
 * Dagger factory that builds an IsGrantedExecutor: each get() pulls a parser, a permission service
 * and an event logger from its providers, passes them to the constructor, then runs member
 * injection on the new instance before returning it.
 */
package com.amazon.mShop.permission.v2.smash.ext;

import com.amazon.mShop.permission.metrics.EventLogger;
import com.amazon.mShop.permission.v2.PermissionServiceInternal;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class IsGrantedExecutor_Factory implements Factory<IsGrantedExecutor> {
  /**
   * Applied after construction, so any injected fields are set on the instance that get() returns.
   */
  private final MembersInjector<IsGrantedExecutor> isGrantedExecutorMembersInjector;

  private final Provider<PermissionRequestParser> permissionRequestParserProvider;

  private final Provider<PermissionServiceInternal> mPermissionServiceProvider;

  private final Provider<EventLogger> eventLoggerProvider;

  /**
   * Only stores the four collaborators; nothing is resolved until get() is called.
   */
  public IsGrantedExecutor_Factory(
      MembersInjector<IsGrantedExecutor> isGrantedExecutorMembersInjector,
      Provider<PermissionRequestParser> permissionRequestParserProvider,
      Provider<PermissionServiceInternal> mPermissionServiceProvider,
      Provider<EventLogger> eventLoggerProvider) {
    this.isGrantedExecutorMembersInjector = isGrantedExecutorMembersInjector;
    this.permissionRequestParserProvider = permissionRequestParserProvider;
    this.mPermissionServiceProvider = mPermissionServiceProvider;
    this.eventLoggerProvider = eventLoggerProvider;
  }

  @Override
  public IsGrantedExecutor get() {
    // Each call asks every provider afresh and builds a new executor, so whether an executor is
    // shared depends on how the factory itself is used.
    return MembersInjectors.injectMembers(
        isGrantedExecutorMembersInjector,
        new IsGrantedExecutor(
            permissionRequestParserProvider.get(),
            mPermissionServiceProvider.get(),
            eventLoggerProvider.get()));
  }

  /**
   * Static entry point that takes the same four arguments as the constructor and returns the
   * factory typed as Factory<IsGrantedExecutor>.
   */
  public static Factory<IsGrantedExecutor> create(
      MembersInjector<IsGrantedExecutor> isGrantedExecutorMembersInjector,
      Provider<PermissionRequestParser> permissionRequestParserProvider,
      Provider<PermissionServiceInternal> mPermissionServiceProvider,
      Provider<EventLogger> eventLoggerProvider) {
    return new IsGrantedExecutor_Factory(
        isGrantedExecutorMembersInjector,
        permissionRequestParserProvider,
        mPermissionServiceProvider,
        eventLoggerProvider);
  }
}
