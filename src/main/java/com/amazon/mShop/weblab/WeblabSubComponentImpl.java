package com.amazon.mShop.weblab;

/**
 * The {@link WeblabSubComponent} that DaggerShopKitComponent hands to {@link WeblabShopKitModule}.
 */
public class WeblabSubComponentImpl implements WeblabSubComponent {

  /**
   * RedstoneWeblabController has no injected members (it gets Localization from ShopKit), so there is nothing
   * to fill, as in a generated component.
   */
  @Override
  public void inject(final RedstoneWeblabController target) {
  }
}
