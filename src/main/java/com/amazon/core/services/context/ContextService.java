package com.amazon.core.services.context;

import android.app.Activity;
import android.content.Context;

/**
 * Gives access to the application context and the activity in the foreground.
 */
public interface ContextService {
    /**
     * @return the application context; throws IllegalStateException before the app has started
     */
    Context getAppContext();

    /**
     * @return the resumed activity, or null when none is resumed
     */
    Activity getCurrentActivity();
}
