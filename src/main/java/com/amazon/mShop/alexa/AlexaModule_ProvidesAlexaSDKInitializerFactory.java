/*
 * Builds the AlexaSDKInitializer through a dagger Factory that holds an AlexaModule and twenty-six
 * providers. The constructor and the static create method only store these references, so no
 * dependency is resolved until get() runs. On each get() every provider is asked for its value in
 * a fixed order, the results go to the module's providesAlexaSDKInitializer, and a null result is
 * rejected. The factory caches nothing between calls, so each get() resolves every provider again
 * and calls the module method again; any reuse of instances comes from how the providers
 * themselves behave.
 */
package com.amazon.mShop.alexa;

import com.amazon.alexa.mobile.android.AlexaShoppingContextHandler;
import com.amazon.alexa.mobile.android.AvaPhysicalShoppingHandler;
import com.amazon.alexa.sdk.AlexaLauncherService;
import com.amazon.alexa.sdk.metrics.MetricTimerService;
import com.amazon.alexa.sdk.orchestration.handler.ProductKnowledgeContextHandler;
import com.amazon.alexa.sdk.primitives.alexaclient.AlexaClient;
import com.amazon.mShop.alexa.a4a.A4AMigrationHandler;
import com.amazon.mShop.alexa.appview.context.AppViewControllerContextHandler;
import com.amazon.mShop.alexa.appview.handlers.ClickElementDirectiveHandler;
import com.amazon.mShop.alexa.appview.handlers.GoToPageDirectiveHandler;
import com.amazon.mShop.alexa.appview.handlers.GoToVisitedPageDirectiveHandler;
import com.amazon.mShop.alexa.appview.handlers.OpenVisualResponseDirectiveHandler;
import com.amazon.mShop.alexa.appview.handlers.ScrollDirectiveHandler;
import com.amazon.mShop.alexa.appview.handlers.SearchDirectiveHandler;
import com.amazon.mShop.alexa.config.ConfigService;
import com.amazon.mShop.alexa.listeners.AlexaInitializerHandler;
import com.amazon.mShop.alexa.listeners.AlexaSDKInitializer;
import com.amazon.mShop.alexa.localapplication.MShopLocalApplicationActionHandler;
import com.amazon.mShop.alexa.metrics.MShopMetricsRecorder;
import com.amazon.mShop.alexa.onboarding.OnboardingService;
import com.amazon.mShop.alexa.sdk.common.context.ContextProviderRegistryService;
import com.amazon.mShop.alexa.showpreview.ShowPreviewActionHandler;
import com.amazon.mShop.alexa.ssnap.SsnapHelper;
import com.amazon.mShop.alexa.ssnap.listeners.permissionsdashboard.PermissionsSsnapEventHandler;
import com.amazon.mShop.alexa.wakeword.WakewordHelper;
import com.amazon.mShop.alexa.wakeword.celebrity.CelebrityPersonalityService;
import com.amazon.mShop.alexa.wakeword.celebrity.personalities.PersonalityHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Implements dagger's Factory so callers obtain an AlexaSDKInitializer only through get(); the
 * class is final and every field is final, so an instance needs no setup beyond construction and
 * can serve repeated get() calls.
 */
public final class AlexaModule_ProvidesAlexaSDKInitializerFactory implements Factory<AlexaSDKInitializer> {
  /**
   * Module whose providesAlexaSDKInitializer does the actual construction; this factory never
   * builds the initializer itself, it only gathers the arguments for that method.
   */
  private final AlexaModule module;

  /**
   * Each provider field is read only in get(), where its value fills one argument of the module
   * method; the fields are declared in the same order as those arguments are passed.
   */
  private final Provider<ConfigService> configServiceProvider;

  private final Provider<WakewordHelper> wakewordHelperProvider;

  private final Provider<CelebrityPersonalityService> celebrityPersonalityServiceProvider;

  private final Provider<PersonalityHandler> personalityHandlerProvider;

  private final Provider<PermissionsSsnapEventHandler> permissionsSsnapEventHandlerProvider;

  private final Provider<AlexaLauncherService> alexaLauncherServiceProvider;

  private final Provider<SsnapHelper> ssnapHelperProvider;

