/*
 * Binds bottom-overlay bar extensions to the bottom_overlay_bar_container view, reusing the base
 * controller's visibility filter, affinity sort and view rebuild.
 */
package com.amazon.mShop.rendering;

import com.amazon.mShop.chrome.R;
import com.amazon.mShop.chrome.extensions.BarExtension;

public class BottomOverlayBarController extends BaseBarController<BarExtension.BottomOverlay> {

    @Override
    public int getRootViewId() {
        return R.id.bottom_overlay_bar_container;
    }

    @Override
    protected Class<BarExtension.BottomOverlay> getBarExtensionClass() {
        return BarExtension.BottomOverlay.class;
    }
}
