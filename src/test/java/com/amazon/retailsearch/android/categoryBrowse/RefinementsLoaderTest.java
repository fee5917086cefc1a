/*
 * Runs RefinementsLoader against a RetailSearchClient whose web client is replaced by one that
 * records every requested URL and answers with a fixed status and body. Each test builds a loader
 * for a shop URL, calls getRefinements, and then inspects the recorded URL and what the listener
 * received. The tests read answers.get(0) right after getRefinements returns, so they rely on the
 * listener having been called by then. CategoryBrowseController's static helpers are checked both
 * on the parsed result and on a plain URI.
 */
package com.amazon.retailsearch.android.categoryBrowse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;

import com.amazon.searchapp.retailsearch.client.RetailSearchClient;
import com.amazon.searchapp.retailsearch.client.SearchRealm;
import com.amazon.searchapp.retailsearch.client.web.CollectionMap;
import com.amazon.searchapp.retailsearch.client.web.ServiceClient;
import com.amazon.searchapp.retailsearch.client.web.ServiceException;
import com.amazon.searchapp.retailsearch.client.web.WebClient;
import com.amazon.searchapp.retailsearch.model.RefinementLink;
import com.amazon.searchapp.retailsearch.model.SearchResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Category browse metadata: the refinements call of a browse URL, its answer read into the model,
 * and the department it names as current.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RefinementsLoaderTest {

    /**
     * Holds each URL the fake web client was asked to execute, in call order; every test here
     * makes a single request and reads index 0.
     */
    private final List<String> urls = new ArrayList<>();
    /**
     * Typed as Object because it holds either the SearchResult passed to onResult or the Exception
     * passed to onError.
     */
    private final List<Object> answers = new ArrayList<>();

    /**
     * Every execute call records the URL and returns the same code and UTF-8 body, whatever the
     * method, headers or data. The realm's secure service URL is the base that the request is
     * expected to start with.
     */
    private RetailSearchClient client(final int code, final String body) {
        final WebClient webClient = new WebClient() {
            @Override
            public Response execute(String method, String url, CollectionMap<String, String> headers, byte[] data) {
                urls.add(url);
                // A new stream is built on each call, so a second request would also read the
                // whole body.
                return new Response(code, "", new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8)));
            }
        };
        // The request prefix asserted below comes from this service URL.
        final SearchRealm realm = new SearchRealm.Builder().setSecureSearchServiceUrl("https://search.test").build();
        return new RetailSearchClient(ServiceClient.createWebClientFactory(webClient), realm, "test");
    }

    /**
     * The listener only appends to answers, so a test can check whether the call ended in a result
     * or an error.
     */
    private RefinementsLoader loader(final String url, final RetailSearchClient client) {
        return new RefinementsLoader(new RefinementsLoader.RefinementResultListener() {
            @Override
            public void onResult(SearchResult result) {
                answers.add(result);
            }

            @Override
            public void onError(Exception e) {
                answers.add(e);
            }
        }, url, client);
    }

    @Test
    public void loadsDepartmentsOfBrowseUrl() {
        loader("https://www.shop.test/s/ref=nav_1?node=283155", client(200,
                "{\"trackingInfo\":{\"searchAlias\":\"stripbooks\"},\"refinements\":{\"departments\":{"
                        + "\"ancestry\":[{\"text\":\"All\",\"url\":\"/s?node=0\"},{\"text\":\"Books\",\"url\":\"/s?node=283155\"}],"
                        + "\"categories\":[{\"text\":\"Fiction\",\"url\":\"/s?node=17\"}]}}}")).getRefinements();

        assertTrue(urls.get(0), urls.get(0).startsWith("https://search.test/s/browse/ref=nav_1?"));
        assertTrue(urls.get(0), urls.get(0).contains("node=283155"));
        final SearchResult result = (SearchResult) answers.get(0);
        assertEquals("stripbooks", result.getTrackingInfo().getSearchAlias());
        // The ancestry is All then Books, and the current department is Books, not the root entry
        // All.
        final RefinementLink current = CategoryBrowseController.getCurrentRefinement(result.getRefinements());
        assertEquals("Books", current.getText());
        assertEquals("Fiction", result.getRefinements().getDepartments().getCategories().get(0).getText());
    }

    @Test
    public void encodedValuesOfBrowseUrlAreSentEncodedOnce() {
        // If the values were encoded a second time, %3A would become %253A. The literal %3A, %2C
        // and + of the input must therefore reach the request unchanged.
        loader("https://www.shop.test/s?rh=n%3A283155%2Cp_85%3A2470955011&k=tv+prime", client(200, "{}")).getRefinements();

        assertTrue(urls.get(0), urls.get(0).contains("rh=n%3A283155%2Cp_85%3A2470955011"));
        assertTrue(urls.get(0), urls.get(0).contains("k=tv+prime"));
    }

    @Test
    public void serverErrorGoesToListener() {
        // A 503 with an empty body must reach onError as a ServiceException rather than arrive as
        // a result.
        loader("https://www.shop.test/s?node=1", client(503, "")).getRefinements();

        assertTrue(answers.get(0) instanceof ServiceException);
    }

    @Test
    public void noAncestryHasNoCurrentDepartment() {
        // A departments object with no ancestry gives a null current refinement instead of an
        // exception.
        loader("https://www.shop.test/s?node=1", client(200, "{\"refinements\":{\"departments\":{}}}")).getRefinements();

        assertNull(CategoryBrowseController.getCurrentRefinement(((SearchResult) answers.get(0)).getRefinements()));
    }

    @Test
    public void browseLinkKeepsHostAndNode() {
        // The scheme, host and query are kept, and /s becomes /s/browse.
        assertEquals("https://www.shop.test/s/browse?node=17",
                CategoryBrowseController.buildCategoryBrowseLink(Uri.parse("https://www.shop.test/s?node=17")));
    }
}
