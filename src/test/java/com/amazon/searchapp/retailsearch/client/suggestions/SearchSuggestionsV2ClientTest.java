/*
 * Runs the suggestions client against an in-process HTTP server on a loopback port. The server
 * records the raw query string of each request and answers with a fixed JSON body under a status
 * the test can change. The setup points the global search configuration at that server's host, so
 * it has to run before any client is built. Each test then checks either the recorded query and
 * the parsed model, or the thrown exception and what the listener heard.
 */
package com.amazon.searchapp.retailsearch.client.suggestions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.amazon.searchapp.retailsearch.client.SearchConfiguration;
import com.amazon.searchapp.retailsearch.client.SearchRealm;
import com.amazon.searchapp.retailsearch.client.web.ServiceException;
import com.amazon.searchapp.retailsearch.model.SearchSuggestions;
import com.amazon.searchapp.retailsearch.model.Suggestion;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * The suggestions client asks the completion host of the configured realm for a prefix and reads
 * the answer into the suggestions model; a failed answer becomes a service error.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchSuggestionsV2ClientTest {

    /**
     * A fresh server for each test, started in startServer and stopped in stopServer.
     */
    private HttpServer server;
    /**
     * Volatile because the server's handler thread writes it and the test thread reads it after
     * execute returns.
     */
    private volatile String requestQuery;
    /**
     * Status sent with the fixed body: 200 unless a test changes it, as the failure test does with
     * 503 before executing.
     */
    private volatile int status = 200;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and a backlog of 0 asks for the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/suggestions", exchange -> {
            requestQuery = exchange.getRequestURI().getRawQuery();
            // The second suggestion carries xcat true and an extra "unknown" field, so parsing
            // must accept fields the model doesn't declare; the first has no xcat, which must read
            // as false.
            final byte[] body = ("{\"query\":\"lapt\",\"responseId\":\"r1\",\"suggestions\":["
                    + "{\"suggestion\":\"laptop\",\"suggestionType\":\"KEYWORD\",\"searchAlias\":\"computers\"},"
                    + "{\"suggestion\":\"laptop bag\",\"suggestionType\":\"KEYWORD\",\"xcat\":true,\"unknown\":1}]}")
                    .getBytes(StandardCharsets.UTF_8);
            // The content length is the exact byte count of the UTF-8 body, and the same body goes
            // out even under an error status.
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Built from the bound address so the realm host includes the port the system chose.
        final String host = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
        SearchConfiguration.setConfiguration(new SearchConfiguration.Builder()
                .setRealm(new SearchRealm.Builder().setHost(host).build()).build());
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void suggestionsOfAPrefixAreAskedForAndRead() throws Exception {
        final SearchSuggestionsV2Client client = new SearchSuggestionsV2Client.Builder()
                .setSessionId("s-1").setEvent(Event.ON_KEY_PRESS).build();

        // With a null listener the result comes only from execute's return value.
        final SearchSuggestions result = client.searchSuggestions("aps", "lapt", null).execute();

        // The raw query is not decoded, so these checks match the text as sent; Event.ON_KEY_PRESS
        // is expected to travel as onKeyPress.
        assertTrue(requestQuery, requestQuery.contains("prefix=lapt"));
        assertTrue(requestQuery, requestQuery.contains("alias=aps"));
        assertTrue(requestQuery, requestQuery.contains("session-id=s-1"));
        assertTrue(requestQuery, requestQuery.contains("event=onKeyPress"));
        assertEquals("r1", result.getResponseId());
        assertEquals(2, result.getSuggestions().size());
        final Suggestion first = result.getSuggestions().get(0);
        assertEquals("laptop", first.getSuggestion());
        assertEquals("computers", first.getSearchAlias());
        assertFalse(first.isXcat());
        assertTrue(result.getSuggestions().get(1).isXcat());
    }

    @Test
    public void aFailedAnswerIsAServiceErrorWithItsStatus() {
        status = 503;
        final SearchSuggestionsV2Client client = new SearchSuggestionsV2Client.Builder().build();
        // A one-element array lets the anonymous listener store the error, since captured locals
        // must be effectively final.
        final Exception[] heard = new Exception[1];
        try {
            client.searchSuggestions("aps", "lapt", new SearchSuggestionsListener() {
                @Override
                public void result(final SearchSuggestions result) {
                    fail("no result expected");
                }

                @Override
                public void error(final Exception error) {
                    heard[0] = error;
                }
            }).execute();
            // Reached only if execute returns instead of throwing.
            fail("a service error was expected");
        } catch (ServiceException e) {
            assertEquals(503, e.getResponseCode());
            // The listener must receive the very exception that execute throws.
            assertEquals(e, heard[0]);
        }
    }
}
