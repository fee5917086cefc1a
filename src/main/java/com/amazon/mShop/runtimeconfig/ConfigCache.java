/*
 * Holds configuration strings by namespace in a concurrent map, so several threads can read and
 * fill it at once.
 */
package com.amazon.mShop.runtimeconfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The configurations of this process, by namespace.
 */
@Singleton
public class ConfigCache {

    private final Map<String, String> configs = new ConcurrentHashMap<>();

    @Inject
    public ConfigCache() {
    }

    public String get(final String namespace) {
        return configs.get(namespace);
    }

    public void put(final String namespace, final String config) {
        // ConcurrentHashMap takes no nulls, so a null namespace or config throws here, and get
        // gives null for a namespace never put.
        configs.put(namespace, config);
    }
}
