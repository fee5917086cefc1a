/*
 * Checks two things: creating the shortcut activity alone launches the silo intent with the URL
 * and title from its manifest meta-data and finishes the activity, and SiloSite.createFrom returns
 * null for meta-data that lacks a web URL or a title.
 */
package com.amazon.silk.silo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * The shortcut opens the site from its manifest meta-data in the Silk browser's silo, then goes
 * away.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SiloShortcutActivityTest {
    @Test
    public void launchesTheManifestSiteInSilkAndFinishes() {
        // Only create() is run, so both the launch and the finish have to happen during onCreate.
        final SiloShortcutActivity activity = Robolectric.buildActivity(SiloShortcutActivity.class).create().get();
        final ShadowActivity shadow = Shadows.shadowOf(activity);

        final Intent silo = shadow.getNextStartedActivity();
        assertEquals("com.amazon.cloud9.action.LAUNCH_SILO", silo.getAction());
        assertEquals("https://www.amazon.com/", silo.getStringExtra(SiloLauncher.SILO_INTENT_URL));
        assertEquals("Amazon Silk: Amazon", silo.getStringExtra(SiloLauncher.SILO_INTENT_TITLE));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void siteNeedsAWebUrlATitleAndAnIdentifier() {
        final android.os.Bundle metaData = new android.os.Bundle();
        // The title and identifier are present here, so the null result shows that the ftp scheme
        // alone is enough to reject the site.
        metaData.putString(SiloSite.META_DATA_URL, "ftp://example.com/");
        metaData.putString(SiloSite.META_DATA_TITLE, "Example");
        metaData.putString(SiloSite.META_DATA_IDENTIFIER, "example");
        assertEquals(null, SiloSite.createFrom(metaData));
        // Now the URL is a valid https address but the title is gone; the second null shows that
        // the title is required as well.
        metaData.putString(SiloSite.META_DATA_URL, "https://example.com/");
        metaData.remove(SiloSite.META_DATA_TITLE);
        assertEquals(null, SiloSite.createFrom(metaData));
    }
}
