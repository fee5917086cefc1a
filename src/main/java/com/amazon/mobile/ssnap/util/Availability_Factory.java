/*
 * Builds a new Availability on each get call and pulls the metrics helper and platform from their
 * providers at that moment, not at construction, so scoping is left to those providers.
 */
package com.amazon.mobile.ssnap.util;

import com.amazon.mobile.ssnap.metrics.SsnapMetricsHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class Availability_Factory implements Factory<Availability> {
    private final Provider<SsnapMetricsHelper> ssnapMetricsHelperProvider;
    private final Provider<SsnapPlatform> ssnapPlatformProvider;

    public Availability_Factory(final Provider<SsnapMetricsHelper> ssnapMetricsHelperProvider, final Provider<SsnapPlatform> ssnapPlatformProvider) {
        this.ssnapMetricsHelperProvider = ssnapMetricsHelperProvider;
        this.ssnapPlatformProvider = ssnapPlatformProvider;
    }

    @Override
    public Availability get() {
        // Nothing is cached here: two get calls give two instances, each with its own cached ABI
        // answer.
        return new Availability(this.ssnapMetricsHelperProvider.get(), this.ssnapPlatformProvider.get());
    }

    public static Factory<Availability> create(final Provider<SsnapMetricsHelper> ssnapMetricsHelperProvider, final Provider<SsnapPlatform> ssnapPlatformProvider) {
        return new Availability_Factory(ssnapMetricsHelperProvider, ssnapPlatformProvider);
    }
}
