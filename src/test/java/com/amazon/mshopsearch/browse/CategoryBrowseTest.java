/*
 * Starts category browsing from a plain set-up activity through the category browse service and
 * inspects the intent it started. The main looper is drained before and after the call, so
 * start-up work and any posted launch finish before the started activity is read.
 */
package com.amazon.mshopsearch.browse;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.amazon.mShop.categoryBrowse.CategoryBrowseActivity;
import com.amazon.mobile.mash.constants.WebConstants;
import com.amazon.mshopsearch.api.CategoryBrowseService;
import com.amazon.platform.navigation.api.state.NavigationOrigin;
import com.amazon.platform.service.ShopKitProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Browsing a category through the app's category browse service opens the browse screen on the
 * category's browse page, with the ref in its path.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryBrowseTest {

    @Test
    public void browsingACategoryOpensTheBrowseScreenOnItsPage() {
        shadowOf(Looper.getMainLooper()).idle();
        final Activity from = Robolectric.buildActivity(Activity.class).setup().get();

        assertTrue(ShopKitProvider.getService(CategoryBrowseService.class).startCategoryBrowseActivity(from,
                Uri.parse("https://www.amazon.com/s/browse?node=172282"), "nav",
                new NavigationOrigin(Uri.parse("navOrigin://test"))));
        shadowOf(Looper.getMainLooper()).idle();

        final Intent started = shadowOf(from).getNextStartedActivity();
        final String screen = started.getComponent().getClassName();
        // Either browse activity class is accepted, since the choice between them is made by the
        // service.
        assertTrue(screen, screen.equals(CategoryBrowseActivity.class.getName())
                || screen.equals(CategoryBrowseMigrationActivity.class.getName()));
        final String url = started.getStringExtra(WebConstants.getWebViewUrlKey());
        // The "nav" ref must appear as a path segment and the node query must be kept; for
        // example, browse?node=172282 must become a URL containing /s/browse/ref=nav and
        // node=172282.
        assertTrue(url, url.contains("/s/browse/ref=nav") && url.contains("node=172282"));
    }
}