  /**
   * ContextProviderRegistryService is also taken by the shopping context handler factory in this
   * package; whether both receive the same instance depends only on the providers handed to each
   * factory.
   */
  private final Provider<A4AMigrationHandler> a4AMigrationHandlerProvider;

  private final Provider<MShopLocalApplicationActionHandler> mShopLocalApplicationActionHandlerProvider;

  private final Provider<ShowPreviewActionHandler> showPreviewActionHandlerProvider;

  private final Provider<OnboardingService> onboardingServiceProvider;

  /**
   * The six directive handler providers, from ClickElement through Search, sit together here and
   * are resolved one after another in get().
   */
  private final Provider<ClickElementDirectiveHandler> clickElementDirectiveHandlerProvider;

  private final Provider<GoToPageDirectiveHandler> goToPageDirectiveHandlerProvider;

  private final Provider<GoToVisitedPageDirectiveHandler> goToVisitedPageDirectiveHandlerProvider;

  private final Provider<OpenVisualResponseDirectiveHandler> openVisualResponseDirectiveHandlerProvider;

  private final Provider<ScrollDirectiveHandler> scrollDirectiveHandlerProvider;

  private final Provider<SearchDirectiveHandler> searchDirectiveHandlerProvider;

  /**
   * Because Java evaluates arguments left to right, the AlexaClient is obtained only after all
   * directive handlers have been resolved, so any side effect of building those handlers happens
   * first.
   */
  private final Provider<AlexaClient> alexaClientProvider;

  private final Provider<ContextProviderRegistryService> contextProviderRegistryServiceProvider;

  private final Provider<MetricTimerService> metricTimerServiceProvider;

  private final Provider<MShopMetricsRecorder> metricsRecorderProvider;

  private final Provider<ProductKnowledgeContextHandler> productKnowledgeContextHandlerProvider;

  private final Provider<AvaPhysicalShoppingHandler> avaPhysicalShoppingHandlerProvider;

  /**
   * The shopping context handler arrives through its own provider; its factory appears in this
   * package and itself needs a ContextProviderRegistryService, which this factory also receives
   * directly.
   */
  private final Provider<AlexaShoppingContextHandler> alexaShoppingContextHandlerProvider;

  private final Provider<AppViewControllerContextHandler> appViewControllerContextHandlerProvider;

  private final Provider<AlexaInitializerHandler> alexaInitializerHandlerProvider;

