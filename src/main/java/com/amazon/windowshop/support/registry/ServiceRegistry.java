package com.amazon.windowshop.support.registry;

import java.util.HashMap;
import java.util.Map;

/**
 * The app-wide registry of shared services by name, such as the fling tutorial's video cache ("FLING_CACHE_MANAGER").
 */
public final class ServiceRegistry {

    private static final ServiceRegistry INSTANCE = new ServiceRegistry();

    private final Map<String, Object> mServices = new HashMap<String, Object>();

    private ServiceRegistry() {
    }

    public static ServiceRegistry getInstance() {
        return INSTANCE;
    }

    /** Registers the service under the name, in the place of any registered before. */
    public synchronized void register(String name, Object service) {
        mServices.put(name, service);
    }

    /** The service registered under the name, or null. */
    public synchronized Object getService(String name) {
        return mServices.get(name);
    }
}
