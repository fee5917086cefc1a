package com.amazon.mShop.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.amazon.mShop.AnsweredConnections;
import com.amazon.mShop.PhoneAppHost;
import com.amazon.mShop.android.lib.R;
import com.amazon.mShop.home.HomeSearchBar;
import com.amazon.mShop.searchentry.api.display.SearchEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The phone's search, from the app's start with the sign-in skipped: a query entered in the home's search box opens
 * the search screen on its results page, an empty one opens nothing; the action bar's search icon on another screen
 * (the cart) opens the search screen on its search entry (the search box), and text typed there gets suggestions from
 * the app's suggestions service (config_serviceURL_search_suggestions, answered in the JVM) and shows them.
 * The app starts once a process: this test runs in the surefire execution "real-app".
 */
@RunWith(RobolectricTestRunner.class)
public class SearchEntryScreenTest {

    /** One start of the app a JVM: each job below runs in it in turn. */
    @Test
    public void searchFromTheHomeAndTheActionBar() throws Exception {
        final AnsweredConnections answers = AnsweredConnections.install();
        final PhoneAppHost host = new PhoneAppHost();
        host.startFromLauncher().findViewById(R.id.skip_sign_in_button).performClick();
        final Activity home = host.follow();
        theHomeSearchBoxOpensTheResultsOfAQuery(host, home);
        final MShopWebSearchActivity search = theSearchIconOnTheCartOpensTheSearchEntry(host, home);
        typedTextShowsTheSuggestionsOfTheSuggestionsService(answers, search);
    }

    private void theHomeSearchBoxOpensTheResultsOfAQuery(final PhoneAppHost host, final Activity home) throws Exception {
        final TextView box = ((HomeSearchBar) home.findViewById(R.id.web_home_search_bar)).getSearchInputView();
        assertTrue(box.isShown());
        for (final String query : new String[] {"red kettle", "desk lamp"}) {
            box.setText(" " + query + " ");
            box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            final MShopWebSearchActivity results = (MShopWebSearchActivity) host.follow();
            assertEquals("https://www.amazon.com/s?k=" + query.replace(" ", "%20") + "&i=aps", results.getUrl());
            results.finish();
            assertSame(home, host.follow());
        }
        box.setText("  ");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertSame(home, host.follow());
    }

    private MShopWebSearchActivity theSearchIconOnTheCartOpensTheSearchEntry(final PhoneAppHost host, final Activity home)
            throws Exception {
        home.findViewById(com.amazon.mShop.chrome.R.id.chrome_action_bar_cart).performClick();
        final Activity cart = host.follow();
        final View icon = cart.findViewById(com.amazon.mShop.chrome.R.id.chrome_action_bar_search);
        assertTrue(icon.isShown());
        icon.performClick();
        final MShopWebSearchActivity search = (MShopWebSearchActivity) host.follow();
        assertTrue(String.valueOf(search.getCurrentView()), search.getCurrentView() instanceof SearchEntry);
        return search;
    }

    private void typedTextShowsTheSuggestionsOfTheSuggestionsService(final AnsweredConnections answers,
            final MShopWebSearchActivity search) throws Exception {
        final String service = search.getString(R.string.config_serviceURL_search_suggestions);
        answers.reply(service + "suggestions?", "{\"suggestions\":[{\"suggestion\":\"lamp shade\"},{\"suggestion\":\"lamp shade white\"}]}");
        ((TextView) search.getCurrentView().findViewById(R.id.rs_search_src_text)).setText("lamp sh");
        for (int i = 0; i < 20 && !PhoneAppHost.viewTree(search.getCurrentView()).contains("\"lamp shade white\""); i++) {
            PhoneAppHost.idle();
        }
        assertTrue(answers.requestTo(service + "suggestions?prefix=lamp+sh&alias=aps") != null);
        assertTrue(PhoneAppHost.viewTree(search.getCurrentView()),
                PhoneAppHost.viewTree(search.getCurrentView()).contains("\"lamp shade white\""));
    }
}
