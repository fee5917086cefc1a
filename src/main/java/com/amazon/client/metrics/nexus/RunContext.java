package com.amazon.client.metrics.nexus;

import javax.annotation.Nullable;

/**
 * The context that the app runs in (app, device, customer, marketplace, session), which the Nexus
 * client stamps on the events it sends. The app provides it; listeners hear when it changes.
 */
public interface RunContext {

    @Nullable
    String getAppName();

    @Nullable
    String getAppVersion();

    @Nullable
    String getCustomerId();

    @Nullable
    String getDeviceId();

    @Nullable
    String getDeviceModel();

    @Nullable
    String getDeviceType();

    @Nullable
    String getMarketplaceId();

    @Nullable
    String getOsName();

    @Nullable
    String getOsVersion();

    @Nullable
    String getSessionId();

    void addListener(RunContextListener runContextListener);

    /**
     * Tells the listeners that the context changed.
     */
    void updateContext();
}
