/*
 * Lazily builds one Mobile Weblab SDK client and keeps it for reuse. Before creating it, every
 * known weblab is registered into the client attributes, since the factory takes those attributes.
 * Treatment overrides are applied only once the client exists. Beta builds target the pilot
 * domain. Session, directed id and marketplace come from the data provider and localization.
 * resetWeblabClient updates an existing client in place and reapplies overrides, so
 * initializeWeblabClient must have run first.
 */
package com.amazon.mShop.core.features.weblab;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.amazon.core.services.applicationinformation.ApplicationInformation;
import com.amazon.core.services.context.ContextService;
import com.amazon.mShop.weblab.WeblabDataProvider;
import com.amazon.mShop.weblab.WeblabTestSupportHelper;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;
import com.amazon.weblab.mobile.IMobileWeblabClient;
import com.amazon.weblab.mobile.MobileWeblabClientFactory;
import com.amazon.weblab.mobile.service.MobileWeblabDomain;
import com.amazon.weblab.mobile.settings.MobileWeblabClientAttributes;
import com.amazon.weblab.mobile.settings.MobileWeblabOS;
import com.amazon.weblab.mobile.settings.MobileWeblabRuntimeConfiguration;
import com.google.common.base.Preconditions;

import java.io.File;

/**
 * A wrapper around Mobile Weblab Sdk client.
 */
class WeblabClient {

    private static final String TAG = WeblabClient.class.getSimpleName();

    /**
     * Null until initializeWeblabClient succeeds. It is volatile so other threads see the assigned
     * client.
     */
    private volatile IMobileWeblabClient mClient;
    private final WeblabTestSupportHelper testSupport;
    private final WeblabRegistry weblabRegistry;

    WeblabClient(
            final WeblabTestSupportHelper testSupport,
            final WeblabRegistry weblabRegistry) {
        Preconditions.checkArgument(testSupport != null, "testSupport is null");
        Preconditions.checkArgument(weblabRegistry != null, "weblabRegistry is null");
        this.testSupport = testSupport;
        this.weblabRegistry = weblabRegistry;
    }

    IMobileWeblabClient getWeblabClient() {
        return mClient;
    }

    /**
     * Only the first call builds a client. Later calls ignore their arguments and return the
     * existing client without reapplying overrides.
     */
    IMobileWeblabClient initializeWeblabClient(String clientId, WeblabDataProvider dataProvider) {
        if (mClient == null) {
            mClient = createClient(clientId, dataProvider);
            // Overrides need a live client to lock and unlock against, so they come after
            // creation.
            weblabRegistry.applyTreatmentOverrides(mClient, dataProvider);
        }
        return mClient;
    }

    private IMobileWeblabClient createClient(String clientId, WeblabDataProvider dataProvider) {
        // Test handlers are registered before the client and its attributes are built.
        testSupport.registerHandlers();

        // Service that will supply app version and build info
        ApplicationInformation appInfo = ShopKitProvider.getService(ApplicationInformation.class);
        String deviceVersionName = appInfo.getVersionName();
        // The SDK level as a string; API level 30 becomes "30".
        String deviceVersion = Integer.toString(Build.VERSION.SDK_INT);

        // Beta builds pass the pilot domain explicitly; other builds use the constructor that
        // takes no domain.
        MobileWeblabClientAttributes clientAttributes = appInfo.isBetaVersion()
                ? new MobileWeblabClientAttributes(clientId, "TorriFenPhone", deviceVersionName,
                MobileWeblabOS.ANDROID, deviceVersion, MobileWeblabDomain.PILOT)
                : new MobileWeblabClientAttributes(clientId, "TorriFenPhone", deviceVersionName,
                        MobileWeblabOS.ANDROID, deviceVersion);

        // If the weblab limit is exceeded this throws, so initializeWeblabClient exits without
        // assigning mClient.
        weblabRegistry.registerWeblabs(clientAttributes);
        Log.i(TAG, "Initialized " + clientAttributes.getWeblabs().size() + " weblabs");

        // Service used to get things like Application context
        ContextService contextService = ShopKitProvider.getService(ContextService.class);

        String sessionId = dataProvider.getSessionId();
        String directedId = dataProvider.getDirectedId();
        Context applicationContext = contextService.getAppContext();
        // getDir creates the private "weblab" directory if needed; its absolute path is the SDK's
        // runtime storage location.
        File weblabDir = applicationContext.getDir("weblab", Context.MODE_PRIVATE);
        return MobileWeblabClientFactory.createMobileWeblabClient(
                clientAttributes,
                new MobileWeblabRuntimeConfiguration(weblabDir.getAbsolutePath()),
                sessionId,
                currentMarketplaceId(),
                directedId,
                applicationContext);
    }

    void resetWeblabClient(final WeblabDataProvider dataProvider) {
        Preconditions.checkArgument(dataProvider != null, "dataProvider is null");
        // Dereferences mClient, so this requires initializeWeblabClient to have set it first.
        mClient.setSessionAndMarketplaceId(dataProvider.getSessionId(), currentMarketplaceId());
        mClient.setDirectedId(dataProvider.getDirectedId());
        weblabRegistry.applyTreatmentOverrides(mClient, dataProvider);
    }

    private String currentMarketplaceId() {
        Localization localization = ShopKitProvider.getService(Localization.class);
        // Read fresh on each call, so a reset picks up a marketplace change.
        return localization.getCurrentMarketplace().getObfuscatedId();
    }
}
