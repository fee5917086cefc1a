package com.amazon.core.services.debug;

import android.content.Context;

/**
 * Opens the app's debug console. The build registers its provider for this service.
 */
public interface DebugConsole {
    void launchDebugConsole(Context context);
}
