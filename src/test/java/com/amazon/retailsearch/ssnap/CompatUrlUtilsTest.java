/*
 * Builds RetailSearchQuery values, one of them round-tripped through a Parcel. It parses the
 * string returned by CompatUrlUtils.fromRetailSearchQuery as a Uri and checks its path and query
 * parameters. A blank or null query gives null.
 */
package com.amazon.retailsearch.ssnap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.net.Uri;
import android.os.Parcel;

import com.amazon.search.resources.query.RetailSearchQuery;
import com.amazon.searchapp.retailsearch.client.SearchMethod;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A submitted query travels (parcelled) to the search screen, which asks for its results page:
 * keywords, department, ref tag and search method become the request's parameters; a query from
 * a search URL keeps its path and parameters.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CompatUrlUtilsTest {

    @Test
    public void aSubmittedQueryBecomesItsResultsRequest() {
        // The alias comes first and the keywords second, as the i and k parameters below show.
        final RetailSearchQuery submitted = new RetailSearchQuery("computers", "usb cable");
        submitted.setRefTag("nb_sb_noss");
        submitted.setSearchMethod(SearchMethod.VOICE);

        final Parcel parcel = Parcel.obtain();
        submitted.writeToParcel(parcel, 0);
        // The parcel is rewound to position 0 so CREATOR reads from the start of what was written.
        parcel.setDataPosition(0);
        final RetailSearchQuery received = RetailSearchQuery.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        // Keywords map to k, the alias to i, the ref tag to ref, and VOICE to method=voice.
        // getQueryParameter decodes the values, so the space in "usb cable" is compared decoded.
        final Uri request = Uri.parse(CompatUrlUtils.fromRetailSearchQuery(received));
        assertEquals("/s", request.getPath());
        assertEquals("usb cable", request.getQueryParameter("k"));
        assertEquals("computers", request.getQueryParameter("i"));
        assertEquals("nb_sb_noss", request.getQueryParameter("ref"));
        assertEquals("voice", request.getQueryParameter("method"));
    }

    @Test
    public void aQueryFromASearchUrlKeepsItsPathAndParameters() {
        // fromUrl takes k and i as keywords and alias. The request keeps the original /s/browse
        // path and the node parameter that no query field holds.
        final RetailSearchQuery query = RetailSearchQuery.fromUrl("/s/browse?node=123&k=tv&i=electronics");

        assertEquals("tv", query.getKeywords());
        assertEquals("electronics", query.getAlias());
        final Uri request = Uri.parse(CompatUrlUtils.fromRetailSearchQuery(query));
        assertEquals("/s/browse", request.getPath());
        assertEquals("123", request.getQueryParameter("node"));
    }

    @Test
    public void aQueryWithNothingToSearchForHasNoRequest() {
        // Keywords made only of spaces count as nothing to search for, the same as a null query.
        assertNull(CompatUrlUtils.fromRetailSearchQuery(new RetailSearchQuery("  ")));
        assertNull(CompatUrlUtils.fromRetailSearchQuery(null));
    }
}
