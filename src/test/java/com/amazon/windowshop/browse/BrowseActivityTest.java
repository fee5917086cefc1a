/*
 * Runs one department launch through both browse screen classes and checks two things: the title
 * view's text and the URL that the embedded web view loaded last. Each pass builds an intent with
 * the browse path, node id and description extras. It then drives the activity through setup with
 * Robolectric and reads the title and the web fragment's shadow web view.
 */
package com.amazon.windowshop.browse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.amazon.windowshop.R;
import com.amazon.windowshop.TabletAppRunner;
import com.amazon.windowshop.util.WSAppUtils;
import com.amazon.windowshop.web.WebFragment;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * A department opened in the browse screen (or its retail-search variant, which the browse screen hands over to in
 * the search parity experiment): its name shows as the title and its page loads from the search service.
 */
@RunWith(TabletAppRunner.class)
public class BrowseActivityTest {
    @Test
    public void aDepartmentShowsItsNameAndPage() {
        final Application app = RuntimeEnvironment.getApplication();
        // The subclass goes through the same loop, so it must read the same three extras and lay
        // out the same browse_title and web_fragment ids.
        for (final Class<? extends BrowseActivity> browse
                : Arrays.asList(BrowseActivity.class, RetailSearchBrowseActivity.class)) {
            final Intent department = new Intent(app, browse)
                    .putExtra("com.amazon.windowshop.BrowseUri", "/s/browse?node=283155")
                    .putExtra("com.amazon.windowshop.BrowseNodeId", "283155")
                    .putExtra("com.amazon.windowshop.BrowseNodeDescription", "Books");
            final BrowseActivity screen = Robolectric.buildActivity(browse, department).setup().get();

            assertEquals("Books", ((TextView) screen.findViewById(R.id.browse_title)).getText().toString());
            final WebFragment page = (WebFragment) screen.getFragmentManager().findFragmentById(R.id.web_fragment);
            final Uri service = Uri.parse(WSAppUtils.getSrdsServiceUrl(app));
            // Only the scheme and encoded authority of the search service URL are kept. Any path
            // or query that URL carries is replaced by the browse path from the intent, so the
            // check holds whichever host the service points to.
            assertEquals(service.getScheme() + "://" + service.getEncodedAuthority() + "/s/browse?node=283155",
                    shadowOf(page.getWebView()).getLastLoadedUrl());
        }
    }
}
