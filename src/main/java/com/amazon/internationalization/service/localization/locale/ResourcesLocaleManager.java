package com.amazon.internationalization.service.localization.locale;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Sets the locale of a context's resources, so that its strings come in the app's language.
 */
public final class ResourcesLocaleManager {
    private ResourcesLocaleManager() {
    }

    public static void updateContextLocale(final Context context, final Locale locale) {
        final Resources resources = context.getResources();
        final Configuration configuration = new Configuration(resources.getConfiguration());
        if (locale.equals(configuration.locale)) {
            return;
        }
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
