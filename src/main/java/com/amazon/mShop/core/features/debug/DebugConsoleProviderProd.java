/*
 * Debug console whose launch request does nothing, whatever context it is given.
 */
package com.amazon.mShop.core.features.debug;

import android.content.Context;

import com.amazon.core.services.debug.DebugConsole;

public class DebugConsoleProviderProd implements DebugConsole {
    @Override
    public void launchDebugConsole(Context context) {
        // no-op
    }
}
