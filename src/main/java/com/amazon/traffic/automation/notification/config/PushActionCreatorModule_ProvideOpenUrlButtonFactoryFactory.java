/*
 * Supplies an OpenUrlButtonFactory by fetching a pending-intent creator from the stored provider
 * on each get and passing it to the module. Whether creators are shared depends on that provider.
 * In DaggerNotificationViewComponent it is DoubleCheck-wrapped, so the button factory gets the
 * same creator as the other consumers.
 */
package com.amazon.traffic.automation.notification.config;

import com.amazon.traffic.automation.notification.pushaction.creator.OpenUrlButtonFactory;
import com.amazon.traffic.automation.notification.util.NotificationPendingIntentCreator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PushActionCreatorModule_ProvideOpenUrlButtonFactoryFactory
    implements Factory<OpenUrlButtonFactory> {
  private final PushActionCreatorModule module;

  /**
   * Held as a provider, so the creator is resolved only when get runs, not when this factory is
   * built.
   */
  private final Provider<NotificationPendingIntentCreator> notificationPendingIntentCreatorProvider;

  public PushActionCreatorModule_ProvideOpenUrlButtonFactoryFactory(
      PushActionCreatorModule module,
      Provider<NotificationPendingIntentCreator> notificationPendingIntentCreatorProvider) {
    this.module = module;
    this.notificationPendingIntentCreatorProvider = notificationPendingIntentCreatorProvider;
  }

  @Override
  public OpenUrlButtonFactory get() {
    // The creator is fetched before the module method runs, and a null result throws
    // NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideOpenUrlButtonFactory(notificationPendingIntentCreatorProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Used by the component's initialize; the provider passed in decides whether the creator is
   * shared or new.
   */
  public static Factory<OpenUrlButtonFactory> create(
      PushActionCreatorModule module,
      Provider<NotificationPendingIntentCreator> notificationPendingIntentCreatorProvider) {
    return new PushActionCreatorModule_ProvideOpenUrlButtonFactoryFactory(
        module, notificationPendingIntentCreatorProvider);
  }
}
