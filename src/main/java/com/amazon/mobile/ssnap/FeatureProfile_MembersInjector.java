/*
 * Fills the injected fields of a FeatureProfile from three providers. injectMembers takes a fresh
 * value from each provider on every call and sets all three fields. The static methods set one
 * field each from a given provider.
 */
package com.amazon.mobile.ssnap;

import com.amazon.mobile.ssnap.debug.DebugSettings;
import com.amazon.mobile.ssnap.metrics.SsnapMetricsHelper;
import com.amazon.mobile.ssnap.util.Availability;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FeatureProfile_MembersInjector implements MembersInjector<FeatureProfile>
{
    private final Provider<DebugSettings> mDebugSettingsProvider;
    private final Provider<Availability> mAvailabilityProvider;
    private final Provider<SsnapMetricsHelper> mMetricsHelperProvider;
    
    public FeatureProfile_MembersInjector(Provider<DebugSettings> mDebugSettingsProvider, Provider<Availability> mAvailabilityProvider, Provider<SsnapMetricsHelper> mMetricsHelperProvider)
    {
        // These asserts run only when Java assertions are enabled; otherwise a null provider fails
        // later, at injection time.
        assert (mDebugSettingsProvider != null);
        this.mDebugSettingsProvider = mDebugSettingsProvider;
        assert (mAvailabilityProvider != null);
        this.mAvailabilityProvider = mAvailabilityProvider;
        assert (mMetricsHelperProvider != null);
        this.mMetricsHelperProvider = mMetricsHelperProvider;
    }
    
    public static MembersInjector<FeatureProfile> create(Provider<DebugSettings> mDebugSettingsProvider, Provider<Availability> mAvailabilityProvider, Provider<SsnapMetricsHelper> mMetricsHelperProvider)
    {
        return new FeatureProfile_MembersInjector(mDebugSettingsProvider, mAvailabilityProvider, mMetricsHelperProvider);
    }

    @Override
    public void injectMembers(FeatureProfile instance)
    {
        // A null target is rejected up front with a message instead of failing on the first field
        // write.
        if (instance == null)
        {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each call invokes get() on every provider, so whether instances are shared depends on
        // how the providers are scoped.
        instance.mDebugSettings = mDebugSettingsProvider.get();
        instance.mAvailability = mAvailabilityProvider.get();
        instance.mMetricsHelper = mMetricsHelperProvider.get();
    }
    
    public static void injectMDebugSettings(FeatureProfile instance, Provider<DebugSettings> mDebugSettingsProvider)
    {
        instance.mDebugSettings = mDebugSettingsProvider.get();
    }
    
    public static void injectMAvailability(FeatureProfile instance, Provider<Availability> mAvailabilityProvider)
    {
        instance.mAvailability = mAvailabilityProvider.get();
    }
    
    public static void injectMMetricsHelper(FeatureProfile instance, Provider<SsnapMetricsHelper> mMetricsHelperProvider)
    {
        instance.mMetricsHelper = mMetricsHelperProvider.get();
    }
    
}
