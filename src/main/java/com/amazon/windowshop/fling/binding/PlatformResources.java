package com.amazon.windowshop.fling.binding;

import com.amazon.windowshop.R;

/**
 * Bindings for fetching platform specific resource ids
 */
public class PlatformResources implements BindingResources
{
    @Override
    public int getResourceIdSharedInterceptLayout()
    {
        // The intercept layout id this platform supplies to the shared fling code.
        return R.id.fling_intercept_layout;
    }
}
