/*
 * Dagger factory for OpenVisualResponseActionHandler. It holds one provider for each constructor
 * argument, plus a members injector. Each get call asks every provider for a value and builds a
 * new handler with those values. It then runs the members injector on that handler before
 * returning it.
 */
package com.amazon.mShop.alexa.navigation.handlers;

import android.content.Context;

import com.amazon.mShop.alexa.navigation.NavigationManager;
import com.amazon.mShop.alexa.nexus.responsereporting.AlexaResponseNexusReportingUIProvider;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class OpenVisualResponseActionHandler_Factory implements Factory<OpenVisualResponseActionHandler> {
  /**
   * Applied to each handler after construction, to fill any members that the constructor does not
   * set.
   */
  private final MembersInjector<OpenVisualResponseActionHandler> openVisualResponseActionHandlerMembersInjector;

  private final Provider<Context> contextProvider;

  private final Provider<NavigationManager> navigationManagerProvider;

  private final Provider<AlexaResponseNexusReportingUIProvider> alexaResponseReportingUIProvider;

  public OpenVisualResponseActionHandler_Factory(
      MembersInjector<OpenVisualResponseActionHandler> openVisualResponseActionHandlerMembersInjector,
      Provider<Context> contextProvider,
      Provider<NavigationManager> navigationManagerProvider,
      Provider<AlexaResponseNexusReportingUIProvider> alexaResponseReportingUIProvider) {
    this.openVisualResponseActionHandlerMembersInjector = openVisualResponseActionHandlerMembersInjector;
    this.contextProvider = contextProvider;
    this.navigationManagerProvider = navigationManagerProvider;
    this.alexaResponseReportingUIProvider = alexaResponseReportingUIProvider;
  }

  @Override
  public OpenVisualResponseActionHandler get() {
    // The provider values must follow the constructor's parameter order: context, navigation
    // manager, reporting provider. Each call creates a new instance, because this factory caches
    // nothing.
    return MembersInjectors.injectMembers(
        openVisualResponseActionHandlerMembersInjector,
        new OpenVisualResponseActionHandler(
            contextProvider.get(), navigationManagerProvider.get(), alexaResponseReportingUIProvider.get()));
  }

  /**
   * Static entry point that does the same as calling the constructor with these four arguments in
   * the same order.
   */
  public static Factory<OpenVisualResponseActionHandler> create(
      MembersInjector<OpenVisualResponseActionHandler> openVisualResponseActionHandlerMembersInjector,
      Provider<Context> contextProvider,
      Provider<NavigationManager> navigationManagerProvider,
      Provider<AlexaResponseNexusReportingUIProvider> alexaResponseReportingUIProvider) {
    return new OpenVisualResponseActionHandler_Factory(
        openVisualResponseActionHandlerMembersInjector,
        contextProvider,
        navigationManagerProvider,
        alexaResponseReportingUIProvider);
  }
}
