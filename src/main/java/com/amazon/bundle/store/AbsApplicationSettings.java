package com.amazon.bundle.store;

/**
 * The application registered with the bundle store.
 */
public interface AbsApplicationSettings {

    String applicationId();
}