  /**
   * Stores the module and every provider without calling any of them and without null checks; a
   * null provider surfaces only later, as a NullPointerException when get() dereferences it.
   */
  public AlexaModule_ProvidesAlexaSDKInitializerFactory(AlexaModule module,
      Provider<ConfigService> configServiceProvider,
      Provider<WakewordHelper> wakewordHelperProvider,
      Provider<CelebrityPersonalityService> celebrityPersonalityServiceProvider,
      Provider<PersonalityHandler> personalityHandlerProvider,
      Provider<PermissionsSsnapEventHandler> permissionsSsnapEventHandlerProvider,
      Provider<AlexaLauncherService> alexaLauncherServiceProvider,
      Provider<SsnapHelper> ssnapHelperProvider,
      Provider<A4AMigrationHandler> a4AMigrationHandlerProvider,
      Provider<MShopLocalApplicationActionHandler> mShopLocalApplicationActionHandlerProvider,
      Provider<ShowPreviewActionHandler> showPreviewActionHandlerProvider,
      Provider<OnboardingService> onboardingServiceProvider,
      Provider<ClickElementDirectiveHandler> clickElementDirectiveHandlerProvider,
      Provider<GoToPageDirectiveHandler> goToPageDirectiveHandlerProvider,
      Provider<GoToVisitedPageDirectiveHandler> goToVisitedPageDirectiveHandlerProvider,
      Provider<OpenVisualResponseDirectiveHandler> openVisualResponseDirectiveHandlerProvider,
      Provider<ScrollDirectiveHandler> scrollDirectiveHandlerProvider,
      Provider<SearchDirectiveHandler> searchDirectiveHandlerProvider,
      Provider<AlexaClient> alexaClientProvider,
      Provider<ContextProviderRegistryService> contextProviderRegistryServiceProvider,
      Provider<MetricTimerService> metricTimerServiceProvider,
      Provider<MShopMetricsRecorder> metricsRecorderProvider,
      Provider<ProductKnowledgeContextHandler> productKnowledgeContextHandlerProvider,
      Provider<AvaPhysicalShoppingHandler> avaPhysicalShoppingHandlerProvider,
      Provider<AlexaShoppingContextHandler> alexaShoppingContextHandlerProvider,
      Provider<AppViewControllerContextHandler> appViewControllerContextHandlerProvider,
      Provider<AlexaInitializerHandler> alexaInitializerHandlerProvider) {
    // Plain assignments into final fields, so these references stay fixed for the factory's
    // lifetime and every get() reads the same module and providers.
    this.module = module;
    this.configServiceProvider = configServiceProvider;
    this.wakewordHelperProvider = wakewordHelperProvider;
    this.celebrityPersonalityServiceProvider = celebrityPersonalityServiceProvider;
    this.personalityHandlerProvider = personalityHandlerProvider;
    this.permissionsSsnapEventHandlerProvider = permissionsSsnapEventHandlerProvider;
    this.alexaLauncherServiceProvider = alexaLauncherServiceProvider;
    this.ssnapHelperProvider = ssnapHelperProvider;
    this.a4AMigrationHandlerProvider = a4AMigrationHandlerProvider;
    this.mShopLocalApplicationActionHandlerProvider = mShopLocalApplicationActionHandlerProvider;
    this.showPreviewActionHandlerProvider = showPreviewActionHandlerProvider;
    this.onboardingServiceProvider = onboardingServiceProvider;
    this.clickElementDirectiveHandlerProvider = clickElementDirectiveHandlerProvider;
    this.goToPageDirectiveHandlerProvider = goToPageDirectiveHandlerProvider;
    this.goToVisitedPageDirectiveHandlerProvider = goToVisitedPageDirectiveHandlerProvider;
    this.openVisualResponseDirectiveHandlerProvider = openVisualResponseDirectiveHandlerProvider;
    this.scrollDirectiveHandlerProvider = scrollDirectiveHandlerProvider;
    this.searchDirectiveHandlerProvider = searchDirectiveHandlerProvider;
    this.alexaClientProvider = alexaClientProvider;
    this.contextProviderRegistryServiceProvider = contextProviderRegistryServiceProvider;
    this.metricTimerServiceProvider = metricTimerServiceProvider;
    this.metricsRecorderProvider = metricsRecorderProvider;
    this.productKnowledgeContextHandlerProvider = productKnowledgeContextHandlerProvider;
    this.avaPhysicalShoppingHandlerProvider = avaPhysicalShoppingHandlerProvider;
    this.alexaShoppingContextHandlerProvider = alexaShoppingContextHandlerProvider;
    this.appViewControllerContextHandlerProvider = appViewControllerContextHandlerProvider;
    this.alexaInitializerHandlerProvider = alexaInitializerHandlerProvider;
  }

