package com.amazon.mShop.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.amazon.mShop.android.lib.R;
import com.amazon.retailsearch.android.ui.search.SearchResultView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The native search screen, started with a search intent in the running app: it shows the results
 * display under a search bar that holds the query, and back closes an open detail page first; a link that names a
 * department scopes the search to it, and cancelling the notice of an unreadable scan closes a screen that shows
 * no page.
 */
@RunWith(RobolectricTestRunner.class)
public class RetailSearchFragmentActivityTest {

    private static RetailSearchFragmentActivity search(final String query) {
        final Intent intent = new Intent(RuntimeEnvironment.getApplication(), RetailSearchFragmentActivity.class)
                .setAction(Intent.ACTION_SEARCH)
                .setData(Uri.parse("?paramQueryText=" + query));
        return Robolectric.buildActivity(RetailSearchFragmentActivity.class, intent).setup().get();
    }

    @Test
    public void searchShowsResultsUnderTheQueryAndBackClosesAnOpenDetailPageFirst() {
        final RetailSearchFragmentActivity activity = search("shoes");

        final View current = activity.getCurrentView();
        assertTrue(current instanceof SearchResultsContainer);
        assertEquals("shoes", ((TextView) current.findViewById(R.id.rs_search_bar)).getText().toString());
        final SearchResultView results = (SearchResultView) current.findViewById(R.id.rs_search_result_view);
        assertNotNull(results);
        assertFalse(results.isInSplitView());

        results.openDetailPage();
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(activity.isFinishing());
        assertFalse(results.backPressed());

        // a search link that names a department is scoped to it
        search("shoes&paramDepartmentFilter=n%3A7141123011&paramDepartmentName=Clothing");
        assertEquals("Clothing", SearchActivityUtils.getCurrentDepartmentName());
        assertEquals("n:7141123011", SearchActivityUtils.getCurrentDepartmentFilter());

        // a picture the scanner can't read shows a notice; cancelling it closes a screen that shows no page
        final RetailSearchFragmentActivity scan = Robolectric.buildActivity(RetailSearchFragmentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RetailSearchFragmentActivity.class)
                        .setAction(Intent.ACTION_VIEW).setData(Uri.parse("BARCODE_SEARCH_QUERY_KEYWORD"))).setup().get();
        scan.onActivityResult(4, Activity.RESULT_FIRST_USER, null);
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(scan.isFinishing());
    }
}
