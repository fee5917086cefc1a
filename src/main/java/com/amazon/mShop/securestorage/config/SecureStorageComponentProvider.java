/*
 * Keeps one lazily created component for the process; the synchronized getter makes concurrent
 * first callers share a single instance.
 */
package com.amazon.mShop.securestorage.config;

public class SecureStorageComponentProvider {

    private static SecureStorageComponent secureStorageComponent;

    public static synchronized SecureStorageComponent getComponent() {
        if (secureStorageComponent == null) {
            secureStorageComponent = DaggerSecureStorageComponent.create();
        }
        return secureStorageComponent;
    }
}
