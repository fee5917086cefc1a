package com.amazon.silk.silo;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Utility for launching Activity intents for a Silo shortcut.
 */
public class SiloLauncher {
    /**
     * Extra keys read by the receiving Silo activity by name; changing one means that activity no
     * longer finds the value.
     */
    static final String SILO_INTENT_TITLE = "title";
    static final String SILO_INTENT_URL = "url";
    static final String SILO_INTENT_IDENTIFIER = "identifier";

    private static final String SILK_PACKAGE = "com.amazon.cloud9";
    private static final String SILK_SILO_ACTIVITY = "com.amazon.slate.silo.SiloLauncherActivity";
    private static final String SILK_SILO_ACTION = "com.amazon.cloud9.action.LAUNCH_SILO";

    /**
     * Create an intent for opening a Silk Silo Activity. If the site in the
     * Activity meta data is not valid, then this method will return null.
     * @param activityMetaData The meta data Bundle received in an Activity
     *                         declared in an AndroidManifest.xml file.
     * @return A new Intent for the Silo activity, or null if the site is invalid.
     */
    public static Intent createSilkSiloIntent(Bundle activityMetaData) {
        Intent result = null;
        SiloSite site = SiloSite.createFrom(activityMetaData);
        if (site != null) {
            // The explicit component means only Silk's Silo activity can handle this intent; if it
            // is absent, startActivity throws ActivityNotFoundException.
            result = new Intent(SILK_SILO_ACTION);
            // The Silo is always handled by Silk's Silo launcher activity
            result.setComponent(new ComponentName(SILK_PACKAGE, SILK_SILO_ACTIVITY));
            // Sends the prefixed title, e.g. "News" becomes "Amazon Silk: News".
            result.putExtra(SILO_INTENT_TITLE, site.getPresentableTitle());
            result.putExtra(SILO_INTENT_URL, site.getUrl());
            result.putExtra(SILO_INTENT_IDENTIFIER, site.getIdentifier());

            // Each Silo site runs in its own document task
            result.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            // NEW_DOCUMENT alone reuses an existing task whose intent matches; adding
            // MULTIPLE_TASK starts a new task on every launch.
            result.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        }
        return result;
    }

    /**
     * Creates an intent to display a Web browser. This is intended as a fallback
     * if the SiloLauncherActivity cannot be found.
     * @param activityMetaData The meta data Bundle received in an Activity
     *                         declared in an AndroidManifest.xml file.
     * @return An Intent that can launch a Web browser, or null if the meta
     *         data is invalid.
     */
    public static Intent createSilkWebIntent(Bundle activityMetaData) {
        Intent result = null;
        SiloSite site = SiloSite.createFrom(activityMetaData);
        if (site != null) {
            // No component is set, so any app that handles VIEW for this http or https URL may
            // open it.
            result = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(site.getUrl()));
        }
        return result;
    }
}
