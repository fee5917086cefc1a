package com.amazon.shopkit;

import com.amazon.android.oma.hub.shopkit.NotificationHubSubComponent;
import com.amazon.android.oma.hub.shopkit.NotificationHubSubComponentImpl;
import com.amazon.mShop.chrome.ChromeShopkitModule;
import com.amazon.mShop.chrome.ChromeShopkitModule_ProvidesImagePrefetcherServiceFactory;
import com.amazon.mShop.chrome.ChromeShopkitModule_ProvidesMenuData2PServiceFactory;
import com.amazon.mShop.chrome.ChromeShopkitModule_ProvidesMenuDataInternalServiceFactory;
import com.amazon.mShop.chrome.ChromeShopkitModule_ProvidesPrimeBenefitsServiceFactory;
import com.amazon.mShop.chrome.ChromeShopkitModule_ProvidesSubnavServiceFactory;
import com.amazon.mShop.chrome.ChromeSubcomponent;
import com.amazon.mShop.chrome.ChromeSubcomponentImpl;
import com.amazon.mShop.chrome.SubnavService;
import com.amazon.mShop.fling.FlingSubComponent;
import com.amazon.mShop.fling.FlingSubComponentImpl;
import com.amazon.mShop.menu.rdc.service.ImagePrefetcherService;
import com.amazon.mShop.menu.rdc.service.MenuData2PService;
import com.amazon.mShop.menu.rdc.service.MenuDataService;
import com.amazon.mShop.navigationmenu.shopkit.NavigationMenuSubcomponent;
import com.amazon.mShop.navigationmenu.shopkit.NavigationMenuSubcomponentImpl;
import com.amazon.mShop.prime.PrimeBenefitsService;
import com.amazon.mShop.weblab.WeblabSubComponent;
import com.amazon.mShop.weblab.WeblabSubComponentImpl;
import com.amazon.mobile.i18n.mash.shopkit.LocalizationServiceSubcomponent;
import com.amazon.mobile.i18n.mash.shopkit.LocalizationServiceSubcomponentImpl;
import com.amazon.shopkit.runtime.ShopKitServiceProvider;
import com.amazon.shopkit.runtime.internal.ShopKitInternalDaggerModule;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * The component holds the modules' service providers (MShopApplication seeds ShopKitProvider from
 * these fields). Each accessor builds a module's subcomponent; ShopKitModuleInitializer finds it by
 * its return type.
 */
public final class DaggerShopKitComponent implements ShopKitComponent {

  private Provider<ShopKitServiceProvider<MenuDataService>> providesMenuDataInternalServiceProvider;
  private Provider<ShopKitServiceProvider<MenuData2PService>> providesMenuData2PServiceProvider;
  private Provider<ShopKitServiceProvider<ImagePrefetcherService>> providesImagePrefetcherServiceProvider;
  private Provider<ShopKitServiceProvider<SubnavService>> providesSubnavServiceProvider;
  private Provider<ShopKitServiceProvider<PrimeBenefitsService>> providesPrimeBenefitsServiceProvider;

  private DaggerShopKitComponent(Builder builder) {
    this.providesMenuDataInternalServiceProvider = DoubleCheck.provider(ChromeShopkitModule_ProvidesMenuDataInternalServiceFactory.create(builder.chromeShopkitModule));
    this.providesMenuData2PServiceProvider = DoubleCheck.provider(ChromeShopkitModule_ProvidesMenuData2PServiceFactory.create(builder.chromeShopkitModule));
    this.providesImagePrefetcherServiceProvider = DoubleCheck.provider(ChromeShopkitModule_ProvidesImagePrefetcherServiceFactory.create(builder.chromeShopkitModule));
    this.providesSubnavServiceProvider = DoubleCheck.provider(ChromeShopkitModule_ProvidesSubnavServiceFactory.create(builder.chromeShopkitModule));
    this.providesPrimeBenefitsServiceProvider = DoubleCheck.provider(ChromeShopkitModule_ProvidesPrimeBenefitsServiceFactory.create(builder.chromeShopkitModule));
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

  public ChromeSubcomponent chromeSubcomponent() {
    return new ChromeSubcomponentImpl();
  }

  public NavigationMenuSubcomponent navigationMenuSubcomponent() {
    return new NavigationMenuSubcomponentImpl();
  }

  public static ShopKitComponent create() {
    return new Builder().build();
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private ChromeShopkitModule chromeShopkitModule;

    private Builder() {
    }

    public Builder chromeShopkitModule(ChromeShopkitModule chromeShopkitModule) {
      this.chromeShopkitModule = Preconditions.checkNotNull(chromeShopkitModule);
      return this;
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
      if (chromeShopkitModule == null) {
        this.chromeShopkitModule = new ChromeShopkitModule();
      }
      return new DaggerShopKitComponent(this);
    }
  }
}
