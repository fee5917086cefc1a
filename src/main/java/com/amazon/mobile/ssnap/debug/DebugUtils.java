package com.amazon.mobile.ssnap.debug;

import com.amazon.mobile.ssnap.clientstore.ClientStore;
import com.amazon.mobile.ssnap.clientstore.filestore.FileStore;
import com.amazon.mobile.ssnap.dagger.SsnapComponentProvider;
import com.amazon.mobile.ssnap.internal.core.CoreManager;
import com.amazon.mobile.ssnap.internal.core.ReactInstanceManagerFactory;
import com.amazon.mobile.ssnap.mshop.featureintegration.FeatureIntegrationFileManager;
import com.amazon.mobile.ssnap.mshop.featureintegration.MShopFeatureManager;

import javax.inject.Inject;
import javax.inject.Named;

/**
 * Class to expose some debug util features
 */
public class DebugUtils {

    @Inject
    ReactInstanceManagerFactory mReactInstanceManagerFactory;

    @Inject
    CoreManager mCoreManager;

    @Inject
    ClientStore mClientStore;

    @Inject
    FeatureIntegrationFileManager mFIFManager;

    @Inject
    MShopFeatureManager mMShopFeatureManager;

    @Inject
    @Named("FeatureIntegFileStore")
    FileStore mFeatureIntegFileStore;

    // Injects the fields from the SSNAP component.
    public DebugUtils() {
        // All @Inject fields are filled during construction, so they are set before any method of
        // this class can run.
        SsnapComponentProvider
                .create()
                .getComponent()
                .inject(this);
    }

    /**
     * Wipe out cached data and reset to startup configuration: resets the feature manager, the
     * client store, the react instance manager factory (then warms the startup features) and the
     * core manager. Should only be used for debugging.
     */
    public void resetSSNAP() {
        // Feature manager and client store are reset first. The react instance manager factory is
        // then reset and its startup features warmed, and the core manager is reset last.
        mMShopFeatureManager.reset();
        mClientStore.reset();
        mReactInstanceManagerFactory.reset();
        mReactInstanceManagerFactory.warmStartupSequenceFeatures();
        mCoreManager.reset();
    }

    /**
     * Wipe out cached data and reset to initial FIF configuration.
     */
    public void resetFeatureIntegrationFile() {
        // The FIF file store is cleared before the FIF manager and feature manager are reset.
        mFeatureIntegFileStore.reset();
        mFIFManager.reset();
        mMShopFeatureManager.reset();
    }
}
