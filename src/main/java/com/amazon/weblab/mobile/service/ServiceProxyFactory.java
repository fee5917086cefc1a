package com.amazon.weblab.mobile.service;

import com.amazon.weblab.mobile.settings.IMobileWeblabClientAttributes;
import com.amazon.weblab.mobile.settings.IMobileWeblabRuntimeConfiguration;

/**
 * Creates the proxy a client talks to the service through.
 */
public final class ServiceProxyFactory {
    private ServiceProxyFactory() {
    }

    /**
     * @param listener told when a trigger finds that the service assigned another treatment
     * @return a proxy that splits requests whose URI is too long
     */
    public static IServiceProxy createServiceProxy(ITriggerRequestListener listener,
            IMobileWeblabClientAttributes attributes, IMobileWeblabRuntimeConfiguration configuration) {
        return new ServiceProxySplittingWeblabs(new ServiceProxy(listener, attributes, configuration),
                attributes.getIdentifier());
    }
}
