/*
 * Resolves service interface class names to live service objects, creating each one on first
 * request and caching it per registry. A registry built before app start is parked in a static
 * set. AppStartHandler.onAppStarting then sets the ready flag, installs the proxy provider and
 * initializes every parked registry from the extension configuration. Registries built after that
 * point initialize in their constructor. A lookup checks the cache first, then a seeded Lazy
 * initializer, then reflective creation of the configured implementation class, wrapping the
 * result through the proxy provider when one is set. Every lookup or seed before initialization
 * throws ConfigurationException.
 */
package com.amazon.platform.service;

import android.app.Application;
import android.os.Build;

import com.amazon.mShop.latency.EventLogger;
import com.amazon.mShop.latency.LatencyEvent;
import com.amazon.mShop.latency.StartupLatencyLogger;
import com.amazon.platform.extension.ConfigurationElement;
import com.amazon.platform.extension.ConfigurationException;
import com.amazon.platform.extension.RegistryFactory;
import com.amazon.platform.extension.core.AppStartListener;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Implements {@link ServiceRegistry}: manages finding and instantiating services.
 */
final class ServiceRegistryImpl implements ServiceRegistry {
    /**
     * Written only by AppStartHandler under INIT_LOCK; the constructor reads it under the same
     * lock to choose between deferring and initializing at once.
     */
    private static boolean sCanServiceRegistryBeInit = false;
    private static final Object INIT_LOCK = new Object();
    /**
     * Registries waiting for app start; AppStartHandler initializes each one under INIT_LOCK.
     */
    private static Set<ServiceRegistryImpl> sServiceRegistryCollection = new HashSet<>();

    /**
     * Set last in initServiceRegistry(Map), after all maps exist; checkServiceRegistryInit gates
     * every lookup and seed on it.
     */
    private boolean mInitialized;
    /**
     * Keys are interface class names; values are created, possibly proxied, services, plus a
     * directly seeded StartupLatencyLogger.
     */
    private Map mCache;
    private final Object mLock = new Object();
    private Map<String, String> mImplNames;
    /**
     * Seeded initializers, keyed by interface class name; these take precedence over mImplNames
     * when a service is first created.
     */
    private Map<String, Lazy> mInitializers;
    /**
     * Static, so one provider is shared by every registry instance.
     */
    private static IProxyProvider sProxyProvider;

    /**
     * Taking INIT_LOCK here means a registry built while AppStartHandler runs is placed in exactly
     * one path: it is either queued before the set is walked, or initialized directly after the
     * flag is set.
     */
    ServiceRegistryImpl() {
        synchronized (INIT_LOCK) {
            if (!sCanServiceRegistryBeInit) {
                sServiceRegistryCollection.add(this);
            } else {
                initServiceRegistry();
            }
        }
    }

    void initServiceRegistry() {
        //get all services dynamically
        ConfigurationElement[] configs =
                RegistryFactory.getRegistry().
                        getConfigurationElementsFor("com.amazon.service.registration");
        final Map<String, String> implNames = new HashMap<>(configs.length);
        for (ConfigurationElement config : configs) {
            // Only "service" elements register anything; "consumer" elements are accepted and
            // ignored, and any other element name aborts initialization.
            switch (config.getName()) {
                case "service":
                    String serviceApiName = getAttribute(config, "api");
                    String serviceImplName = getAttribute(config, "impl");
                    // put returns the previous value, so if two "service" elements name the same
                    // api, the second put returns the first impl and an exception is thrown.
                    if (implNames.put(serviceApiName, serviceImplName) != null) {
                        throw new ConfigurationException("Duplicate service impl for: '" + serviceApiName + "'");
                    }
                    break;
                case "consumer":
                    // NO-OP
                    break;
                default:
                    throw new ConfigurationException("Invalid service registration configuration: '" + config.getName() + "' was unexpected");
            }
        }

        initServiceRegistry(implNames);
    }

    /**
     * Initializes the registry from a map of service interface names to implementation class names.
     */
    void initServiceRegistry(final Map<String, String> implNames) {
        // The caller's map is used as given, so it is not copied.
        mImplNames = implNames;
        // Concurrent Hash Map is only used from API 24 or later. Otherwise, fallback to using Hash Map
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mInitializers = new ConcurrentHashMap<>();
        } else {
            mInitializers = new HashMap<>();
        }

