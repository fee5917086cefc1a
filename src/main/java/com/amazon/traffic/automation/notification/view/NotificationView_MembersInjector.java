/*
 * Sets the PushActionCreator field of a NotificationView from a Provider, so the view's
 * action-list methods can use it once injection has run.
 */
package com.amazon.traffic.automation.notification.view;

import com.amazon.traffic.automation.notification.pushaction.creator.PushActionCreator;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects the {@link PushActionCreator} into {@link NotificationView} instances.
 */
public final class NotificationView_MembersInjector implements MembersInjector<NotificationView> {
  private final Provider<PushActionCreator> mPushActionCreatorProvider;

  public NotificationView_MembersInjector(Provider<PushActionCreator> mPushActionCreatorProvider) {
    this.mPushActionCreatorProvider = mPushActionCreatorProvider;
  }

  public static MembersInjector<NotificationView> create(
      Provider<PushActionCreator> mPushActionCreatorProvider) {
    return new NotificationView_MembersInjector(mPushActionCreatorProvider);
  }

  @Override
  public void injectMembers(NotificationView instance) {
    // A null instance fails at once with a clear message, before the provider is asked for
    // anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Calls get() on every injection, so whether views share one creator depends on the provider's
    // scope.
    instance.mPushActionCreator = mPushActionCreatorProvider.get();
  }

}
