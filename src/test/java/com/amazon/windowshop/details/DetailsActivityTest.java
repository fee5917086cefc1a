package com.amazon.windowshop.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.amazon.windowshop.R;
import com.amazon.windowshop.TabletAppRunner;
import com.amazon.windowshop.home.HomeLauncherActivity;
import com.amazon.windowshop.util.WSAppUtils;
import com.amazon.windowshop.web.WebFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The tablet app opened for an item (an asin in the launch intent) shows that item's detail page: the launcher hands
 * the intent to the details screen, which loads the item's page from the mobile service with its ref marker.
 */
@RunWith(TabletAppRunner.class)
public class DetailsActivityTest {
    @Test
    public void anItemLaunchOpensItsDetailPage() {
        final Application app = RuntimeEnvironment.getApplication();
        final Intent launch = new Intent(app, HomeLauncherActivity.class).putExtra("asin", "B00TEST123").putExtra("ref", "SR_1_3");
        final HomeLauncherActivity launcher = Robolectric.buildActivity(HomeLauncherActivity.class, launch).setup().get();
        final Intent details = shadowOf(launcher).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertTrue(launcher.isFinishing());

        final DetailsActivity screen = Robolectric.buildActivity(DetailsActivity.class, details).setup().get();
        final WebFragment page = (WebFragment) screen.getFragmentManager().findFragmentById(R.id.web_fragment);
        final String url = shadowOf(page.getWebView()).getLastLoadedUrl();
        assertEquals(Uri.parse(WSAppUtils.getMobileServiceUrl(app)).buildUpon().encodedPath("/udp/B00TEST123/ref=sr_1_3")
                .encodedQuery("isKSO=0&vs=0").build().toString(), url);
    }
}
