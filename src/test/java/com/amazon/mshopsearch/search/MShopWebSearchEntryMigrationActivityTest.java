/*
 * Checks that the search entry migration activity, started with a query URI, puts its entry
 * fragment in the entry container and reports the "searchEntry" content type. It then checks that
 * a search intent built by the registered SearchService starts the web search migration activity,
 * and that this activity's fragment URL carries the query. It also checks that a department-scoped
 * intent carries its filter and name in the scoped search context extra. The steps share the
 * Robolectric application and its main looper, which is idled after each activity setup so that
 * posted fragment work runs before the assertions.
 */
package com.amazon.mshopsearch.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.amazon.mshopsearch.R;
import com.amazon.mshopsearch.api.ScopedSearchContext;
import com.amazon.mshopsearch.api.SearchIntentBuilder;
import com.amazon.mshopsearch.api.SearchService;
import com.amazon.platform.navigation.api.state.NavigationOrigin;
import com.amazon.platform.service.ShopKitProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The search entry screen of the fragment migration, started with a search intent: its search entry
 * fragment sits in the screen's container. A search run through the app's search service opens the
 * web search results screen on the search page of the query.
 */
@RunWith(RobolectricTestRunner.class)
public class MShopWebSearchEntryMigrationActivityTest {

    @Test
    public void searchEntryShowsAndASearchOpensTheResultsPage() {
        // Idling the main looper first drains work posted during application start, so the
        // activity is built from a settled state.
        shadowOf(Looper.getMainLooper()).idle();
        final Intent intent = new Intent(RuntimeEnvironment.getApplication(), MShopWebSearchEntryMigrationActivity.class)
                .setData(Uri.parse("?paramQueryText=lamp"));
        final MShopWebSearchEntryMigrationActivity activity =
                Robolectric.buildActivity(MShopWebSearchEntryMigrationActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The fragment's string form is the failure message, so a wrong fragment type shows which
        // fragment was attached.
        assertTrue(String.valueOf(activity.getFragment()), activity.getFragment() instanceof MShopWebSearchEntryMigrationFragment);
        assertEquals(R.id.rs_search_entry_container, activity.getFragment().getId());
        assertEquals("searchEntry", activity.getContentType());

        final Application app = RuntimeEnvironment.getApplication();
        final SearchService search = ShopKitProvider.getService(SearchService.class);
        // showSearchEntryView(false) asks for results directly instead of the entry screen, which
        // is why the started activity must be the results activity.
        final Intent query = search.buildSearchIntent(new SearchIntentBuilder(app).query("desk lamp").showSearchEntryView(false));
        assertTrue(search.startSearchActivity(app, query, new NavigationOrigin(getClass())));
        // Robolectric's shadow application only records the start, so the results activity is
        // built by hand from the recorded intent.
        final Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MShopWebSearchMigrationActivity.class.getName(), started.getComponent().getClassName());
        final MShopWebSearchMigrationActivity results =
                Robolectric.buildActivity(MShopWebSearchMigrationActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(String.valueOf(results.getFragment()), results.getFragment() instanceof MShopWebSearchMigrationFragment);
        // The URL is parsed only to compare its text; the check is just that "desk" from the query
        // appears somewhere in it.
        final Uri page = Uri.parse(((MShopWebSearchMigrationFragment) results.getFragment()).getUrl());
        assertTrue(page.toString(), page.toString().contains("desk"));

        // A search in a department keeps that department as the scope of the search.
        final Intent scoped = search.buildSearchIntent(new SearchIntentBuilder(app).query("garden hose")
                .filter("garden").categoryName("Garden").showSearchEntryView(false));
        assertTrue(search.startSearchActivity(app, scoped, new NavigationOrigin(getClass())));
        // The scope is read from the built intent, not from a started activity, so this part
        // checks how buildSearchIntent packs filter and categoryName into the
        // SCOPED_SEARCH_CONTEXT extra.
        final ScopedSearchContext scope = scoped.getParcelableExtra("SCOPED_SEARCH_CONTEXT");
        assertEquals("garden", scope.getDepartmentFilter());
        assertEquals("Garden", scope.getDepartmentName());
    }
}
