package com.amazon.mShop.pushnotification.gcm;

import com.amazon.mShop.pushnotification.LoggingUtils;
import com.google.android.gms.iid.InstanceIDListenerService;

/**
 * A simple wrapper, which does the following on token refresh:
 * - triggers the app-specific registration flow with our backend service.
 *
 */
public class MShopInstanceIDListenerService extends InstanceIDListenerService {

    private final LoggingUtils loggingUtils;

    public MShopInstanceIDListenerService() {
        this(LoggingUtils.getInstance());
    }

    /**
     * This constructor takes the LoggingUtils to use. The no-argument one passes the shared
     * instance.
     */
    public MShopInstanceIDListenerService(final LoggingUtils loggingUtils) {
        this.loggingUtils = loggingUtils;
    }

    @Override
    public void onTokenRefresh() {
        // register only starts or schedules the work. The metric below is logged whether or not
        // registration later succeeds.
        MShopGCMRegistrationOrchestrator.register(this);
        loggingUtils.logPmetEvent("Push", "GCM.onTokenRefresh");
    }
}
