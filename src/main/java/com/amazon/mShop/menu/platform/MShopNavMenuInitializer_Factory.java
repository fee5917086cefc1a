/*
 * Builds MShopNavMenuInitializer instances from six Providers that are captured once at
 * construction and kept for the factory's lifetime. Each get() call asks every provider for a
 * value and passes the six results, in a fixed order, to the initializer's constructor. The static
 * create method is the entry point a component uses, and it only forwards its arguments to the
 * constructor. The held providers are the only state.
 */
package com.amazon.mShop.menu.platform;

import com.amazon.mShop.menu.rdc.attributes.AttributeEvaluatorService;
import com.amazon.mShop.menu.rdc.service.MenuData2PService;
import com.amazon.mShop.navigation.NavigationService;
import com.amazon.mShop.promoslot.ContentSymphonyPromoSlotItemTypeHandler;
import com.amazon.mShop.promoslot.PromoSlotItemTypeHandler;
import com.amazon.mbp.api.MBPService;
import com.amazon.shopkit.runtime.OptionalService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MShopNavMenuInitializer_Factory implements Factory<MShopNavMenuInitializer> {
  private final Provider<MenuData2PService> menuDataServiceProvider;

  private final Provider<AttributeEvaluatorService> attributeEvaluatorServiceProvider;

  private final Provider<NavigationService> navigationServiceProvider;

  /**
   * Supplies an OptionalService wrapper rather than MBPService itself, so an absent MBP service
   * reaches the initializer as the wrapper's empty state instead of failing at this point.
   */
  private final Provider<OptionalService<MBPService>> mbpServiceProvider;

  private final Provider<ContentSymphonyPromoSlotItemTypeHandler>
      contentSymphonyPromoSlotItemTypeHandlerProvider;

  private final Provider<PromoSlotItemTypeHandler> promoSlotItemTypeHandlerProvider;

  public MShopNavMenuInitializer_Factory(
      Provider<MenuData2PService> menuDataServiceProvider,
      Provider<AttributeEvaluatorService> attributeEvaluatorServiceProvider,
      Provider<NavigationService> navigationServiceProvider,
      Provider<OptionalService<MBPService>> mbpServiceProvider,
      Provider<ContentSymphonyPromoSlotItemTypeHandler>
          contentSymphonyPromoSlotItemTypeHandlerProvider,
      Provider<PromoSlotItemTypeHandler> promoSlotItemTypeHandlerProvider) {
    // These asserts run only when the JVM has assertions enabled. Otherwise a null provider is
    // stored and the failure shows up later, as a NullPointerException on the first get().
    assert menuDataServiceProvider != null;
    this.menuDataServiceProvider = menuDataServiceProvider;
    assert attributeEvaluatorServiceProvider != null;
    this.attributeEvaluatorServiceProvider = attributeEvaluatorServiceProvider;
    assert navigationServiceProvider != null;
    this.navigationServiceProvider = navigationServiceProvider;
    assert mbpServiceProvider != null;
    this.mbpServiceProvider = mbpServiceProvider;
    assert contentSymphonyPromoSlotItemTypeHandlerProvider != null;
    this.contentSymphonyPromoSlotItemTypeHandlerProvider =
        contentSymphonyPromoSlotItemTypeHandlerProvider;
    assert promoSlotItemTypeHandlerProvider != null;
    this.promoSlotItemTypeHandlerProvider = promoSlotItemTypeHandlerProvider;
  }

  @Override
  public MShopNavMenuInitializer get() {
    // Each call builds a new initializer and calls every provider exactly once. Whether two
    // initializers share the same service objects depends on how each provider is bound, not on
    // this method.
    return new MShopNavMenuInitializer(
        menuDataServiceProvider.get(),
        attributeEvaluatorServiceProvider.get(),
        navigationServiceProvider.get(),
        mbpServiceProvider.get(),
        contentSymphonyPromoSlotItemTypeHandlerProvider.get(),
        promoSlotItemTypeHandlerProvider.get());
  }

  /**
   * Has the same effect as calling the constructor. Returning the Factory interface lets callers
   * treat the result as a plain Provider of the initializer.
   */
  public static Factory<MShopNavMenuInitializer> create(
      Provider<MenuData2PService> menuDataServiceProvider,
      Provider<AttributeEvaluatorService> attributeEvaluatorServiceProvider,
      Provider<NavigationService> navigationServiceProvider,
      Provider<OptionalService<MBPService>> mbpServiceProvider,
      Provider<ContentSymphonyPromoSlotItemTypeHandler>
          contentSymphonyPromoSlotItemTypeHandlerProvider,
      Provider<PromoSlotItemTypeHandler> promoSlotItemTypeHandlerProvider) {
    return new MShopNavMenuInitializer_Factory(
        menuDataServiceProvider,
        attributeEvaluatorServiceProvider,
        navigationServiceProvider,
        mbpServiceProvider,
        contentSymphonyPromoSlotItemTypeHandlerProvider,
        promoSlotItemTypeHandlerProvider);
  }
}
