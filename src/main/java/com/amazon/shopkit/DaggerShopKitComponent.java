package com.amazon.shopkit;

import com.amazon.shopkit.runtime.internal.ShopKitInternalDaggerModule;

import dagger.internal.Preconditions;

/**
 * The component has no bindings and no accessors, so it holds no state and the builder passes
 * nothing on.
 */
public final class DaggerShopKitComponent implements ShopKitComponent {

  private DaggerShopKitComponent(Builder builder) {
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
