/*
 * Calls HomeActivity.goHome with the application context and takes the started intent from the
 * application's shadow. It then builds the home screen from that intent and checks the URL its web
 * view loaded against the mobile service URL.
 */
package com.amazon.windowshop.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.amazon.windowshop.R;
import com.amazon.windowshop.TabletAppRunner;
import com.amazon.windowshop.util.WSAppUtils;
import com.amazon.windowshop.web.WebFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Going home (as the browse screen does from its top department) opens the tablet home page of the mobile service
 * in a fresh task.
 */
@RunWith(TabletAppRunner.class)
public class HomeActivityTest {
    @Test
    public void goingHomeOpensTheHomePage() {
        final Application app = RuntimeEnvironment.getApplication();
        HomeActivity.goHome(app);
        final Intent home = shadowOf(app).getNextStartedActivity();
        // Masking with both flags checks that each one is set while allowing other flags. Starting
        // an activity from an application context needs FLAG_ACTIVITY_NEW_TASK in any case.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                home.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));

        final HomeActivity screen = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        final WebFragment page = (WebFragment) screen.getFragmentManager().findFragmentById(R.id.web_fragment);
        final Uri url = Uri.parse(shadowOf(page.getWebView()).getLastLoadedUrl());
        final Uri service = Uri.parse(WSAppUtils.getMobileServiceUrl(app));
        // Only the authority and the last path segment are compared, so the scheme, earlier
        // segments and query are free to differ.
        assertEquals(service.getAuthority(), url.getAuthority());
        assertEquals("tablet-browse", url.getLastPathSegment());
    }
}
