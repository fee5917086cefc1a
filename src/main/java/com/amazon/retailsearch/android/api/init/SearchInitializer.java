package com.amazon.retailsearch.android.api.init;

import android.content.Context;

/**
 * Performs initialization tasks for using the Search Library.
 */
public interface SearchInitializer {
    /**
     * Performs initial configuration using default configuration options.
     *
     * @param context The context of the initialization. Typically, this is the {@link android.app.Activity}'s or {@link android.app.Application}'s context.
     */
    public void initialize(Context context);

    /**
     * Performs configuration using the settings specified.
     *
     * @param context  The context of the initialization. Typically, this is the {@link android.app.Activity}'s or {@link android.app.Application}'s context.
     * @param settings The settings containing the site settings for this initialization attempt.
     * @see #initialize(Context)
     * @see RetailSearchInitSettings
     */
    public void initialize(final Context context, final RetailSearchInitSettings settings);

    /**
     * Resets the initialization state.
     */
    public void reset();
}
