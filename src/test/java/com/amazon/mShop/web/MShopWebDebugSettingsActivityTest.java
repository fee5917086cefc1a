/*
 * Builds the settings screen through its full create, start and resume cycle and clicks the
 * sandbox button. It then reads the intent that Robolectric recorded rather than launching it. The
 * class name check pins the target, and resolving the intent through the package manager checks
 * that the manifest declares that screen.
 */
package com.amazon.mShop.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.amazon.mShop.android.lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The debug menu's HTML settings screen, started as the menu starts it, leads to the HTML sandbox screen that the
 * manifest declares.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MShopWebDebugSettingsActivityTest {

    @Test
    public void sandboxButtonOpensTheSandboxScreen() {
        final Intent start = new Intent(RuntimeEnvironment.getApplication(), MShopWebDebugSettingsActivity.class);
        final MShopWebDebugSettingsActivity activity =
                Robolectric.buildActivity(MShopWebDebugSettingsActivity.class, start).setup().get();

        activity.findViewById(R.id.html_sandbox_button).performClick();

        // Robolectric records started activities instead of running them; this returns the one the
        // click asked for, or null if the click started nothing.
        final Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.amazon.mShop.web.DebugHtmlSandboxSettingsActivity", next.getComponent().getClassName());
        assertNotNull(activity.getPackageManager().resolveActivity(next, 0));
    }
}
