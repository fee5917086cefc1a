package com.amazon.mShop.runtimeconfig;

import com.amazon.core.services.debug.DebugService;
import com.amazon.mShop.runtimeconfig.api.RuntimeConfigNotFoundException;
import com.amazon.mShop.runtimeconfig.api.RuntimeConfigService;
import com.amazon.mShop.runtimeconfig.di.RuntimeConfigComponentProvider;

import javax.inject.Inject;

/**
 * The registered RuntimeConfigService: a configuration is answered by a debug override of its
 * namespace, else by the remote configuration, else by the one the app ships with.
 */
public class SSNAPConfigService implements RuntimeConfigService {

    @Inject
    LocalConfigProvider localConfigProvider;

    @Inject
    RemoteConfigProvider remoteConfigProvider;

    @Inject
    DebugService debugService;

    public SSNAPConfigService() {
        RuntimeConfigComponentProvider.getComponent().inject(this);
    }

    @Override
    public String getConfig(final String namespace) throws RuntimeConfigNotFoundException {
        final String override = debugService.getValue(String.class, namespace, null);
        if (override != null) {
            return override;
        }
        try {
            return remoteConfigProvider.getConfig(namespace);
        } catch (final RuntimeConfigNotFoundException e) {
            return localConfigProvider.getConfig(namespace);
        }
    }
}
