/*
 * Adapts PushActionCreatorModule.provideNotificationPendingIntentCreator to a Dagger Factory. Each
 * get calls the module method again with no caching of its own; the components add caching by
 * wrapping it in DoubleCheck.
 */
package com.amazon.traffic.automation.notification.config;

import com.amazon.traffic.automation.notification.util.NotificationPendingIntentCreator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PushActionCreatorModule_ProvideNotificationPendingIntentCreatorFactory
    implements Factory<NotificationPendingIntentCreator> {
  private final PushActionCreatorModule module;

  public PushActionCreatorModule_ProvideNotificationPendingIntentCreatorFactory(
      PushActionCreatorModule module) {
    this.module = module;
  }

  @Override
  public NotificationPendingIntentCreator get() {
    // A null from the module throws NullPointerException with this message, so a missing creator
    // fails here rather than at a later use.
    return Preconditions.checkNotNull(
        module.provideNotificationPendingIntentCreator(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Only the module is needed, because the provides method takes no arguments.
   */
  public static Factory<NotificationPendingIntentCreator> create(PushActionCreatorModule module) {
    return new PushActionCreatorModule_ProvideNotificationPendingIntentCreatorFactory(module);
  }
}
