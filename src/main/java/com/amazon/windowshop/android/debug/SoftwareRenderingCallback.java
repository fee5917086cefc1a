/*
 * Receives WindowshopWebView's software-rendering answer and copies it onto the debug screen's
 * checkbox.
 */
package com.amazon.windowshop.android.debug;

import com.amazon.mShop.android.web.WindowshopWebView;

final class SoftwareRenderingCallback implements WindowshopWebView.ShouldForceSoftwareRenderingCallback {
    final WSDebugSettingsView outer;

    SoftwareRenderingCallback(WSDebugSettingsView outer) {
        this.outer = outer;
    }

    @Override
    public void onShouldForceSoftwareRendering(final boolean needForceSoftwareRendering) {
        // The checkbox field stays null until the spinner listener first looks it up.
        if (outer.mWebViewForceSoftwareRendering != null) {
            outer.mWebViewForceSoftwareRendering.setChecked(needForceSoftwareRendering);
        }
    }
}
