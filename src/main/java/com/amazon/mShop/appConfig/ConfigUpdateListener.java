package com.amazon.mShop.appConfig;

/**
 * Told by AppConfig when the config of a component that it listens to has been updated.
 */
public interface ConfigUpdateListener {

    void configUpdated(String componentKey);
}
