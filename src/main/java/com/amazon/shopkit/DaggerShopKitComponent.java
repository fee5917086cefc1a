/*
 * Wires the app's dependency graph in the shape Dagger generates. A Builder collects module
 * instances and fills in defaults for most unset ones, and the private constructor turns each
 * module factory method into a provider field. The nine service fields are each memoized with
 * DoubleCheck, so each module method runs at most once per component and only when first
 * requested. The accessor methods then create a fresh subcomponent on each call, and only two of
 * them receive state from this component, the application provider. Calls go in order: builder
 * setters, then build(), then accessors.
 */
package com.amazon.shopkit;

import android.app.Application;

import com.amazon.a11y.metrics.api.A11yMetricsService;
import com.amazon.a11y.metrics.dagger.A11yMetricsFramework;
import com.amazon.a11y.metrics.dagger.A11yMetricsFrameworkImpl;
import com.amazon.a11y.metrics.impl.A11yMetricsServiceModule;
import com.amazon.clouddrive.library.module.shopkit.CloudDriveSubComponent;
import com.amazon.clouddrive.library.module.shopkit.CloudDriveSubComponentImpl;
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
import com.amazon.mShop.listsService.ListsService;
import com.amazon.mShop.listsService.ListsServiceShopKitModule;
import com.amazon.mShop.listsService.ListsServiceShopKitModule_ProvidesListsServiceFactory;
import com.amazon.mShop.listsService.ListsServiceSubComponent;
import com.amazon.mShop.listsService.ListsServiceSubComponentImpl;
import com.amazon.mShop.menu.rdc.service.ImagePrefetcherService;
import com.amazon.mShop.menu.rdc.service.MenuData2PService;
import com.amazon.mShop.menu.rdc.service.MenuDataService;
import com.amazon.mShop.navigationmenu.shopkit.NavigationMenuSubcomponent;
import com.amazon.mShop.navigationmenu.shopkit.NavigationMenuSubcomponentImpl;
import com.amazon.mShop.prime.PrimeBenefitsService;
import com.amazon.mShop.sunsetting.SunsetShopKitModule;
import com.amazon.mShop.sunsetting.SunsetSubcomponent;
import com.amazon.mShop.sunsetting.SunsetSubcomponentImpl;
import com.amazon.mShop.sunsetting.control.api.Sunset;
import com.amazon.mShop.weblab.WeblabSubComponent;
import com.amazon.mShop.weblab.WeblabSubComponentImpl;
import com.amazon.mobile.i18n.mash.shopkit.LocalizationServiceSubcomponent;
import com.amazon.mobile.i18n.mash.shopkit.LocalizationServiceSubcomponentImpl;
import com.amazon.shopkit.runtime.ShopKitServiceProvider;
import com.amazon.shopkit.runtime.internal.ShopKitInternalDaggerModule;
import com.amazon.shopkit.service.applicationinformation.ApplicationInformation;
import com.amazon.shopkit.service.applicationinformation.impl.ApplicationInformationModule;
import com.amazon.shopkit.service.applicationinformation.impl.ApplicationInformationModule_ProvidesApplicationInformationFactory;
import com.amazon.shopkit.service.applicationinformation.impl.ApplicationInformationSubcomponent;
import com.amazon.shopkit.service.applicationinformation.impl.ApplicationInformationSubcomponentImpl;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * The component holds the modules' service providers (MShopApplication seeds ShopKitProvider from
 * these fields). Each accessor builds a module's subcomponent; ShopKitModuleInitializer finds it by
 * its return type.
 */
public final class DaggerShopKitComponent implements ShopKitComponent {

