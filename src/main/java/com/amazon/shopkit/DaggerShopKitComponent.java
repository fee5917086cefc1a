package com.amazon.shopkit;

import com.amazon.android.oma.hub.shopkit.NotificationHubSubComponent;
import com.amazon.android.oma.hub.shopkit.NotificationHubSubComponentImpl;
import com.amazon.mShop.fling.FlingSubComponent;
import com.amazon.mShop.fling.FlingSubComponentImpl;
import com.amazon.mShop.weblab.WeblabSubComponent;
import com.amazon.mShop.weblab.WeblabSubComponentImpl;
import com.amazon.mobile.i18n.mash.shopkit.LocalizationServiceSubcomponent;
import com.amazon.mobile.i18n.mash.shopkit.LocalizationServiceSubcomponentImpl;
import com.amazon.shopkit.runtime.internal.ShopKitInternalDaggerModule;

import dagger.internal.Preconditions;

/**
 * The component has no bindings, so it holds no state and the builder passes nothing on. Each
 * accessor builds a module's subcomponent; ShopKitModuleInitializer finds it by its return type.
 */
public final class DaggerShopKitComponent implements ShopKitComponent {

  private DaggerShopKitComponent(Builder builder) {
  }

  public FlingSubComponent flingSubComponent() {
    return new FlingSubComponentImpl();
  }

  public WeblabSubComponent weblabSubComponent() {
    return new WeblabSubComponentImpl();
  }

  public LocalizationServiceSubcomponent localizationServiceSubcomponent() {
    return new LocalizationServiceSubcomponentImpl();
  }

  public NotificationHubSubComponent notificationHubSubComponent() {
    return new NotificationHubSubComponentImpl();
  }

  public static ShopKitComponent create() {
    return new Builder().build();
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private Builder() {
    }

    @Deprecated
    public Builder shopKitInternalDaggerModule(ShopKitInternalDaggerModule shopKitInternalDaggerModule) {
      // The module is checked for null and then dropped, because the component uses nothing from
      // it.
      Preconditions.checkNotNull(shopKitInternalDaggerModule);
      return this;
    }

    @Deprecated
    public Builder shopKitOptionalServicesDaggerModule(ShopKitOptionalServicesDaggerModule shopKitOptionalServicesDaggerModule) {
      Preconditions.checkNotNull(shopKitOptionalServicesDaggerModule);
      return this;
    }

    public ShopKitComponent build() {
      return new DaggerShopKitComponent(this);
    }
  }
}
