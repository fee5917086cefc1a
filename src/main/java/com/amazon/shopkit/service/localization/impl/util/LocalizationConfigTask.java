package com.amazon.shopkit.service.localization.impl.util;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.util.Log;

import com.amazon.core.services.applicationinformation.ApplicationInformation;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.impl.dagger.LocalizationComponentProvider;

import javax.inject.Inject;

/**
 * LocalizationConfigTask is used only for beta builds. It triggers remote localization configuration service
 * calls each time the app moves to the background (ON_STOP).
 *
 * MShop beta builds only.
 */
public class LocalizationConfigTask implements LifecycleObserver  {

    private static final String TAG = LocalizationConfigTask.class.getSimpleName();
    /**
     * Null until the first ON_STOP, then fixed for the life of this observer.
     */
    private Boolean isBeta;

    @Inject
    AppInformation appInfo;

    @Inject
    ConfigRequestTaskFactory configRequestTaskFactory;

    @Inject
    LocalizationConfigRequestClient configRequestClient;

    /**
     * The component is injected only on beta builds and only when the client is still unset.
     * Non-beta builds never touch the component, and fields set beforehand are kept.
     */
    private void init() {
        // beta build detection, done once
        if (isBeta == null) {
            ApplicationInformation appInfo = ShopKitProvider.getService(ApplicationInformation.class);
            isBeta = appInfo.isBetaVersion();

            if (isBeta && (configRequestClient == null)) {
                LocalizationComponentProvider.getComponent().inject(this);
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onEnterForeground() {
        // no action on entering the foreground
    }

    /**
     * On beta builds, every move to the background runs the throttle check. A request goes out
     * only after the interval since the last started call has passed.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onEnterBackground() {
        // make sure beta detection and injection have run
        init();

        // Only call remote configuration service for beta builds
        // only make a call if number of minutes has passed from the last call to the configuration service
        if (isBeta) {
            Log.d(TAG, "MShop moved to foreground. " +
                    "Checking the condition for the call to the config endpoint....");
            if (configRequestClient.shouldCallConfigEndpointPeriodically()) {
                final LocalizationConfigRequestTask localizationConfigRequestTask = configRequestTaskFactory.createConfigRequestTask();
                final String endPointUri = configRequestClient.createEndpointUri(appInfo.getStartType().toString());
                configRequestClient.callConfigEndpoint(endPointUri, localizationConfigRequestTask);
            }
        }
    }

}