  /**
   * The constructor fills each of these fields once. The first get() invokes the module's factory
   * method, and later calls return that same ShopKitServiceProvider, even across threads, through
   * DoubleCheck's locking.
   */
  private Provider<ShopKitServiceProvider<MenuDataService>> providesMenuDataInternalServiceProvider;
  private Provider<ShopKitServiceProvider<MenuData2PService>> providesMenuData2PServiceProvider;
  private Provider<ShopKitServiceProvider<ImagePrefetcherService>> providesImagePrefetcherServiceProvider;
  private Provider<ShopKitServiceProvider<SubnavService>> providesSubnavServiceProvider;
  private Provider<ShopKitServiceProvider<PrimeBenefitsService>> providesPrimeBenefitsServiceProvider;
  private Provider<ShopKitServiceProvider<ApplicationInformation>> providesApplicationInformationProvider;
  private Provider<ShopKitServiceProvider<A11yMetricsService>> providesA11yMetricsProvider;
  private Provider<ShopKitServiceProvider<ListsService>> providesListsServiceProvider;
  private Provider<ShopKitServiceProvider<Sunset>> providesSunsetProvider;
  /**
   * Unlike the service fields, this one is not wrapped in DoubleCheck, so every get() calls
   * providesApplication() again on the internal module.
   */
  private Provider<Application> providesApplicationProvider;

  /**
   * Only providers are created here and no module method runs yet, so services are built lazily on
   * first use. The five chrome providers all read from the one ChromeShopkitModule instance taken
   * from the builder.
   */
  private DaggerShopKitComponent(Builder builder) {
    this.providesMenuDataInternalServiceProvider = DoubleCheck.provider(ChromeShopkitModule_ProvidesMenuDataInternalServiceFactory.create(builder.chromeShopkitModule));
    this.providesMenuData2PServiceProvider = DoubleCheck.provider(ChromeShopkitModule_ProvidesMenuData2PServiceFactory.create(builder.chromeShopkitModule));
    this.providesImagePrefetcherServiceProvider = DoubleCheck.provider(ChromeShopkitModule_ProvidesImagePrefetcherServiceFactory.create(builder.chromeShopkitModule));
    this.providesSubnavServiceProvider = DoubleCheck.provider(ChromeShopkitModule_ProvidesSubnavServiceFactory.create(builder.chromeShopkitModule));
    this.providesPrimeBenefitsServiceProvider = DoubleCheck.provider(ChromeShopkitModule_ProvidesPrimeBenefitsServiceFactory.create(builder.chromeShopkitModule));
    this.providesApplicationInformationProvider = DoubleCheck.provider(ApplicationInformationModule_ProvidesApplicationInformationFactory.create(builder.applicationInformationModule));
    // Copying the module into a final local makes the lambda capture the module rather than the
    // builder, so later changes to the builder do not reach this component.
    final A11yMetricsServiceModule a11yMetricsServiceModule = builder.a11yMetricsServiceModule;
    this.providesA11yMetricsProvider = DoubleCheck.provider(() -> a11yMetricsServiceModule.providesA11yMetrics());
    this.providesListsServiceProvider = DoubleCheck.provider(ListsServiceShopKitModule_ProvidesListsServiceFactory.create(builder.listsServiceShopKitModule));
    final SunsetShopKitModule sunsetShopKitModule = builder.sunsetShopKitModule;
    this.providesSunsetProvider = DoubleCheck.provider(() -> sunsetShopKitModule.providesSunset());
    final ShopKitInternalDaggerModule shopKitInternalDaggerModule = builder.shopKitInternalDaggerModule;
    // build() supplies no default for this module, so if its setter was never called the lambda
    // captures null and its first get() throws NullPointerException.
    this.providesApplicationProvider = () -> shopKitInternalDaggerModule.providesApplication();
  }

  /**
   * Each accessor returns a new object on every call, so two calls give two distinct
   * subcomponents. The no-argument ones receive nothing from this component.
   */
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

  /**
   * Passes the provider itself rather than an Application, so the subcomponent resolves the
   * application only when it calls get().
   */
  public ApplicationInformationSubcomponent applicationInformationSubcomponent() {
    return new ApplicationInformationSubcomponentImpl(providesApplicationProvider);
  }

  /**
   * Shares the same provider as applicationInformationSubcomponent, so both read the application
   * from the same internal module.
   */
  public A11yMetricsFramework a11yMetricsFramework() {
    return new A11yMetricsFrameworkImpl(providesApplicationProvider);
  }

