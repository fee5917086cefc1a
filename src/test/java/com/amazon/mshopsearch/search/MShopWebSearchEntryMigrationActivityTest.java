package com.amazon.mshopsearch.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.amazon.mshopsearch.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The search entry screen of the fragment migration, started with a search intent: its search entry
 * fragment sits in the screen's container.
 */
@RunWith(RobolectricTestRunner.class)
public class MShopWebSearchEntryMigrationActivityTest {

    @Test
    public void searchEntryFragmentShowsInTheContainer() {
        shadowOf(Looper.getMainLooper()).idle();
        final Intent intent = new Intent(RuntimeEnvironment.getApplication(), MShopWebSearchEntryMigrationActivity.class)
                .setData(Uri.parse("?paramQueryText=lamp"));
        final MShopWebSearchEntryMigrationActivity activity =
                Robolectric.buildActivity(MShopWebSearchEntryMigrationActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(String.valueOf(activity.getFragment()), activity.getFragment() instanceof MShopWebSearchEntryMigrationFragment);
        assertEquals(R.id.rs_search_entry_container, activity.getFragment().getId());
        assertEquals("searchEntry", activity.getContentType());
    }
}
