package com.amazon.windowshop.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;

import com.amazon.windowshop.TabletAppRunner;
import com.amazon.windowshop.grid.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * A search sent to the earlier results screen goes on, with its query, to the search grid as a search.
 */
@RunWith(TabletAppRunner.class)
public class SearchResultsGridActivityTest {
    @Test
    public void aSearchGoesOnToTheSearchGrid() {
        final Intent search = new Intent(RuntimeEnvironment.getApplication(), SearchResultsGridActivity.class)
                .putExtra(SearchManager.QUERY, "kindle");
        final SearchResultsGridActivity screen = Robolectric.buildActivity(SearchResultsGridActivity.class, search).setup().get();

        final Intent forwarded = shadowOf(screen).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), forwarded.getComponent().getClassName());
        assertEquals(Intent.ACTION_SEARCH, forwarded.getAction());
        assertEquals("kindle", forwarded.getStringExtra(SearchManager.QUERY));
        assertTrue(screen.isFinishing());
    }
}