  public ListsServiceSubComponent listsServiceSubComponent() {
    return new ListsServiceSubComponentImpl();
  }

  public SunsetSubcomponent sunsetSubcomponent() {
    return new SunsetSubcomponentImpl();
  }

  public CloudDriveSubComponent cloudDriveSubComponent() {
    return new CloudDriveSubComponentImpl();
  }

  /**
   * Same as builder().build() with every module defaulted; the internal module is left unset here,
   * which matters for the application provider.
   */
  public static ShopKitComponent create() {
    return new Builder().build();
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each module field stays null until its setter runs; build() replaces five of them with
   * defaults.
   */
  public static final class Builder {
    private ChromeShopkitModule chromeShopkitModule;
    private ApplicationInformationModule applicationInformationModule;
    private A11yMetricsServiceModule a11yMetricsServiceModule;
    private ListsServiceShopKitModule listsServiceShopKitModule;
    private SunsetShopKitModule sunsetShopKitModule;
    private ShopKitInternalDaggerModule shopKitInternalDaggerModule;

    private Builder() {
    }

    public Builder chromeShopkitModule(ChromeShopkitModule chromeShopkitModule) {
      // dagger's checkNotNull throws NullPointerException on a null argument, so a null module
      // fails here instead of silently falling back to the default in build().
      this.chromeShopkitModule = Preconditions.checkNotNull(chromeShopkitModule);
      return this;
    }

    public Builder applicationInformationModule(ApplicationInformationModule applicationInformationModule) {
      this.applicationInformationModule = Preconditions.checkNotNull(applicationInformationModule);
      return this;
    }

    public Builder a11yMetricsServiceModule(A11yMetricsServiceModule a11yMetricsServiceModule) {
      this.a11yMetricsServiceModule = Preconditions.checkNotNull(a11yMetricsServiceModule);
      return this;
    }

    public Builder listsServiceShopKitModule(ListsServiceShopKitModule listsServiceShopKitModule) {
      this.listsServiceShopKitModule = Preconditions.checkNotNull(listsServiceShopKitModule);
      return this;
    }

    public Builder sunsetShopKitModule(SunsetShopKitModule sunsetShopKitModule) {
      this.sunsetShopKitModule = Preconditions.checkNotNull(sunsetShopKitModule);
      return this;
    }

    /**
     * The subcomponents take the application from it.
     */
    public Builder shopKitInternalDaggerModule(ShopKitInternalDaggerModule shopKitInternalDaggerModule) {
      this.shopKitInternalDaggerModule = Preconditions.checkNotNull(shopKitInternalDaggerModule);
      return this;
    }

    /**
     * Only checks the argument for null and returns without storing it, so this module contributes
     * nothing to the built component.
     */
    @Deprecated
    public Builder shopKitOptionalServicesDaggerModule(ShopKitOptionalServicesDaggerModule shopKitOptionalServicesDaggerModule) {
      Preconditions.checkNotNull(shopKitOptionalServicesDaggerModule);
      return this;
    }

    /**
     * Defaults are written back into the builder, so calling build() twice reuses the same module
     * instances but yields separate components with separately memoized providers.
     */
    public ShopKitComponent build() {
      if (chromeShopkitModule == null) {
        this.chromeShopkitModule = new ChromeShopkitModule();
      }
      if (applicationInformationModule == null) {
        this.applicationInformationModule = new ApplicationInformationModule();
      }
      if (a11yMetricsServiceModule == null) {
        this.a11yMetricsServiceModule = new A11yMetricsServiceModule();
      }
      if (listsServiceShopKitModule == null) {
        this.listsServiceShopKitModule = new ListsServiceShopKitModule();
      }
      if (sunsetShopKitModule == null) {
        this.sunsetShopKitModule = new SunsetShopKitModule();
      }
      // The constructor reads every module field from the builder at this point, so reusing the
      // builder afterwards does not affect this component.
      return new DaggerShopKitComponent(this);
    }
  }
}
