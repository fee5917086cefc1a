/*
 * Fills each binding slot inherited from FlingBinding with its platform implementation.
 * FlingFragment later reads bResources for the intercept layout id and bStartup for authentication
 * and image-download setup.
 */
package com.amazon.windowshop.fling;

import android.content.Context;

import com.amazon.mShop.platform.AndroidDataStore;
import com.amazon.windowshop.fling.binding.PlatformMetrics;
import com.amazon.windowshop.fling.binding.PlatformResources;
import com.amazon.windowshop.fling.binding.PlatformSearch;
import com.amazon.windowshop.fling.binding.PlatformStartup;
import com.amazon.windowshop.fling.binding.PlatformTrayActions;
import com.amazon.windowshop.fling.binding.PlatformUIViews;

/**
 * FlingPlatformBinding bindings for Mshop platform.
 */
public class FlingPlatformBinding extends FlingBinding
{
    public FlingPlatformBinding(Context applicationContext)
    {
        this.bStartup = new PlatformStartup();
        // The constructor's context is used only here, to fetch the platform data store for the
        // startup binding.
        this.bStartup.setDataStore(AndroidDataStore.getInstance(applicationContext));
        this.bMetrics = new PlatformMetrics();
        this.bResources = new PlatformResources();
        this.bTrayActions = new PlatformTrayActions();
        this.bSearch = new PlatformSearch();
        this.bUIViews = new PlatformUIViews();
    }
}
