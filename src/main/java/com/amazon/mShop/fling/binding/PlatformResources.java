package com.amazon.mShop.fling.binding;

import com.amazon.mShop.R;

/**
 * Bindings for fetching platform specific resource ids.
 */
public class PlatformResources {

    /**
     * Returns the platform's id for the shared intercept layout.
     */
    public int getResourceIdSharedInterceptLayout() {
        return R.id.fling_intercept_layout;
    }
}
