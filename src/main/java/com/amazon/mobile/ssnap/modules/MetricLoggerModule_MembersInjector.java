/*
 * Fills the six @Inject fields of a MetricLoggerModule from Dagger providers. create builds one
 * injector from six providers. When injection is requested, injectMembers pulls one object from
 * each provider and assigns it to the matching field. The static inject methods each set a single
 * field from a given provider. Whether a get() returns a shared or a fresh object depends on the
 * provider's scope, not on this class.
 */
package com.amazon.mobile.ssnap.modules;

import com.amazon.client.metrics.thirdparty.MetricsFactory;
import com.amazon.mobile.ssnap.debug.Debuggability;
import com.amazon.mobile.ssnap.metrics.ClickStreamMetricEventParser;
import com.amazon.mobile.ssnap.metrics.MetricEventParser;
import com.amazon.mobile.ssnap.metrics.NexusMetricEventParser;
import com.amazon.mobile.ssnap.metrics.SsnapMetricsHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MetricLoggerModule_MembersInjector implements MembersInjector<MetricLoggerModule> {

    /**
     * One provider per injected field, held for the injector's lifetime, so every injectMembers
     * call asks the providers again instead of reusing earlier results.
     */
    private final Provider<MetricsFactory> mMetricsFactoryProvider;
    private final Provider<MetricEventParser> mMetricsEventParserProvider;
    private final Provider<ClickStreamMetricEventParser> mClickStreamMetricEventParserProvider;
    private final Provider<NexusMetricEventParser> mNexusMetricEventParserProvider;
    private final Provider<Debuggability> mDebuggabilityProvider;
    private final Provider<SsnapMetricsHelper> mSsnapMetricsHelperProvider;


    /**
     * Only stores the providers; nothing is fetched from them until injectMembers runs.
     */
    public MetricLoggerModule_MembersInjector(final Provider<MetricsFactory> metricsFactoryProvider,
                                              final Provider<MetricEventParser> metricsEventParserProvider,
                                              Provider<ClickStreamMetricEventParser> clickStreamMetricEventParserProvider,
                                              final Provider<NexusMetricEventParser> mNexusMetricEventParser,
                                              final Provider<Debuggability> debuggabilityProvider,
                                              final Provider<SsnapMetricsHelper> ssnapMetricsHelperProvider) {
        this.mMetricsFactoryProvider = metricsFactoryProvider;
        this.mMetricsEventParserProvider = metricsEventParserProvider;
        this.mClickStreamMetricEventParserProvider = clickStreamMetricEventParserProvider;
        this.mNexusMetricEventParserProvider = mNexusMetricEventParser;
        this.mDebuggabilityProvider = debuggabilityProvider;
        this.mSsnapMetricsHelperProvider = ssnapMetricsHelperProvider;
    }

    public static MembersInjector<MetricLoggerModule> create(
            final Provider<MetricsFactory> metricsFactoryProvider,
            final Provider<MetricEventParser> metricsEventParserProvider,
            final Provider<ClickStreamMetricEventParser> clickStreamMetricEventParserProvider,
            final Provider<NexusMetricEventParser> nexusMetricEventParserProvider,
            final Provider<Debuggability> debuggabilityProvider,
            final Provider<SsnapMetricsHelper> ssnapMetricsHelperProvider) {
        // Forwards the six providers unchanged and in the same order as the constructor's
        // parameters.
        return new MetricLoggerModule_MembersInjector(
                metricsFactoryProvider,
                metricsEventParserProvider,
                clickStreamMetricEventParserProvider,
                nexusMetricEventParserProvider,
                debuggabilityProvider,
                ssnapMetricsHelperProvider
        );
    }

    @Override
    public void injectMembers(final MetricLoggerModule instance) {
        // Rejects a null target with an explicit message before any provider is asked for a value.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Fields are assigned in declaration order with one get() each; if a provider throws,
        // earlier fields keep their new values and later ones are left as they were.
        instance.mMetricsFactory = mMetricsFactoryProvider.get();
        instance.mMetricsEventParser = mMetricsEventParserProvider.get();
        instance.mClickStreamMetricEventParser = mClickStreamMetricEventParserProvider.get();
        instance.mNexusMetricEventParser = mNexusMetricEventParserProvider.get();
        instance.mDebuggability = mDebuggabilityProvider.get();
        instance.mSsnapMetricsHelper = mSsnapMetricsHelperProvider.get();
    }

    /**
     * Sets only mMetricsFactory; the other five fields keep whatever value they already had.
     */
    public static void injectMMetricsFactory(MetricLoggerModule instance, Provider<MetricsFactory> metricsFactoryProvider) {
        instance.mMetricsFactory = metricsFactoryProvider.get();
    }

    public static void injectMMetricsEventParser(MetricLoggerModule instance, Provider<MetricEventParser> metricsEventParserProvider) {
        instance.mMetricsEventParser = metricsEventParserProvider.get();
    }

    public static void injectMClickStreamMetricEventParser(MetricLoggerModule instance,
            Provider<ClickStreamMetricEventParser> clickStreamMetricEventParserProvider) {
        instance.mClickStreamMetricEventParser = clickStreamMetricEventParserProvider.get();
    }

    public static void injectMNexusMetricEventParser(MetricLoggerModule instance, Provider<NexusMetricEventParser> nexusMetricEventParserProvider) {
        instance.mNexusMetricEventParser = nexusMetricEventParserProvider.get();
    }

    public static void injectMDebuggability(MetricLoggerModule instance, Provider<Debuggability> debuggabilityProvider) {
        instance.mDebuggability = debuggabilityProvider.get();
    }

    public static void injectMSsnapMetricsHelper(MetricLoggerModule instance, Provider<SsnapMetricsHelper> ssnapMetricsHelperProvider) {
        instance.mSsnapMetricsHelper = ssnapMetricsHelperProvider.get();
    }

}
