/*
 * Dagger module that gives the graph the app Context and the DebugService, both looked up from
 * ShopKit and provided once per component.
 */
package com.amazon.mShop.runtimeconfig.di;

import android.content.Context;

import com.amazon.core.services.context.ContextService;
import com.amazon.core.services.debug.DebugService;
import com.amazon.platform.service.ShopKitProvider;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * The app's services that the runtime config graph takes from ShopKit.
 */
@Module
public class RuntimeConfigModule {

  @Provides
  @Singleton
  public Context providesContext() {
    // The application context, so singletons built from it, such as the preferences caches, hold
    // no activity.
    return ShopKitProvider.getService(ContextService.class).getAppContext();
  }

  @Provides
  @Singleton
  public DebugService providesDebugService() {
    return ShopKitProvider.getService(DebugService.class);
  }
}
