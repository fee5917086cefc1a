/*
 * Fills a PushNotificationBroadcastReceiver's injected PushActionExtensionLoader. initialize wraps
 * the module's loader factory in DoubleCheck, so the loader is made once per component. inject
 * passes that cached provider to the receiver's members injector.
 */
package com.amazon.traffic.automation.notification.config;

import com.amazon.traffic.automation.notification.pushaction.extension.PushActionExtensionLoader;
import com.amazon.traffic.automation.notification.util.PushNotificationBroadcastReceiver;
import com.amazon.traffic.automation.notification.util.PushNotificationBroadcastReceiver_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class DaggerPushNotificationBroadcastReceiverComponent
    implements PushNotificationBroadcastReceiverComponent {
  private Provider<PushActionExtensionLoader> providePushActionExtensionLoaderProvider;

  private MembersInjector<PushNotificationBroadcastReceiver>
      pushNotificationBroadcastReceiverMembersInjector;

  private DaggerPushNotificationBroadcastReceiverComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // This cached loader belongs to this component alone; a DaggerNotificationViewComponent builds
    // and caches its own from a separate module instance.
    this.providePushActionExtensionLoaderProvider =
        DoubleCheck.provider(
            PushActionCreatorModule_ProvidePushActionExtensionLoaderFactory.create(
                builder.pushActionCreatorModule));

    // Must be built after the loader provider, because create keeps the reference it is given.
    this.pushNotificationBroadcastReceiverMembersInjector =
        PushNotificationBroadcastReceiver_MembersInjector.create(
            providePushActionExtensionLoaderProvider);
  }

  @Override
  public void inject(PushNotificationBroadcastReceiver receiver) {
    pushNotificationBroadcastReceiverMembersInjector.injectMembers(receiver);
  }

  public static final class Builder {
    private PushActionCreatorModule pushActionCreatorModule;

    private Builder() {}

    /**
     * build makes a new module each time, since the builder offers no way to supply one.
     */
    public PushNotificationBroadcastReceiverComponent build() {
      if (pushActionCreatorModule == null) {
        this.pushActionCreatorModule = new PushActionCreatorModule();
      }
      return new DaggerPushNotificationBroadcastReceiverComponent(this);
    }
  }
}
