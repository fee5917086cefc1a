/*
 * Startup task that registers the feature profiles from the injected Configuration with the link
 * manager. Registration happens at most once per process, and only while the feature is reported
 * available.
 */
package com.amazon.mobile.ssnap.startup;

import bolts.Task;

import com.amazon.mobile.ssnap.internal.Configuration;
import com.amazon.mobile.ssnap.linking.LinkManagerImpl;
import com.amazon.mobile.ssnap.shopkit.SsnapShopKitModule;
import com.amazon.mobile.ssnap.util.Availability;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.annotation.Nonnull;
import javax.inject.Inject;

/**
 * Register all SSNAP feature profiles.
 */
public class FeatureRegistrationStartupTask extends TimedStartupTask {

    public static final String ID = "SSNAP-" + FeatureRegistrationStartupTask.class.getSimpleName();
    /**
     * The flag is static, so it is shared by every instance; a task created again later in the
     * same process will not register a second time.
     */
    private static final AtomicBoolean sRegistered = new AtomicBoolean(false);

    @Inject
    Availability mAvailability;
    @Inject
    Configuration mConfiguration;
    @Inject
    LinkManagerImpl mLinkManager;

    public FeatureRegistrationStartupTask(@Nonnull final Task.TaskCompletionSource durationCompletionSource) {
        super(durationCompletionSource);
    }

    @Override
    public void applyTimed() {
        SsnapShopKitModule.getSubcomponent().inject(this);

        // Order matters here: compareAndSet only runs after isAvailable() returns true. An
        // unavailable run therefore leaves the flag false, and a later available run can still
        // register.
        if (mAvailability.isAvailable() && sRegistered.compareAndSet(false, true)) {
            mLinkManager.registerFeatureProfiles(mConfiguration.getFeatureProfiles());
        }
    }
}
