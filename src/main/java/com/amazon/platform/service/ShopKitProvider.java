package com.amazon.platform.service;

import com.amazon.platform.extension.ConfigurationException;

import java.util.Map;

/**
 * Provides access to shopKit services from the app scope {@link com.amazon.platform.service.ServiceRegistry}
 */
public final class ShopKitProvider {
    /**
     * Volatile for the double-checked creation in getRegistry; all static lookups share this one
     * app-scope registry.
     */
    private static volatile ServiceRegistry sAppScopeRegistry;

    public static <T> T getService(Class<T> serviceClass) {
        return getRegistry().getService(serviceClass);
    }

    @Deprecated
    public static <T> T getService(Class<T> serviceClass, int contextFlags) {
        return getRegistry().getService(serviceClass, contextFlags);
    }

    /**
     * Try getService, return null instead of an exception if the service isn't available
     *
     * @param serviceClass service to access
     * @param <T>          the type of the service
     * @return null if service is not configured
     */
    public static <T> T getServiceOrNull(Class<T> serviceClass) {
        // Only ConfigurationException maps to null: a missing registration, failed instantiation
        // or lookup before app start. Other exceptions from service creation still propagate.
        try {
            return getService(serviceClass);
        } catch (ConfigurationException e) {
            return null;
        }
    }

    /**
     * Seed the service registry for a service with the given lazy initializer
     */
    public <T> void seed(Class<T> serviceClass, Lazy<T> initializer) {
        getRegistry().seed(serviceClass, initializer);
    }

    /**
     * Initializes the app-scope registry from a map of service interface names to implementation
     * class names, instead of from the extension registry.
     */
    public static void initServiceRegistry(Map<String, String> serviceMap) {
        ((ServiceRegistryImpl) getRegistry()).initServiceRegistry(serviceMap);
    }

    /**
     * -1.0 means no proxy provider is installed yet, which is the case before app start.
     */
    public static double getSampleRate() {
        if (ServiceRegistryImpl.getProxyProvider() == null) {
            return -1.0;
        }
        return ServiceRegistryImpl.getProxyProvider().getSampleRate();
    }

    /**
     * A registry created before app start is only parked, so lookups throw until AppStartHandler
     * has run.
     */
    private static ServiceRegistry getRegistry() {
        if (sAppScopeRegistry == null) {
            synchronized (ShopKitProvider.class) {
                if (sAppScopeRegistry == null) {
                    sAppScopeRegistry = new ServiceRegistryImpl();
                }
            }
        }
        return sAppScopeRegistry;
    }
}
