/*
 * Supplies a PushActionCreator by resolving its three inputs, the action factory map, the
 * extension loader and the pending-intent creator, and passing them to providePushActionCreator.
 * The providers are stored at construction and read only in get, so nothing is built until the
 * first request. Each get calls the module again. DaggerNotificationViewComponent wraps this
 * factory in DoubleCheck so one creator exists per component.
 */
package com.amazon.traffic.automation.notification.config;

import com.amazon.traffic.automation.notification.pushaction.creator.PushActionCreator;
import com.amazon.traffic.automation.notification.pushaction.creator.PushActionFactory;
import com.amazon.traffic.automation.notification.pushaction.extension.PushActionExtensionLoader;
import com.amazon.traffic.automation.notification.util.NotificationPendingIntentCreator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

public final class PushActionCreatorModule_ProvidePushActionCreatorFactory
    implements Factory<PushActionCreator> {
  private final PushActionCreatorModule module;

  /**
   * In the view component this provider is not cached, so every get here asks for a freshly built
   * map.
   */
  private final Provider<Map<String, PushActionFactory>> pushActionFactoryMapProvider;

  private final Provider<PushActionExtensionLoader> pushActionExtensionLoaderProvider;

  private final Provider<NotificationPendingIntentCreator> notificationPendingIntentCreatorProvider;

  /**
   * The parameters match the module method's argument order, and create passes them straight
   * through.
   */
  public PushActionCreatorModule_ProvidePushActionCreatorFactory(
      PushActionCreatorModule module,
      Provider<Map<String, PushActionFactory>> pushActionFactoryMapProvider,
      Provider<PushActionExtensionLoader> pushActionExtensionLoaderProvider,
      Provider<NotificationPendingIntentCreator> notificationPendingIntentCreatorProvider) {
    this.module = module;
    this.pushActionFactoryMapProvider = pushActionFactoryMapProvider;
    this.pushActionExtensionLoaderProvider = pushActionExtensionLoaderProvider;
    this.notificationPendingIntentCreatorProvider = notificationPendingIntentCreatorProvider;
  }

  @Override
  public PushActionCreator get() {
    // Java evaluates the arguments left to right. On the first call in the view component, the map
    // provider builds the open-URL factory, which creates and caches the pending-intent creator.
    // The text-input factory then reuses that creator, and the loader is built next. The third
    // argument returns the same cached creator. A null result throws NullPointerException.
    return Preconditions.checkNotNull(
        module.providePushActionCreator(
            pushActionFactoryMapProvider.get(),
            pushActionExtensionLoaderProvider.get(),
            notificationPendingIntentCreatorProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Called once from the view component's initialize, after all three input providers exist.
   */
  public static Factory<PushActionCreator> create(
      PushActionCreatorModule module,
      Provider<Map<String, PushActionFactory>> pushActionFactoryMapProvider,
      Provider<PushActionExtensionLoader> pushActionExtensionLoaderProvider,
      Provider<NotificationPendingIntentCreator> notificationPendingIntentCreatorProvider) {
    return new PushActionCreatorModule_ProvidePushActionCreatorFactory(
        module,
        pushActionFactoryMapProvider,
        pushActionExtensionLoaderProvider,
        notificationPendingIntentCreatorProvider);
  }
}
