package com.amazon.mobile.ssnap.internal.core;

import bolts.Task;

import com.amazon.mobile.ssnap.clientstore.delegate.ManifestListener;

import java.util.UUID;

import javax.annotation.Nullable;

/**
 * Creates or provides lookup for core
 */
public interface CoreManager {

    /**
     * Constructs the Core to execute the capabilities of an SSNAP feature,
     * or returns an already existing one for the given id or shared feature name.
     * @param  id The unique identifier of the core, may be null
     * @param  name the feature name
     * @param  manifestListener A delegate used to handle the manifest
     * @param  listener the lifecycle listener added to the core
     * @return Task An Async Task containing a Core for the requested feature.
     */
    Task<Core> getCoreForFeature(UUID id, String name,
                                 @Nullable ManifestListener manifestListener,
                                 Core.LifecycleListener listener);

    /**
     * Constructs the Core definition so a debug bridge can be enabled.
     * @param  name The name of the feature to create a debug bridge for.
     * @return Task An Async Task containing a Core for the requested feature.
     */
    Task<Core> provideDebugCore(String name);

    /**
     * Reset the manager
     */
    void reset();

}
