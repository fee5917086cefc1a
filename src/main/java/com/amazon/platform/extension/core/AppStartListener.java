package com.amazon.platform.extension.core;

import android.app.Application;

/**
 * Contributed to the com.amazon.platform.core.app-start extension point; runs once when the
 * extension registry is ready at application start.
 */
public interface AppStartListener {
    void onAppStarting(Application app);
}
