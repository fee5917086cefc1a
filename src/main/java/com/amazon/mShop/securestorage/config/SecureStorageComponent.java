/*
 * Dagger component that fills the injected fields of the secure storage factory and its user,
 * startup and kill-switch listeners from SecureStorageModule's bindings. Its singleton scope lets
 * singleton-bound objects be shared across these four targets.
 */
package com.amazon.mShop.securestorage.config;

import com.amazon.mShop.securestorage.impl.SecureStorageFactoryImpl;
import com.amazon.mShop.securestorage.listener.SecureStorageKillSwitchListener;
import com.amazon.mShop.securestorage.listener.SecureStorageStartupListener;
import com.amazon.mShop.securestorage.listener.SecureStorageUserListener;

import javax.inject.Singleton;

import dagger.Component;

/**
 * Fills the injected fields of secure storage's entry points from {@link SecureStorageModule}.
 */
@Singleton
@Component(modules = SecureStorageModule.class)
public interface SecureStorageComponent {

    /**
     * Fields stay unset until the instance itself is passed to its inject overload.
     */
    void inject(SecureStorageFactoryImpl secureStorageFactoryImpl);

    void inject(SecureStorageUserListener secureStorageUserListener);

    void inject(SecureStorageStartupListener secureStorageStartupListener);

    void inject(SecureStorageKillSwitchListener secureStorageKillSwitchListener);
}
