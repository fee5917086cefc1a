/*
 * Performs the one-time setup of MLS for the app through a lazily created singleton. initialize
 * checks the AppContext and its Context, then builds and subscribes the event metadata provider.
 * It picks the PREPROD endpoint for debuggable builds and PROD otherwise, and registers the global
 * MLS configuration with that metadata. Later calls only log a warning.
 */
package com.amazon.mShop.metrics.mls;

import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.amazon.mls.config.ConfigurationApi;
import com.amazon.mls.config.settings.EndpointStage;
import com.amazon.mls.config.settings.RuntimeSettings;

import dagger.internal.Preconditions;

public class MlsIntegration {

    private static final String TAG = MlsIntegration.class
            .getSimpleName();
    private static final String MSHOP_MLS_APP_ID = "com.amazon.eel.mls.nexus.msh.prod.nexus";

    private MShopEventMetadata mEventMetadata;
    private boolean mIsInitialized = false;

    /**
     * The holder class loads on the first getInstance call, and JVM class initialization ensures
     * the instance is created once.
     */
    private static class InstanceHolder {
        private static final MlsIntegration INSTANCE = new MlsIntegration();
    }

    public static MlsIntegration getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private MlsIntegration() {
    }

    public synchronized void initialize(final AppContext aAppContext) {
        if (isNotInitialized()) {
            Preconditions.checkNotNull(aAppContext);
            Preconditions.checkNotNull(aAppContext.getContext());
            mEventMetadata = new MShopEventMetadata(aAppContext);
            mEventMetadata.subscribeForContextUpdate();


            EndpointStage endpointStage = EndpointStage.PROD;
            if ((aAppContext.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                endpointStage = EndpointStage.PREPROD;
            }

            final RuntimeSettings settings = new RuntimeSettings.Builder(
                    MSHOP_MLS_APP_ID,
                    aAppContext.getContext())
                    .withEndpointStage(endpointStage).build();

            new ConfigurationApi.GlobalInstanceBuilder(settings)
                    .withEventMetadata(mEventMetadata)
                    .buildOnce();

            // The flag is set only after every step succeeds, so an exception earlier leaves it
            // false and a later call runs the setup again.
            mIsInitialized = true;
            Log.i(TAG, "Successfully initialized MLS!");
        } else {
            Log.w(TAG, "Attempted to initialize MLS more than once. Ignoring this attempt!");
        }
    }

    private boolean isNotInitialized() {
        return !mIsInitialized;
    }

}
