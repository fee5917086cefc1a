/*
 * Dagger members injector that fills three fields of an ActionBarViewV2 from providers supplied at
 * construction. create simply wraps the constructor. injectMembers pulls one value from each
 * provider on every call and assigns it straight into the target's fields, so those fields must be
 * at least package-visible.
 */
package com.amazon.mShop.actionBar;

import com.amazon.android.oma.hub.api.NotificationHubService;
import com.amazon.shopkit.runtime.OptionalService;
import com.amazon.shopkit.service.localization.Localization;
import com.amazon.shopkit.service.marketplaceresources.MarketplaceResources;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActionBarViewV2_MembersInjector implements MembersInjector<ActionBarViewV2> {
  private final Provider<MarketplaceResources> mMarketplaceResourcesProvider;

  private final Provider<Localization> mLocalizationProvider;

  private final Provider<OptionalService<NotificationHubService>>
      mNotificationHubServiceProvider;

  public ActionBarViewV2_MembersInjector(
      Provider<MarketplaceResources> mMarketplaceResourcesProvider,
      Provider<Localization> mLocalizationProvider,
      Provider<OptionalService<NotificationHubService>> mNotificationHubServiceProvider) {  
    // These asserts run only when assertions are enabled; otherwise a null provider is stored and
    // fails later, inside injectMembers.
    assert mMarketplaceResourcesProvider != null;
    this.mMarketplaceResourcesProvider = mMarketplaceResourcesProvider;
    assert mLocalizationProvider != null;
    this.mLocalizationProvider = mLocalizationProvider;
    assert mNotificationHubServiceProvider != null;
    this.mNotificationHubServiceProvider = mNotificationHubServiceProvider;
  }

  public static MembersInjector<ActionBarViewV2> create(
      Provider<MarketplaceResources> mMarketplaceResourcesProvider,
      Provider<Localization> mLocalizationProvider,
      Provider<OptionalService<NotificationHubService>> mNotificationHubServiceProvider) {  
    return new ActionBarViewV2_MembersInjector(
        mMarketplaceResourcesProvider, mLocalizationProvider, mNotificationHubServiceProvider);
  }

  @Override
  public void injectMembers(ActionBarViewV2 instance) {  
    // A null target fails before any provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called again on each injection, so whether instances are shared depends on each
    // provider.
    instance.mMarketplaceResources = mMarketplaceResourcesProvider.get();
    instance.mLocalization = mLocalizationProvider.get();
    instance.mNotificationHubService = mNotificationHubServiceProvider.get();
  }
}
