package com.amazon.platform.context;

import android.app.Application;
import android.content.ContextWrapper;

/**
 * The application context as handed out by the context service.
 */
class AppContextWrapper extends ContextWrapper {
    AppContextWrapper(final Application application) {
        super(application);
    }
}
