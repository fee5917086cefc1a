/*
 * Supplies a TextInputUrlQueryFactory to the injection graph by delegating to
 * PushActionCreatorModule.provideTextInputUrlQueryFactory. On every get() it takes a fresh
 * NotificationPendingIntentCreator from the injected provider, passes it to the module, and throws
 * a NullPointerException with the given message if the module returns null. create is a static
 * shortcut that wraps the same two constructor arguments.
 */
package com.amazon.traffic.automation.notification.config;

import com.amazon.traffic.automation.notification.pushaction.creator.TextInputUrlQueryFactory;
import com.amazon.traffic.automation.notification.util.NotificationPendingIntentCreator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PushActionCreatorModule_ProvideTextInputUrlQueryFactoryFactory implements Factory<TextInputUrlQueryFactory> {
  private final PushActionCreatorModule module;

  private final Provider<NotificationPendingIntentCreator> notificationPendingIntentCreatorProvider;

  public PushActionCreatorModule_ProvideTextInputUrlQueryFactoryFactory(PushActionCreatorModule module, Provider<NotificationPendingIntentCreator> notificationPendingIntentCreatorProvider) {
    this.module = module;
    this.notificationPendingIntentCreatorProvider = notificationPendingIntentCreatorProvider;
  }

  @Override
  public TextInputUrlQueryFactory get() {
    // Nothing is cached, so each get() calls the provider and the module method again.
    return Preconditions.checkNotNull(
        module.provideTextInputUrlQueryFactory(notificationPendingIntentCreatorProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TextInputUrlQueryFactory> create(PushActionCreatorModule module, Provider<NotificationPendingIntentCreator> notificationPendingIntentCreatorProvider) {
    return new PushActionCreatorModule_ProvideTextInputUrlQueryFactoryFactory(module, notificationPendingIntentCreatorProvider);
  }
}
