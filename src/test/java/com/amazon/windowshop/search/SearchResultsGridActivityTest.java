/*
 * Runs one check over both results screens, the base class and its details subclass. Each is
 * started with only a query extra and must pass it on to the search grid as a search intent, then
 * finish. Each iteration reads its own screen's shadow, so one screen's started intent is never
 * read for the other.
 */
package com.amazon.windowshop.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;

import com.amazon.windowshop.TabletAppRunner;
import com.amazon.windowshop.details.DetailsSearchActivity;
import com.amazon.windowshop.grid.SearchActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * A search sent to the earlier results screen, or to its details variant, goes on, with its query, to the search grid
 * as a search.
 */
@RunWith(TabletAppRunner.class)
public class SearchResultsGridActivityTest {
    @Test
    public void aSearchGoesOnToTheSearchGrid() {
        // The loop variable is bounded by SearchResultsGridActivity, so any subclass added to the
        // list gets the same forwarding check.
        for (final Class<? extends SearchResultsGridActivity> results
                : Arrays.asList(SearchResultsGridActivity.class, DetailsSearchActivity.class)) {
            final Intent search = new Intent(RuntimeEnvironment.getApplication(), results)
                    .putExtra(SearchManager.QUERY, "kindle");
            final SearchResultsGridActivity screen = Robolectric.buildActivity(results, search).setup().get();

            final Intent forwarded = shadowOf(screen).getNextStartedActivity();
            assertEquals(SearchActivity.class.getName(), forwarded.getComponent().getClassName());
            // The forwarded intent carries ACTION_SEARCH even though the incoming one had no
            // action.
            assertEquals(Intent.ACTION_SEARCH, forwarded.getAction());
            assertEquals("kindle", forwarded.getStringExtra(SearchManager.QUERY));
            assertTrue(screen.isFinishing());
        }
    }
}
