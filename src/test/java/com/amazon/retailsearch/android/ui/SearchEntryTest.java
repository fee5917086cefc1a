/*
 * Runs the SDK's search entry against an HTTP server on the loopback address, which serves canned
 * JSON for the suggestions and recent-searches paths. Before each test the SDK is initialized and
 * its realm host is pointed at that server; both are undone afterwards. One test taps the clear
 * area of ClearableAutoCompleteTextView. The other inflates the entry from a ViewStub and
 * registers a query listener and a suggestion listener that drops rows. It then types text, polls
 * until the adapter fills, picks a row, submits typed text, and checks the queries the host
 * received.
 */
package com.amazon.retailsearch.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.amazon.retailsearch.android.api.display.RetailSearchDisplayComponentProvider;
import com.amazon.retailsearch.android.api.display.input.SearchEntry;
import com.amazon.retailsearch.android.api.display.input.listeners.ISSListener;
import com.amazon.retailsearch.android.api.display.input.listeners.QuerySubmitListener;
import com.amazon.retailsearch.android.api.init.RetailSearchInitializer;
import com.amazon.retailsearch.android.api.query.RetailSearchQuery;
import com.amazon.retailsearch.android.ui.entry.RetailSearchSuggestionRow;
import com.amazon.retailsearch.android.ui.entry.SuggestionRowModifier;
import com.amazon.search.resources.query.QuerySource;
import com.amazon.searchapp.retailsearch.client.SearchConfiguration;
import com.amazon.searchapp.retailsearch.client.SearchRealm;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's search box, inflated as the tablet's action bar does it: typing asks the suggestions
 * service, the past searches that match come first, the host drops rows, and a chosen row or the
 * typed text goes to the host as a query.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchEntryTest {

    /**
     * A new server is created and started for each test and stopped in stopServer.
     */
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the host. A
        // backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Both payloads contain "lamp", and only the suggestions include rows with a search alias.
        // The assertions below show how the entry merges and filters these rows.
        answer("/suggestions", "{\"suggestions\":[{\"suggestion\":\"lamp\"},"
                + "{\"suggestion\":\"laptop\",\"searchAlias\":\"amazonfresh\"},{\"suggestion\":\"laptop bag\"}]}");
        answer("/recent-searches", "{\"suggestions\":[{\"suggestion\":\"lamp\",\"deleteUrl\":\"/delete/1\"},"
                + "{\"suggestion\":\"shoes\",\"deleteUrl\":\"/delete/2\"}]}");
        server.start();
        // The realm host includes the chosen port, so suggestion requests made by the entry reach
        // this server.
        RetailSearchInitializer.getInstance().initialize(RuntimeEnvironment.getApplication());
        SearchConfiguration.setConfiguration(new SearchConfiguration.Builder().setRealm(new SearchRealm.Builder()
                .setHost("http://127.0.0.1:" + server.getAddress().getPort()).build()).build());
    }

    /**
     * Registers a handler that answers every request under the path with status 200 and the JSON.
     */
    private void answer(final String path, final String json) {
        server.createContext(path, exchange -> {
            final byte[] body = json.getBytes(StandardCharsets.UTF_8);
            // The response is sent with a fixed length equal to the UTF-8 byte count, not the
            // character count.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    @After
    public void stopServer() {
        server.stop(0);
        // Undoes the initialize so the next test initializes the SDK again.
        RetailSearchInitializer.getInstance().reset();
    }

    @Test
    public void aTapOnTheClearButtonClearsTheText() {
        final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final ClearableAutoCompleteTextView box = new ClearableAutoCompleteTextView(host);
        // Before layout the view's width is 0; laying it out from 100 to 500 gives a width of 400,
        // which the touch point below depends on.
        box.layout(100, 0, 500, 60);
        box.setText("red shoes");

        // Points at the middle of the right padding, measured from the right edge. With a width of
        // 400 and a right padding p, x is 400 - p/2.
        final float x = box.getWidth() - box.getPaddingRight() / 2f;
        // A down and an up at the same point make a tap; the text must then be empty.
        box.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 30, 0));
        box.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 30, 0));
        assertEquals("", box.getText().toString());
    }

    @Test
    public void typedTextGetsSuggestionsAndSubmitsQueries() throws Exception {
        final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final FrameLayout root = new FrameLayout(host);
        final ViewStub stub = new ViewStub(host);
        root.addView(stub);
        host.setContentView(root);
        // The entry is inflated into the stub's place under an attached activity.
        final SearchEntry entry = RetailSearchDisplayComponentProvider.inflateSearchEntry(stub);
        final List<RetailSearchQuery> queries = new ArrayList<RetailSearchQuery>();
        entry.addListener(new QuerySubmitListener<RetailSearchQuery>() {
            @Override
            public void onQuerySubmit(final RetailSearchQuery query) {
                queries.add(query);
            }
        });
        entry.setListener(new ISSListener() {
            @Override
            public void preRenderSuggestions(final SuggestionRowModifier modifier) {
                // Iterating over a copy lets modifier.remove change the row list while the loop
                // still walks every row.
                for (RetailSearchSuggestionRow row : new ArrayList<RetailSearchSuggestionRow>(modifier.getList())) {
                    if ("amazonfresh".equals(row.getSearchAlias())) {
                        modifier.remove(row);
                    }
                }
            }
        });

        final ClearableAutoCompleteTextView box = (ClearableAutoCompleteTextView) entry;
        box.setText("la");
        // Suggestions arrive asynchronously. The loop tries up to 100 times, 20 ms apart, idling
        // the main looper so posted results are applied, and stops once two rows are present.
        for (int i = 0; i < 100 && box.getAdapter().getCount() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // Three suggestions and two past searches end up as two rows. "laptop" is dropped by the
        // listener for its alias, "shoes" does not match "la", and "lamp" appears once, as a past
        // search, ahead of "laptop bag".
        assertEquals(2, box.getAdapter().getCount());
        final RetailSearchSuggestionRow pastSearch = (RetailSearchSuggestionRow) box.getAdapter().getItem(0);
        assertEquals("lamp", pastSearch.getText());
        assertTrue(pastSearch.isPastSearch());
        assertEquals("laptop bag", ((RetailSearchSuggestionRow) box.getAdapter().getItem(1)).getText());

        final ListView dropdown = new ListView(host);
        dropdown.setAdapter(box.getAdapter());
        // Picking position 1 selects "laptop bag". The engagement data reports its position as
        // "2", so the position is counted from 1.
        box.getOnItemClickListener().onItemClick(dropdown, null, 1, 1);
        assertEquals("laptop bag", box.getText().toString());
        assertEquals("laptop bag", queries.get(0).getKeywords());
        // The picked row has no search alias, so the query's alias is "aps". The raw input keeps
        // the typed "la" that the pick replaced.
        assertEquals("aps", queries.get(0).getAlias());
        assertEquals("la", queries.get(0).getRawUserInput());
        assertEquals("2", queries.get(0).getIssEngagementData().get("position"));

        box.setText("red shoes");
        // The IME search action submits the box text as a second query with NAV_BAR_INPUT as its
        // source.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("red shoes", queries.get(1).getKeywords());
        assertEquals(QuerySource.NAV_BAR_INPUT, queries.get(1).getSource());
    }
}
