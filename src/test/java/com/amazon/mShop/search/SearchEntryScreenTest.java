package com.amazon.mShop.search;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.amazon.mShop.searchentry.api.display.SearchEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The phone's search screen, opened to show its search entry (the search box), shows it (its search bar and
 * suggestions) as its view.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchEntryScreenTest {

    @Test
    public void searchScreenShowsTheSearchEntry() {
        shadowOf(Looper.getMainLooper()).idle();
        final Intent intent = new Intent(RuntimeEnvironment.getApplication(), MShopWebSearchActivity.class)
                .putExtra("SHOW_SEARCH_ENTRY_VIEW", true);
        final MShopWebSearchActivity activity = Robolectric.buildActivity(MShopWebSearchActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(String.valueOf(activity.getCurrentView()), activity.getCurrentView() instanceof SearchEntry);
    }
}