        // Concurrent Hash Map is only used from API 24 or later. Otherwise, fallback to using Hash Map
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mCache = new ConcurrentHashMap<>(mImplNames.size());
        } else {
            mCache = new HashMap<>(mImplNames.size());
        }

        // Calling this again replaces the maps, which drops every cached service and seeded
        // initializer.
        mInitialized = true;
    }

    private String getAttribute(ConfigurationElement config, String attributeName) {
        String attribute = config.getAttribute(attributeName);
        if (attribute == null) {
            // A missing api or impl attribute is a configuration error rather than a null key or
            // value.
            throw new ConfigurationException("Missing " + attributeName + " attribute");
        }
        return attribute;
    }

    @Override
    public <T> T getService(Class<T> serviceClass) {
        return getServiceImpl(serviceClass);
    }

    @Override
    public <T> T getService(Class<T> serviceClass, int contextFlags) {
        // contextFlags is ignored; both overloads resolve the same way.
        return getServiceImpl(serviceClass);
    }

    private <T> T getServiceImpl(Class<T> serviceClass) {
        // The cast is unchecked, so a cached object of the wrong type only fails with
        // ClassCastException where the caller uses the result.
        return (T) getService(serviceClass.getName());
    }

    private Object getService(String serviceClassName) {
        checkServiceRegistryInit();
        Object service;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Creation is double-checked under mLock, which is reentrant, so a service may look
            // up another service while it is being created.
            service = mCache.get(serviceClassName);
            if (service == null) {
                synchronized (mLock) {
                    service = mCache.get(serviceClassName);
                    if (null == service) {
                        service = initializeService(serviceClassName);
                        // ConcurrentHashMap rejects null values, so an initializer returning null
                        // makes this put throw NullPointerException.
                        mCache.put(serviceClassName, service);
                    }
                }
            }
        } else {
            // Below API 24 the cache is a plain HashMap, so lookup and creation both run under
            // mLock.
            synchronized (mLock) {
                service = mCache.get(serviceClassName);
                if (null == service) {
                    service = initializeService(serviceClassName);
                    // A plain HashMap stores null, so a null service is created again on every
                    // later lookup.
                    mCache.put(serviceClassName, service);
                }
            }
        }
        return service;
    }

    /**
     * Initialize service using appropriate initializer, if provided
     *
     * @param serviceClassName
     * @return newly initialized service
     */
    private Object initializeService(String serviceClassName) {
        Object service;
        // A seeded initializer wins over a registered implementation class for the same name.
        Lazy initializer = mInitializers.get(serviceClassName);

        if (initializer != null) {
            // Creation is timed only when a StartupLatencyLogger is already cached; otherwise a
            // no-op event is used.
            EventLogger.Event event = newLatencyEvent(serviceClassName);
            service = getProxyService(initializer.get(), serviceClassName);
            event.end();
        } else {
            service = instantiateService(serviceClassName);
        }
        return service;
    }

    /**
     * Instantiate the service based on the registered implementation for the given
     * service class name.
     */
    Object instantiateService(String serviceClassName) {
        checkServiceRegistryInit();
        String serviceImplClassName = mImplNames.get(serviceClassName);
        Object service;
        if (serviceImplClassName != null) {
            try {
                EventLogger.Event event = newLatencyEvent(serviceClassName);
                Class serviceImplClass = Class.forName(serviceImplClassName);
                // The implementation class needs an accessible no-arg constructor; reflective
                // failures are rethrown as ConfigurationException carrying the cause.
                service = getProxyService(serviceImplClass.newInstance(), serviceClassName);
                event.end();
            } catch (InstantiationException | IllegalAccessException | ClassNotFoundException e) {
                throw new ConfigurationException("Unable to instantiate ShopKit service " + serviceImplClassName + " for interface " + serviceClassName,
                        e);
            }
        } else {
            // ShopKitProvider.getServiceOrNull turns this exception into a null result.
            throw new ConfigurationException("No implementation registered for " + serviceClassName);
        }
        return service;
    }

    /**
     * Put a lazy initializer for the service.
     */
    @Override
    public <T> void seed(Class<T> serviceClass, Lazy<T> initializer) {
        checkServiceRegistryInit();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The latency logger is created immediately and cached unproxied, because
            // newLatencyEvent reads it only from mCache.
            if (StartupLatencyLogger.class.equals(serviceClass)) {
                // Seed ST logger directly because we won't have an STL instance
                mCache.put(serviceClass.getName(), initializer.get());
            } else {
                // Seeding after a service is already cached has no effect on it, since lookups
                // read the cache before the initializers.
                mInitializers.put(serviceClass.getName(), initializer);
            }
        } else {
            // Below API 24 the maps are plain HashMaps, so writes take mLock like lookups do.
            synchronized (mLock) {
                if (StartupLatencyLogger.class.equals(serviceClass)) {
                    // Seed ST logger directly because we won't have an STL instance
                    mCache.put(serviceClass.getName(), initializer.get());
                } else {
                    mInitializers.put(serviceClass.getName(), initializer);
                }
            }
        }
    }

    EventLogger.Event newLatencyEvent(String serviceName) {
        checkServiceRegistryInit();
        // For example, with a logger cached, service name a.b.Foo starts an event named
        // "ShopKit_a.b.Foo_Instantiate".
        StartupLatencyLogger latencyLogger = (StartupLatencyLogger) mCache.get(StartupLatencyLogger.class.getName());
        return latencyLogger != null
                ? latencyLogger.start("ShopKit_" + serviceName + "_Instantiate")
                : LatencyEvent.NO_OP_EVENT;
    }

    private void checkServiceRegistryInit() {
        if (!mInitialized) {
            throw new ConfigurationException("ServiceRegistryImpl is not fully initialized, call it after ExtensionRegistry is ready");
        }
    }

    /**
     * Only services created after this call are wrapped; services already cached stay as they
     * were.
     */
    static void setProxyProvider(IProxyProvider proxyProvider) {
        sProxyProvider = proxyProvider;
    }

    public static IProxyProvider getProxyProvider() {
        return sProxyProvider;
    }

    /**
     * Without a provider, the service object is returned unchanged.
     */
    private Object getProxyService(Object service, String serviceName) {
        if (sProxyProvider != null) {
            return sProxyProvider.newProxyInstance(service, serviceName);
        } else {
            return service;
        }
    }

    public static final class AppStartHandler implements AppStartListener {
        @Override
        public void onAppStarting(Application app) {
            synchronized (INIT_LOCK) {
                // The flag is set before the set is walked, so any constructor that waits on
                // INIT_LOCK and runs afterwards initializes itself instead of joining the set.
                serviceRegistryIsReady();
                // The provider is installed before any queued registry initializes, so every
                // service those registries create goes through it.
                setProxyProvider(new ShopKitProxyProvider(app.getApplicationContext()));
                for (ServiceRegistryImpl serviceRegistry : sServiceRegistryCollection) {
                    if (serviceRegistry != null) {
                        serviceRegistry.initServiceRegistry();
                    }
                }
            }
        }

        private static void serviceRegistryIsReady() {
            sCanServiceRegistryBeInit = true;
        }
    }
}
