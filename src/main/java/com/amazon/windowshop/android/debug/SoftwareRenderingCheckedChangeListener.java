/*
 * Passes the debug checkbox state straight to WindowshopWebView's static software-rendering
 * setting: checking turns it on and unchecking turns it off, and nothing else is stored.
 */
package com.amazon.windowshop.android.debug;

import android.widget.CompoundButton;

import com.amazon.mShop.android.web.WindowshopWebView;

final class SoftwareRenderingCheckedChangeListener implements CompoundButton.OnCheckedChangeListener{
    final WSDebugSettingsView outer;

    SoftwareRenderingCheckedChangeListener(WSDebugSettingsView outer) {
        this.outer = outer;
    }

    @Override
    public void onCheckedChanged(final CompoundButton compoundButton, final boolean isChecked) {
        WindowshopWebView.setUseSoftwareRendering(isChecked);
    }
}
