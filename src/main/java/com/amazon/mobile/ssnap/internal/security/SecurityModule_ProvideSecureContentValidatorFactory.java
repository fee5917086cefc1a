/*
 * Adapts SecurityModule's provider method to Dagger's Factory interface: each get() resolves the
 * metrics helper from its Provider at call time, passes it to the module, and turns a null result
 * into a NullPointerException with the given message.
 */
package com.amazon.mobile.ssnap.internal.security;

import com.amazon.mobile.ssnap.metrics.SsnapMetricsHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SecurityModule_ProvideSecureContentValidatorFactory implements Factory<SecureContentValidator> {
    private final SecurityModule module;
    private final Provider<SsnapMetricsHelper> ssnapMetricsHelperProvider;

    public SecurityModule_ProvideSecureContentValidatorFactory(SecurityModule module, Provider<SsnapMetricsHelper> ssnapMetricsHelperProvider) {
        this.module = module;
        this.ssnapMetricsHelperProvider = ssnapMetricsHelperProvider;
    }

    @Override
    public SecureContentValidator get() {
        // No caching happens here: each get() calls the module again and so builds a new validator
        // with new suppliers.
        return Preconditions.checkNotNull(module.provideSecureContentValidator(ssnapMetricsHelperProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Static entry point, equivalent to the constructor.
     */
    public static Factory<SecureContentValidator> create(SecurityModule module, Provider<SsnapMetricsHelper> ssnapMetricsHelperProvider) {
        return new SecurityModule_ProvideSecureContentValidatorFactory(module, ssnapMetricsHelperProvider);
    }
}
