/*
 * Describes this build's ShopKit modules to the runtime through four getters that return static
 * tables built once when the class loads. The registration list pairs each module name with a
 * module instance and the subcomponent interface that DaggerShopKitComponent returns for it. The
 * owner map and the start-up list refer to modules only by those name strings. The names are
 * matched as plain strings, so a mismatch such as "ChromeShopKitModule" against the registered
 * "ChromeShopkitModule" is not caught at compile time.
 */
package com.amazon.shopkit;

import com.amazon.a11y.metrics.dagger.A11yMetricsFramework;
import com.amazon.a11y.metrics.impl.A11yMetricsServiceModule;
import com.amazon.clouddrive.library.module.shopkit.CloudDriveShopKitModule;
import com.amazon.clouddrive.library.module.shopkit.CloudDriveSubComponent;
import com.amazon.android.oma.hub.shopkit.NotificationHubShopKitModule;
import com.amazon.android.oma.hub.shopkit.NotificationHubSubComponent;
import com.amazon.mShop.chrome.ChromeShopkitModule;
import com.amazon.mShop.chrome.ChromeSubcomponent;
import com.amazon.mShop.fling.FlingShopKitModule;
import com.amazon.mShop.fling.FlingSubComponent;
import com.amazon.mShop.navigationmenu.shopkit.NavigationMenuModule;
import com.amazon.mShop.navigationmenu.shopkit.NavigationMenuSubcomponent;
import com.amazon.mShop.listsService.ListsServiceShopKitModule;
import com.amazon.mShop.listsService.ListsServiceSubComponent;
import com.amazon.mShop.sunsetting.SunsetShopKitModule;
import com.amazon.mShop.sunsetting.SunsetSubcomponent;
import com.amazon.mShop.weblab.WeblabShopKitModule;
import com.amazon.mShop.weblab.WeblabSubComponent;
import com.amazon.mobile.i18n.mash.shopkit.LocalizationServiceModule;
import com.amazon.mobile.i18n.mash.shopkit.LocalizationServiceSubcomponent;
import com.amazon.shopkit.runtime.internal.ShopKitModuleBuildInformation;
import com.amazon.shopkit.runtime.internal.ShopKitModuleRegistration;
import com.amazon.shopkit.service.applicationinformation.impl.ApplicationInformationModule;
import com.amazon.shopkit.service.applicationinformation.impl.ApplicationInformationSubcomponent;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.util.List;
import java.util.Map;

public final class ShopKitModuleBuildInformationImpl implements ShopKitModuleBuildInformation {

  /**
   * All three collections are immutable: the modules of the build, the module that owns each
   * service, and the modules initialized on app start. Every caller gets the same instances, and
   * trying to modify them throws UnsupportedOperationException.
   */
  private static final List<ShopKitModuleRegistration> SHOPKIT_MODULE_REGISTRATIONS = ImmutableList.<ShopKitModuleRegistration>builder()
    .add(new ShopKitModuleRegistration("FlingShopKitModule", new FlingShopKitModule(), FlingSubComponent.class))
    .add(new ShopKitModuleRegistration("WeblabShopKitModule", new WeblabShopKitModule(), WeblabSubComponent.class))
    .add(new ShopKitModuleRegistration("LocalizationServiceModule", new LocalizationServiceModule(), LocalizationServiceSubcomponent.class))
    .add(new ShopKitModuleRegistration("NotificationHubShopKitModule", new NotificationHubShopKitModule(), NotificationHubSubComponent.class))
    .add(new ShopKitModuleRegistration("ChromeShopkitModule", new ChromeShopkitModule(), ChromeSubcomponent.class))
    .add(new ShopKitModuleRegistration("NavigationMenuModule", new NavigationMenuModule(), NavigationMenuSubcomponent.class))
    .add(new ShopKitModuleRegistration("ApplicationInformationModule", new ApplicationInformationModule(), ApplicationInformationSubcomponent.class))
    .add(new ShopKitModuleRegistration("A11yMetricsServiceModule", new A11yMetricsServiceModule(), A11yMetricsFramework.class))
    .add(new ShopKitModuleRegistration("ListsServiceShopKitModule", new ListsServiceShopKitModule(), ListsServiceSubComponent.class))
    .add(new ShopKitModuleRegistration("SunsetShopKitModule", new SunsetShopKitModule(), SunsetSubcomponent.class))
    .add(new ShopKitModuleRegistration("CloudDriveShopKitModule", new CloudDriveShopKitModule(), CloudDriveSubComponent.class))
    .build();
  /**
   * Keys are fully qualified service interface names and values are registration names. The nine
   * entries match the nine ShopKitServiceProvider type arguments held by DaggerShopKitComponent,
   * and five of them belong to ChromeShopkitModule. ImmutableMap's build() throws
   * IllegalArgumentException on a duplicate key, so a service listed twice makes class
   * initialization fail. Renaming or moving a service class requires updating its string here.
   */
  private static final Map<String, String> SERVICE_OWNER_MODULES = ImmutableMap.<String, String>builder()
  .put("com.amazon.mShop.menu.rdc.service.MenuDataService", "ChromeShopkitModule")
  .put("com.amazon.mShop.menu.rdc.service.MenuData2PService", "ChromeShopkitModule")
  .put("com.amazon.mShop.menu.rdc.service.ImagePrefetcherService", "ChromeShopkitModule")
  .put("com.amazon.mShop.chrome.SubnavService", "ChromeShopkitModule")
  .put("com.amazon.mShop.prime.PrimeBenefitsService", "ChromeShopkitModule")
  .put("com.amazon.shopkit.service.applicationinformation.ApplicationInformation", "ApplicationInformationModule")
  .put("com.amazon.a11y.metrics.api.A11yMetricsService", "A11yMetricsServiceModule")
  .put("com.amazon.mShop.listsService.ListsService", "ListsServiceShopKitModule")
  .put("com.amazon.mShop.sunsetting.control.api.Sunset", "SunsetShopKitModule")
  .build();

  /**
   * Seven of the eleven registered modules, kept in the order listed.
   * ApplicationInformationModule, WeblabShopKitModule, LocalizationServiceModule and
   * ListsServiceShopKitModule are not included.
   */
  private static final List<String> MODULES_TO_BE_INITIALIZED_ON_APP_START = ImmutableList.<String>builder()
    .add("FlingShopKitModule")
    .add("NotificationHubShopKitModule")
    .add("ChromeShopkitModule")
    .add("NavigationMenuModule")
    .add("A11yMetricsServiceModule")
    .add("SunsetShopKitModule")
    .add("CloudDriveShopKitModule")
    .build();

  /**
   * The module instances in this list are created once at class load and are separate objects from
   * the defaults that DaggerShopKitComponent.Builder creates.
   */
  @Override
  public List<ShopKitModuleRegistration> getShopKitModuleRegistrations() {
    return SHOPKIT_MODULE_REGISTRATIONS;
  }

  /**
   * Returns the class object, not an instance; nothing here constructs the component.
   */
  @Override
  public Class<?> getDaggerGeneratedComponentClass() {
    return DaggerShopKitComponent.class;
  }

  @Override
  public Map<String, String> getServiceOwnerModules() {
    return SERVICE_OWNER_MODULES;
  }

  @Override
  public List<String> getModulesToBeInitializedOnAppStart() {
    return MODULES_TO_BE_INITIALIZED_ON_APP_START;
  }
}
