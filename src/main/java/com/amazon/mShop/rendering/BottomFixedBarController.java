/*
 * Binds bottom-fixed bar extensions to the bottom_fixed_bar_container view, reusing the base
 * controller's visibility filter, affinity sort and view rebuild.
 */
package com.amazon.mShop.rendering;

import com.amazon.mShop.chrome.R;
import com.amazon.mShop.chrome.extensions.BarExtension;

public class BottomFixedBarController extends BaseBarController<BarExtension.BottomFixed> {

    @Override
    public int getRootViewId() {
        return R.id.bottom_fixed_bar_container;
    }

    @Override
    protected Class<BarExtension.BottomFixed> getBarExtensionClass() {
        return BarExtension.BottomFixed.class;
    }
}
