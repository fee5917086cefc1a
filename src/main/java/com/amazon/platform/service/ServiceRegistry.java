/*
 * Declares lookup of services by interface class, and seeding of lazy initializers used by later
 * lookups.
 */
package com.amazon.platform.service;

/**
 * Manages finding and instantiating services.
 */
public interface ServiceRegistry {
    <T> T getService(Class<T> serviceClass);

    @Deprecated
    <T> T getService(Class<T> serviceClass, int contextFlags);

    <T> void seed(Class<T> serviceClass, Lazy<T> initializer);
}
