/*
 * Singleton-scoped Dagger component from EEResolverModule that injects EEResolverStartup.
 */
package com.amazon.aee.resolver.impl;

import javax.inject.Singleton;

import dagger.Component;

@Singleton
@Component(modules = EEResolverModule.class)
public interface EEResolverComponent {
    void inject(EEResolverStartup eeResolverStartup);
}
