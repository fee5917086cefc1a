/*
 * Builds the dependency graph that fills a NotificationView's injected members. builder makes the
 * component, initialize chains providers built from PushActionCreatorModule factories, and inject
 * hands the PushActionCreator provider to NotificationView's members injector. The pending-intent
 * creator feeds both button factories and the push action creator. The factory map and the
 * extension loader also feed the creator. Providers wrapped in DoubleCheck build their value once
 * per component and return it after that; the factory map provider is not wrapped.
 */
package com.amazon.traffic.automation.notification.config;

import com.amazon.traffic.automation.notification.pushaction.creator.OpenUrlButtonFactory;
import com.amazon.traffic.automation.notification.pushaction.creator.PushActionCreator;
import com.amazon.traffic.automation.notification.pushaction.creator.PushActionFactory;
import com.amazon.traffic.automation.notification.pushaction.creator.TextInputUrlQueryFactory;
import com.amazon.traffic.automation.notification.pushaction.extension.PushActionExtensionLoader;
import com.amazon.traffic.automation.notification.util.NotificationPendingIntentCreator;
import com.amazon.traffic.automation.notification.view.NotificationView;
import com.amazon.traffic.automation.notification.view.NotificationView_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import java.util.Map;

import javax.inject.Provider;

public final class DaggerNotificationViewComponent implements NotificationViewComponent {
  /**
   * Cached, so the open-URL factory, the text-input factory and the push action creator all
   * receive the same pending-intent creator within one component.
   */
  private Provider<NotificationPendingIntentCreator>
      provideNotificationPendingIntentCreatorProvider;

  private Provider<OpenUrlButtonFactory> provideOpenUrlButtonFactoryProvider;

  private Provider<TextInputUrlQueryFactory> provideTextInputUrlQueryFactoryProvider;

  private Provider<Map<String, PushActionFactory>> providePushActionFactoryMapProvider;

  private Provider<PushActionExtensionLoader> providePushActionExtensionLoaderProvider;

  private Provider<PushActionCreator> providePushActionCreatorProvider;

  private MembersInjector<NotificationView> notificationViewMembersInjector;

  /**
   * Private, so the only way to get an instance is through Builder.build.
   */
  private DaggerNotificationViewComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The order matters. Each factory stores references to the providers it is given, so a provider
   * must be assigned before any later one that takes it, or that one would capture null.
   */
  private void initialize(final Builder builder) {

    this.provideNotificationPendingIntentCreatorProvider =
        DoubleCheck.provider(
            PushActionCreatorModule_ProvideNotificationPendingIntentCreatorFactory.create(
                builder.pushActionCreatorModule));

    this.provideOpenUrlButtonFactoryProvider =
        DoubleCheck.provider(
            PushActionCreatorModule_ProvideOpenUrlButtonFactoryFactory.create(
                builder.pushActionCreatorModule, provideNotificationPendingIntentCreatorProvider));

    this.provideTextInputUrlQueryFactoryProvider =
        DoubleCheck.provider(
            PushActionCreatorModule_ProvideTextInputUrlQueryFactoryFactory.create(
                builder.pushActionCreatorModule, provideNotificationPendingIntentCreatorProvider));

    // This provider builds a new map on each get. Only the cached creator provider calls it,
    // though, so in practice one map is built per component.
    this.providePushActionFactoryMapProvider =
        PushActionCreatorModule_ProvidePushActionFactoryMapFactory.create(
            builder.pushActionCreatorModule,
            provideOpenUrlButtonFactoryProvider,
            provideTextInputUrlQueryFactoryProvider);

    // Each component caches its own loader. This instance is separate from the one held by
    // DaggerPushNotificationBroadcastReceiverComponent.
    this.providePushActionExtensionLoaderProvider =
        DoubleCheck.provider(
            PushActionCreatorModule_ProvidePushActionExtensionLoaderFactory.create(
                builder.pushActionCreatorModule));

    this.providePushActionCreatorProvider =
        DoubleCheck.provider(
            PushActionCreatorModule_ProvidePushActionCreatorFactory.create(
                builder.pushActionCreatorModule,
                providePushActionFactoryMapProvider,
                providePushActionExtensionLoaderProvider,
                provideNotificationPendingIntentCreatorProvider));

    // The injector keeps the scoped provider, so every view injected by this component gets the
    // same PushActionCreator.
    this.notificationViewMembersInjector =
        NotificationView_MembersInjector.create(providePushActionCreatorProvider);
  }

  @Override
  public void inject(NotificationView view) {
    notificationViewMembersInjector.injectMembers(view);
  }

  /**
   * The builder has no setter, so build creates a new PushActionCreatorModule for each component
   * it makes.
   */
  public static final class Builder {
    private PushActionCreatorModule pushActionCreatorModule;

    private Builder() {}

    public NotificationViewComponent build() {
      if (pushActionCreatorModule == null) {
        this.pushActionCreatorModule = new PushActionCreatorModule();
      }
      return new DaggerNotificationViewComponent(this);
    }
  }
}
