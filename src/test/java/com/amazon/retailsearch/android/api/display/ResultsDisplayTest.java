/*
 * Inflates a ResultsDisplay into a ViewStub inside a Robolectric activity and drives searches on
 * it. The first test registers a keyword listener and a pantry nav-bar widget whose shouldDisplay
 * accepts only the "pantry" store. It checks that the widget is attached for a pantry search,
 * detached after a search with no store, and that isSearchQueryChanged compares against the last
 * query. The second runs a local HttpServer as the search host, checks that a search loads a page
 * whose request has k and i parameters, and checks that a 500 reply reaches the error listener.
 */
package com.amazon.retailsearch.android.api.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.amazon.retailsearch.android.api.display.externalwidgets.ExternalSearchWidget;
import com.amazon.retailsearch.android.api.display.externalwidgets.ExternalSearchWidgetName;
import com.amazon.retailsearch.android.api.display.externalwidgets.ExternalSearchWidgetSlot;
import com.amazon.retailsearch.android.api.display.externalwidgets.ExternalSearchWidgetStateAccessor;
import com.amazon.retailsearch.android.api.display.results.ResultsDisplay;
import com.amazon.retailsearch.android.api.display.results.listeners.SearchChangedListener;
import com.amazon.retailsearch.android.api.init.RetailSearchInitializer;
import com.amazon.retailsearch.android.api.display.results.listeners.SearchPageLoadListener;
import com.amazon.retailsearch.android.ui.results.layout.SearchErrorListener;
import com.amazon.search.resources.query.RetailSearchQuery;
import com.amazon.searchapp.retailsearch.client.SearchConfiguration;
import com.amazon.searchapp.retailsearch.client.SearchRealm;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * A results display inflated in a host's stub, as the search screens do it: a search tells the host
 * the keywords, and a store's widget shows only while the search runs in its store; the search's
 * results load from the search service, and a failed load is told to the host.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResultsDisplayTest {

    @After
    public void resetSearchSdk() {
        // The initializer is a shared instance, so it is reset after each test to let the next one
        // initialize it again.
        RetailSearchInitializer.getInstance().reset();
    }

    @Test
    public void searchTellsTheHostAndShowsTheStoresWidget() {
        RetailSearchInitializer.getInstance().initialize(RuntimeEnvironment.getApplication());
        final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final FrameLayout root = new FrameLayout(host);
        // The stub gets a parent before inflation because a ViewStub replaces itself within its
        // parent.
        final ViewStub stub = new ViewStub(host);
        root.addView(stub);
        host.setContentView(root);
        final ResultsDisplay display = RetailSearchDisplayComponentProvider.inflateResultsDisplay(stub);

        final List<String> keywords = new ArrayList<String>();
        display.addListener(new SearchChangedListener() {
            @Override
            public void onKeywordChanged(final String keyword) {
                keywords.add(keyword);
            }
        });
        final View pantryBar = new View(host);
        display.addCandidateWidget(new ExternalSearchWidget() {
            public View getView() {
                return pantryBar;
            }

            public boolean shouldDisplay(final ExternalSearchWidgetStateAccessor state) {
                // The display asks each candidate widget shouldDisplay with the current search
                // state, so this widget shows only for the "pantry" store.
                return "pantry".equals(state.getStore());
            }

            public ExternalSearchWidgetName getWidgetName() {
                return ExternalSearchWidgetName.PANTRY_NAV_BAR;
            }

            public void onAddedToSlot() {
            }

            public void onRemovedFromSlot() {
            }
        }, ExternalSearchWidgetSlot.NAV_BAR_ABOVE_RIB);

        // The two-argument query has store "pantry" and keyword "rice"; the one-argument form
        // below has only a keyword.
        final RetailSearchQuery pantryQuery = new RetailSearchQuery("pantry", "rice");
        display.search(pantryQuery);
        assertEquals("rice", keywords.get(0));
        // A non-null parent means the display placed the widget in its slot for the pantry search.
        assertTrue(pantryBar.getParent() != null);
        // The query that is currently searched counts as unchanged.
        assertFalse(display.isSearchQueryChanged(pantryQuery));

        display.search(new RetailSearchQuery("shoes"));
        assertEquals("shoes", keywords.get(1));
        // With no store, shouldDisplay is false for "shoes", and the widget is taken out of its
        // slot.
        assertSame(null, pantryBar.getParent());
        assertTrue(display.isSearchQueryChanged(pantryQuery));
    }

    @Test
    public void searchLoadsResultsFromTheServiceAndTellsFailures() throws Exception {
        final List<String> requests = new ArrayList<String>();
        // Port 0 lets the system choose a free loopback port, and a backlog of 0 uses the system
        // default.
        final HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // The handler records each request's query string and always sends the same minimal JSON
        // body: status 500 when the query contains k=fail, otherwise 200.
        server.createContext("/", exchange -> {
            final String query = exchange.getRequestURI().getQuery();
            requests.add(query);
            final byte[] body = "{\"trackingInfo\":{}}".getBytes("UTF-8");
            exchange.sendResponseHeaders(query.contains("k=fail") ? 500 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            RetailSearchInitializer.getInstance().initialize(RuntimeEnvironment.getApplication());
            // The realm host points at the local server's chosen port with a trailing slash, so
            // the display's requests reach the handler above.
            SearchConfiguration.setConfiguration(new SearchConfiguration.Builder().setRealm(new SearchRealm.Builder()
                    .setHost("http://127.0.0.1:" + server.getAddress().getPort() + "/").build()).build());
            final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            final FrameLayout root = new FrameLayout(host);
            final ViewStub stub = new ViewStub(host);
            root.addView(stub);
            host.setContentView(root);
            final ResultsDisplay display = RetailSearchDisplayComponentProvider.inflateResultsDisplay(stub);
            final List<String> events = new ArrayList<String>();
            display.addListener(new SearchPageLoadListener() {
                // startPage does nothing; only endPage adds an entry, so events gets one "page"
                // per finished page.
                public void startPage(final View view, final int index) {
                }

                public void endPage(final View view) {
                    events.add("page");
                }
            });
            display.addListener(new SearchErrorListener() {
                public void onErrorOccurred(final Exception error) {
                    events.add("error");
                }
            });

            display.search(new RetailSearchQuery("books", "dune"));
            // The load finishes asynchronously, so waitFor sleeps and idles the main looper until
            // a listener has recorded the first event.
            waitFor(events, 1);
            assertEquals("page", events.get(0));
            // The first request must carry the keyword as k and the store as i.
            assertTrue(requests.get(0), requests.get(0).contains("k=dune") && requests.get(0).contains("i=books"));

            // Keyword "fail" makes the server answer 500, which the display is expected to report
            // through onErrorOccurred.
            display.search(new RetailSearchQuery("fail"));
            waitFor(events, 2);
            assertEquals("error", events.get(1));
        } finally {
            // stop(0) closes the server without a grace period; being in finally, it runs even
            // when an assertion fails.
            server.stop(0);
        }
    }

    private static void waitFor(final List<String> events, final int count) throws InterruptedException {
        // At most 200 rounds of 20 ms, about 4 seconds; on timeout it returns without failing,
        // leaving the assertions after it to fail.
        for (int i = 0; i < 200 && events.size() < count; i++) {
            Thread.sleep(20);
            // Idling lets anything posted to the main looper, such as listener callbacks, run
            // between sleeps.
            ShadowLooper.idleMainLooper();
        }
    }
}
