/*
 * Builds the click-element directive executor by pulling its two dependencies from providers and
 * passing them to AppViewModule.providesClickElementDirectiveExecutor.
 */
package com.amazon.mShop.alexa.appview;

import com.amazon.mShop.alexa.appview.executors.AppViewControllerDirectiveHelper;
import com.amazon.mShop.alexa.appview.executors.ClickElementDirectiveExecutor;
import com.amazon.mShop.alexa.ui.AlexaUILoader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppViewModule_ProvidesClickElementDirectiveExecutorFactory implements Factory<ClickElementDirectiveExecutor> {
  private final Provider<AppViewControllerDirectiveHelper> appViewControllerDirectiveHelperProvider;

  private final Provider<AlexaUILoader> alexaUILoaderProvider;

  public AppViewModule_ProvidesClickElementDirectiveExecutorFactory(
      Provider<AppViewControllerDirectiveHelper> appViewControllerDirectiveHelperProvider,
      Provider<AlexaUILoader> alexaUILoaderProvider) {
    this.appViewControllerDirectiveHelperProvider = appViewControllerDirectiveHelperProvider;
    this.alexaUILoaderProvider = alexaUILoaderProvider;
  }

  @Override
  public ClickElementDirectiveExecutor get() {
    // Both providers are read on every get(), in the order the module method declares its
    // parameters. If the module method returns null, checkNotNull throws a NullPointerException
    // carrying this message instead of passing null on.
    return Preconditions.checkNotNull(
        AppViewModule.providesClickElementDirectiveExecutor(appViewControllerDirectiveHelperProvider.get(), alexaUILoaderProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point that only wraps the two providers; nothing is resolved until get() is
   * called.
   */
  public static Factory<ClickElementDirectiveExecutor> create(
      Provider<AppViewControllerDirectiveHelper> appViewControllerDirectiveHelperProvider,
      Provider<AlexaUILoader> alexaUILoaderProvider) {
    return new AppViewModule_ProvidesClickElementDirectiveExecutorFactory(appViewControllerDirectiveHelperProvider, alexaUILoaderProvider);
  }
}
