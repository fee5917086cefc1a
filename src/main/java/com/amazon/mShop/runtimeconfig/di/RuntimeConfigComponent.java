/*
 * Dagger component that assembles the runtime config graph from four modules in one singleton
 * scope and fills SSNAPConfigService's injected fields.
 */
package com.amazon.mShop.runtimeconfig.di;

import com.amazon.mShop.runtimeconfig.SSNAPConfigService;
import com.amazon.mobile.ssnap.dagger.DelegateProvider;
import com.amazon.mobile.ssnap.dagger.NetworkModule;
import com.amazon.mobile.ssnap.dagger.SsnapModule;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {
    RuntimeConfigModule.class,
    SsnapModule.class,
    NetworkModule.class,
    DelegateProvider.class
})
public interface RuntimeConfigComponent {
  // Field injection only; SSNAPConfigService calls this from its own constructor.
  void inject(SSNAPConfigService configService);
}