  /**
   * Each call resolves all twenty-six providers again and invokes the module method exactly once,
   * returning whatever it builds; the factory keeps no reference to the result.
   */
  @Override
  public AlexaSDKInitializer get() {
    // Arguments are evaluated left to right, so providers are called from configService down to
    // alexaInitializerHandler; if any provider throws, the later providers and the module method
    // are never called. If the module method returns null, checkNotNull throws a
    // NullPointerException carrying the message below instead of handing null to the caller.
    return Preconditions.checkNotNull(
        module.providesAlexaSDKInitializer(
            configServiceProvider.get(),
            wakewordHelperProvider.get(),
            celebrityPersonalityServiceProvider.get(),
            personalityHandlerProvider.get(),
            permissionsSsnapEventHandlerProvider.get(),
            alexaLauncherServiceProvider.get(),
            ssnapHelperProvider.get(),
            a4AMigrationHandlerProvider.get(),
            mShopLocalApplicationActionHandlerProvider.get(),
            showPreviewActionHandlerProvider.get(),
            onboardingServiceProvider.get(),
            clickElementDirectiveHandlerProvider.get(),
            goToPageDirectiveHandlerProvider.get(),
            goToVisitedPageDirectiveHandlerProvider.get(),
            openVisualResponseDirectiveHandlerProvider.get(),
            scrollDirectiveHandlerProvider.get(),
            searchDirectiveHandlerProvider.get(),
            alexaClientProvider.get(),
            contextProviderRegistryServiceProvider.get(),
            metricTimerServiceProvider.get(),
            metricsRecorderProvider.get(),
            productKnowledgeContextHandlerProvider.get(),
            avaPhysicalShoppingHandlerProvider.get(),
            alexaShoppingContextHandlerProvider.get(),
            appViewControllerContextHandlerProvider.get(),
            alexaInitializerHandlerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point that does the same as calling the constructor with these arguments in this
   * order; it returns the Factory interface type, so callers depend only on get().
   */
  public static Factory<AlexaSDKInitializer> create(AlexaModule module,
      Provider<ConfigService> configServiceProvider,
      Provider<WakewordHelper> wakewordHelperProvider,
      Provider<CelebrityPersonalityService> celebrityPersonalityServiceProvider,
      Provider<PersonalityHandler> personalityHandlerProvider,
      Provider<PermissionsSsnapEventHandler> permissionsSsnapEventHandlerProvider,
      Provider<AlexaLauncherService> alexaLauncherServiceProvider,
      Provider<SsnapHelper> ssnapHelperProvider,
      Provider<A4AMigrationHandler> a4AMigrationHandlerProvider,
      Provider<MShopLocalApplicationActionHandler> mShopLocalApplicationActionHandlerProvider,
      Provider<ShowPreviewActionHandler> showPreviewActionHandlerProvider,
      Provider<OnboardingService> onboardingServiceProvider,
      Provider<ClickElementDirectiveHandler> clickElementDirectiveHandlerProvider,
      Provider<GoToPageDirectiveHandler> goToPageDirectiveHandlerProvider,
      Provider<GoToVisitedPageDirectiveHandler> goToVisitedPageDirectiveHandlerProvider,
      Provider<OpenVisualResponseDirectiveHandler> openVisualResponseDirectiveHandlerProvider,
      Provider<ScrollDirectiveHandler> scrollDirectiveHandlerProvider,
      Provider<SearchDirectiveHandler> searchDirectiveHandlerProvider,
      Provider<AlexaClient> alexaClientProvider,
      Provider<ContextProviderRegistryService> contextProviderRegistryServiceProvider,
      Provider<MetricTimerService> metricTimerServiceProvider,
      Provider<MShopMetricsRecorder> metricsRecorderProvider,
      Provider<ProductKnowledgeContextHandler> productKnowledgeContextHandlerProvider,
      Provider<AvaPhysicalShoppingHandler> avaPhysicalShoppingHandlerProvider,
      Provider<AlexaShoppingContextHandler> alexaShoppingContextHandlerProvider,
      Provider<AppViewControllerContextHandler> appViewControllerContextHandlerProvider,
      Provider<AlexaInitializerHandler> alexaInitializerHandlerProvider) {
    // Arguments are passed through untouched in the constructor's parameter order, so nothing is
    // resolved at creation time.
    return new AlexaModule_ProvidesAlexaSDKInitializerFactory(module, configServiceProvider, wakewordHelperProvider, celebrityPersonalityServiceProvider, personalityHandlerProvider, permissionsSsnapEventHandlerProvider, alexaLauncherServiceProvider, ssnapHelperProvider, a4AMigrationHandlerProvider, mShopLocalApplicationActionHandlerProvider, showPreviewActionHandlerProvider, onboardingServiceProvider, clickElementDirectiveHandlerProvider, goToPageDirectiveHandlerProvider, goToVisitedPageDirectiveHandlerProvider, openVisualResponseDirectiveHandlerProvider, scrollDirectiveHandlerProvider, searchDirectiveHandlerProvider, alexaClientProvider, contextProviderRegistryServiceProvider, metricTimerServiceProvider, metricsRecorderProvider, productKnowledgeContextHandlerProvider, avaPhysicalShoppingHandlerProvider, alexaShoppingContextHandlerProvider, appViewControllerContextHandlerProvider, alexaInitializerHandlerProvider);
  }
}
