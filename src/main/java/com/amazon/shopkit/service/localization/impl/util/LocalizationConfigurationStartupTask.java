/*
 * Sends the localization config request once the app is ready for user interaction at launch. It
 * stores the app version, stamps the first-request time on a fresh install or upgrade, builds the
 * endpoint URI from the start type's short name and executes a LocalizationConfigRequestTask,
 * whose response sets the client's next-call interval. The public constructor takes dependencies
 * from the localization component, while the package-private one accepts them directly, including
 * a prepared task.
 */
package com.amazon.shopkit.service.localization.impl.util;

import android.content.Context;
import android.util.Log;

import com.amazon.client.metrics.thirdparty.AndroidMetricsFactoryImpl;
import com.amazon.core.services.context.ContextService;
import com.amazon.mShop.mozart.MozartDebugPreferences;
import com.amazon.mShop.startup.AppStartupListener;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.impl.dagger.LocalizationComponentProvider;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;

import javax.inject.Inject;

/**
 * A Startup task for making requests to the configuration endpoint. It will
 * only make calls when App launches.
 */
public class LocalizationConfigurationStartupTask extends AppStartupListener {

    private static final String TAG = LocalizationConfigurationStartupTask.class.getSimpleName();

    @Inject
    AppInformation mAppInformation;

    @Inject
    LocalizationConfigRequestClient mConfigRequestClient;

    /**
     * Created on first use and then kept; since an AsyncTask runs only once, one listener instance
     * serves a single launch request.
     */
    private LocalizationConfigRequestTask mRequestTask;


    @SuppressWarnings("WeakerAccess")
    public LocalizationConfigurationStartupTask() {
        LocalizationComponentProvider.getComponent().inject(this);
    }

    LocalizationConfigurationStartupTask(AppInformation appInformation,
                                         LocalizationConfigRequestClient localizationConfigRequestClient,
                                         LocalizationConfigRequestTask requestTask) {
        mAppInformation = appInformation;
        mConfigRequestClient = localizationConfigRequestClient;
        mRequestTask = requestTask;
    }

    /**
     * The task shares the injected client, so its response updates that client's next-call
     * interval.
     */
    private  LocalizationConfigRequestTask localizationConfigRequestTask() {
        if (mRequestTask == null) {
            Context context =
                    ShopKitProvider.getService(ContextService.class).getAppContext();
            mRequestTask =
                    new LocalizationConfigRequestTask(AndroidMetricsFactoryImpl.getInstance(context),
                            new MozartDebugPreferences(), mConfigRequestClient);
        }
        return mRequestTask;
    }

    /**
     * This callback is invoked when app launches to call the application configuration service endpoint.
     */
    @Override
    public void onReadyForUserInteraction() {
        final StartType startType = mAppInformation.getStartType();

        mAppInformation.storeAppVersion();

        // record the config request time on a fresh install or an upgrade
        if (startType == StartType.FreshInstall ||
                startType == StartType.Upgrade) {
            mAppInformation.storeConfigRequestTimeStamp(new Date());
        }

        // The short name is sent here, whereas the background check in LocalizationConfigTask
        // sends toString().
        final String endPointUri =
                mConfigRequestClient.createEndpointUri(startType.getShortName());

        try {

            // Executed directly rather than through callConfigEndpoint, so lastConfigCallTimestamp
            // is not updated.
            localizationConfigRequestTask().execute(new URL(endPointUri));

        } catch (MalformedURLException e) {
            Log.e(TAG, "Malformed LOPR url " + endPointUri, e);
        }
    }
}
