/*
 * Checks LondonCallingEndpointResponseParser against JSON answers built by response(n). Each
 * answer holds n searchResult entries, every one with a content title, one selected tag and a URL,
 * plus a resultMetadata object with cursor, totalResults, a "must" value and one empty selection
 * tag. The parser takes the whole JSON text in its constructor, and the tests then read its
 * getters. The image count is capped, while the per-result lists keep every entry; removing
 * resultMetadata still leaves the results readable, with a null cursor.
 */
package com.amazon.vsearch.modes.v2.londoncalling.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The endpoint's answer gives every result's title and selected tags, but at most four images for
 * the fashion cell, and the paging cursor and tags of the result metadata.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LondonCallingEndpointResponseParserTest {

    /**
     * Indexes start at 0, so response(6) ends with "Look 5" and "tag5".
     */
    private static String response(final int results) throws Exception {
        final JSONArray searchResult = new JSONArray();
        for (int i = 0; i < results; i++) {
            searchResult.put(new JSONObject().put("content", "Look " + i)
                    .put("properties", new JSONObject().put("selectedTags", new JSONArray().put("tag" + i))
                            .put("url", "https://example.invalid/look/" + i)));
        }
        return new JSONObject().put("searchResult", searchResult)
                .put("resultMetadata", new JSONObject().put("cursor", "next-page").put("totalResults", 42)
                        .put("must", "dress").put("selectionTags", new JSONArray().put(new JSONObject())))
                .toString();
    }

    @Test
    public void manyResultsShowFourImagesButKeepEveryTitle() throws Exception {
        final LondonCallingEndpointResponseParser parser = new LondonCallingEndpointResponseParser(response(6));

        // The image count matches min(results, 4): six results give 4 here, two give 2 and one
        // gives 1 in the other tests.
        assertEquals(4, parser.getNumOfFashionCellImages());
        assertEquals(6, parser.getListOfFashionCellContent().size());
        assertEquals("Look 5", parser.getContentTitle(5));
        assertEquals(Arrays.asList("tag5"), parser.getListOfselectedTags().get(5));
        assertEquals("next-page", parser.getCursor());
        assertEquals(42, parser.getTotalResults());
        assertEquals("dress", parser.getListOfMustTags());
    }

    @Test
    public void anAnswerWithoutMetadataStillGivesItsResults() throws Exception {
        final JSONObject answer = new JSONObject(response(1));
        // The metadata is removed from a parsed copy, and its text is fed back to the parser.
        answer.remove("resultMetadata");
        final LondonCallingEndpointResponseParser parser = new LondonCallingEndpointResponseParser(answer.toString());

        assertEquals(1, parser.getNumOfFashionCellImages());
        assertEquals("Look 0", parser.getContentTitle(0));
        // The missing metadata gives a null cursor rather than an exception.
        assertNull(parser.getCursor());
    }

    @Test
    public void fewResultsShowOneImageEach() throws Exception {
        final LondonCallingEndpointResponseParser parser = new LondonCallingEndpointResponseParser(response(2));

        assertEquals(2, parser.getNumOfFashionCellImages());
        // The content list holds titles in result order, so index 1 is "Look 1".
        assertEquals("Look 1", parser.getListOfFashionCellContent().get(1));
    }
}
