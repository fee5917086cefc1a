/*
 * Answers link-handling questions for a URI by delegating each one to an injected feature manager,
 * so a URI counts as handleable exactly when that manager returns a feature profile for it.
 */
package com.amazon.mobile.ssnap.linking;

import android.net.Uri;

import com.amazon.mobile.ssnap.api.LaunchManager;
import com.amazon.mobile.ssnap.api.LinkManager;
import com.amazon.mobile.ssnap.dagger.SsnapComponentProvider;
import com.amazon.mobile.ssnap.mshop.featureintegration.MShopFeatureManager;

import javax.inject.Inject;

/**
 * Concrete implementation of the LinkManager
 *
 */
public class LinkManagerImpl implements LinkManager {

    private static final String TAG = LinkManagerImpl.class.getSimpleName();

    @Inject
    MShopFeatureManager mMShopFeatureManager;

    @Inject
    LaunchManager mLaunchManager;

    /**
     * Field injection runs here, so both injected fields are set before any other method can be
     * called.
     */
    public LinkManagerImpl() {
        //Injecting the dependencies
        SsnapComponentProvider.create().getComponent().inject(this);
    }

    @Override
    public boolean canHandleDeepLink(final Uri uri) {
        return  (mMShopFeatureManager.getFeatureProfileForUri(uri) != null);
    }

    @Override
    public boolean canHandleInterceptedLink(Uri uri) {
        // Uses the same test as deep links, so intercepted links and deep links share one rule.
        return  (mMShopFeatureManager.getFeatureProfileForUri(uri) != null);
    }

    @Override
    public String getFeatureNameFromUri(Uri uri) {
        return mMShopFeatureManager.getFeatureNameFromUri(uri);
    }

}
