/*
 * Supplies a ShoppingContextUpdaterService by gathering ten dependencies and passing them to
 * AlexaModule.providesShoppingContextUpdaterService. They run from the physical shopping handler
 * and the app view context handler through the webview resolver, screen type, metrics, visual
 * focus and app view capability checker, to three context entity handlers. The constructor or
 * create only stores the module and the ten providers, and nothing is resolved until get() is
 * called. Each get() call resolves every provider and calls the module method anew. Whether the
 * service is shared therefore depends on the providers and the module, not on this class.
 */
package com.amazon.mShop.alexa;

import com.amazon.alexa.mobile.android.AvaPhysicalShoppingHandler;
import com.amazon.alexa.mobile.android.visualfocus.VisualFocusStateContext;
import com.amazon.mShop.alexa.appview.context.AppViewControllerContextHandler;
import com.amazon.mShop.alexa.capability.AppViewCapabilityFeatureChecker;
import com.amazon.mShop.alexa.metrics.MShopMetricsRecorder;
import com.amazon.mShop.alexa.screentypes.ScreenTypeService;
import com.amazon.mShop.alexa.shoppingdevicecontexts.ShoppingContextUpdaterService;
import com.amazon.mShop.alexa.shoppingdevicecontexts.contextentityhandlers.CustomerActivityStateContextEntityHandler;
import com.amazon.mShop.alexa.shoppingdevicecontexts.contextentityhandlers.LocalizationContextEntityHandler;
import com.amazon.mShop.alexa.shoppingdevicecontexts.contextentityhandlers.WebviewContextEntityHandler;
import com.amazon.mShop.alexa.voicefiltering.WebviewResolver;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AlexaModule_ProvidesShoppingContextUpdaterServiceFactory implements Factory<ShoppingContextUpdaterService> {
  /**
   * Module that performs the construction; this factory adds only the null check on its result.
   */
  private final AlexaModule module;

  /**
   * Each provider field maps to one parameter of the module method, in the same order. Adding or
   * reordering a dependency means updating the field, the constructor, create and the argument
   * list in get() together.
   */
  private final Provider<AvaPhysicalShoppingHandler> avaPhysicalShoppingHandlerProvider;

  private final Provider<AppViewControllerContextHandler> appViewControllerContextHandlerProvider;

  private final Provider<WebviewResolver> webviewResolverProvider;

  private final Provider<ScreenTypeService> screenTypeServiceProvider;

  /**
   * The MShopMetricsRecorder this yields is passed as the fifth argument.
   */
  private final Provider<MShopMetricsRecorder> metricsRecorderProvider;

  private final Provider<VisualFocusStateContext> visualFocusStateContextProvider;

  private final Provider<AppViewCapabilityFeatureChecker> appViewCapabilityFeatureCheckerProvider;

  /**
   * The three context entity handler providers supply the last three arguments: webview, then
   * localization, then customer activity state.
   */
  private final Provider<WebviewContextEntityHandler> webviewContextEntityHandlerProvider;

  private final Provider<LocalizationContextEntityHandler> localizationContextEntityHandlerProvider;

  private final Provider<CustomerActivityStateContextEntityHandler> customerActivityStateContextEntityHandlerProvider;

  public AlexaModule_ProvidesShoppingContextUpdaterServiceFactory(AlexaModule module,
      Provider<AvaPhysicalShoppingHandler> avaPhysicalShoppingHandlerProvider,
      Provider<AppViewControllerContextHandler> appViewControllerContextHandlerProvider,
      Provider<WebviewResolver> webviewResolverProvider,
      Provider<ScreenTypeService> screenTypeServiceProvider,
      Provider<MShopMetricsRecorder> metricsRecorderProvider,
      Provider<VisualFocusStateContext> visualFocusStateContextProvider,
      Provider<AppViewCapabilityFeatureChecker> appViewCapabilityFeatureCheckerProvider,
      Provider<WebviewContextEntityHandler> webviewContextEntityHandlerProvider,
      Provider<LocalizationContextEntityHandler> localizationContextEntityHandlerProvider,
      Provider<CustomerActivityStateContextEntityHandler> customerActivityStateContextEntityHandlerProvider) {
    this.module = module;
    this.avaPhysicalShoppingHandlerProvider = avaPhysicalShoppingHandlerProvider;
    this.appViewControllerContextHandlerProvider = appViewControllerContextHandlerProvider;
    this.webviewResolverProvider = webviewResolverProvider;
    this.screenTypeServiceProvider = screenTypeServiceProvider;
    this.metricsRecorderProvider = metricsRecorderProvider;
    this.visualFocusStateContextProvider = visualFocusStateContextProvider;
    this.appViewCapabilityFeatureCheckerProvider = appViewCapabilityFeatureCheckerProvider;
    this.webviewContextEntityHandlerProvider = webviewContextEntityHandlerProvider;
    this.localizationContextEntityHandlerProvider = localizationContextEntityHandlerProvider;
    this.customerActivityStateContextEntityHandlerProvider = customerActivityStateContextEntityHandlerProvider;
  }

  @Override
  public ShoppingContextUpdaterService get() {
    // All ten providers are called left to right in the listed order before the module method
    // runs, so a provider that throws stops the rest and the service is not built. checkNotNull
    // turns a null service into a NullPointerException with the shown message, rather than letting
    // null reach the code that asked for the service.
    return Preconditions.checkNotNull(module.providesShoppingContextUpdaterService(avaPhysicalShoppingHandlerProvider.get(), appViewControllerContextHandlerProvider.get(), webviewResolverProvider.get(), screenTypeServiceProvider.get(), metricsRecorderProvider.get(), visualFocusStateContextProvider.get(), appViewCapabilityFeatureCheckerProvider.get(), webviewContextEntityHandlerProvider.get(), localizationContextEntityHandlerProvider.get(), customerActivityStateContextEntityHandlerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static counterpart of the constructor: it takes the same eleven arguments in the same order
   * and returns a new factory on each call.
   */
  public static Factory<ShoppingContextUpdaterService> create(AlexaModule module,
      Provider<AvaPhysicalShoppingHandler> avaPhysicalShoppingHandlerProvider,
      Provider<AppViewControllerContextHandler> appViewControllerContextHandlerProvider,
      Provider<WebviewResolver> webviewResolverProvider,
      Provider<ScreenTypeService> screenTypeServiceProvider,
      Provider<MShopMetricsRecorder> metricsRecorderProvider,
      Provider<VisualFocusStateContext> visualFocusStateContextProvider,
      Provider<AppViewCapabilityFeatureChecker> appViewCapabilityFeatureCheckerProvider,
      Provider<WebviewContextEntityHandler> webviewContextEntityHandlerProvider,
      Provider<LocalizationContextEntityHandler> localizationContextEntityHandlerProvider,
      Provider<CustomerActivityStateContextEntityHandler> customerActivityStateContextEntityHandlerProvider) {
    return new AlexaModule_ProvidesShoppingContextUpdaterServiceFactory(module, avaPhysicalShoppingHandlerProvider, appViewControllerContextHandlerProvider, webviewResolverProvider, screenTypeServiceProvider, metricsRecorderProvider, visualFocusStateContextProvider, appViewCapabilityFeatureCheckerProvider, webviewContextEntityHandlerProvider, localizationContextEntityHandlerProvider, customerActivityStateContextEntityHandlerProvider);
  }
}
