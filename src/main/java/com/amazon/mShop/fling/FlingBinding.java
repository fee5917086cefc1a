package com.amazon.mShop.fling;

import com.amazon.mShop.fling.binding.BindingActivityHelpers;
import com.amazon.mShop.fling.binding.BindingDeviceType;
import com.amazon.mShop.fling.binding.BindingMetrics;
import com.amazon.mShop.fling.binding.BindingSearch;
import com.amazon.mShop.fling.binding.BindingStartup;
import com.amazon.mShop.fling.binding.BindingTrayActions;
import com.amazon.mShop.fling.binding.BindingUIViews;
import com.amazon.mShop.fling.binding.PlatformResources;

/**
 * Holds the application's runtime bindings of Fling. Any field left unset is null, and callers read the fields
 * directly.
 */
public class FlingBinding {
    public BindingStartup bStartup;
    public BindingUIViews bUIViews;
    public BindingSearch bSearch;
    public BindingTrayActions bTrayActions;
    public BindingMetrics bMetrics;
    public PlatformResources bResources;
    public BindingDeviceType bDeviceType;
    public BindingActivityHelpers bActivityHelpers;

    /**
     * Whether Fling is turned on for this app.
     */
    public boolean isFeatureEnabled() {
        return false;
    }
}
