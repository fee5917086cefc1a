/*
 * Takes the listener from the page-load extension registry instead of constructing it, then drives
 * it with start, error and check-result calls for three pages before reading the app's log. The
 * first page's report is expected to carry a 404 that came in a separate error event with the same
 * URL, so each error call comes before that page's check result. Only log records that begin with
 * the event schema count, and exactly one is expected.
 */
package com.amazon.mShop.web;

import static org.junit.Assert.assertEquals;

import android.webkit.WebView;

import com.amazon.platform.extension.ExecutableFactory;
import com.amazon.platform.extension.RegistryFactory;
import com.amazon.platform.extension.web.PageLoadEvent;
import com.amazon.platform.extension.web.PageLoadListener;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The page check that the started app registers for page load events: a secure page that answered an HTTP error,
 * or whose check script found content the app hides, goes to Nexus as a BadPageContentEvent; a good page and a page
 * not over SSL don't. It runs in the started app: surefire execution "real-app".
 */
@RunWith(RobolectricTestRunner.class)
public class PageElementIsReadyListenerTest {

    /**
     * Prefix of each logged record; the record's JSON starts two characters after it, which is why
     * the parse below skips SCHEMA.length() + 2.
     */
    private static final String SCHEMA = "mshop.metrics.android.BadPageContentEvent.1 from mshopcore";

    @Test
    public void reportsOnlyBadSecurePagesToNexus() throws Exception {
        final PageElementIsReadyListener listener = registeredListener();
        final WebView view = new WebView(RuntimeEnvironment.getApplication());
        final String url = "https://www.amazon.com/gp/cart/view.html?ref=nav_cart";
        final PageLoadEvent event = new PageLoadEvent(view, url, 0);
        listener.onPageStarted(event);
        // A new event object with only the URL in common; the later report still carries this 404,
        // so the error is matched to the page by its URL.
        listener.onPageError(new PageLoadEvent(view, url, 404));

        listener.logDataToNexus(event, listener.parseJasonString(new JSONObject(
                "{\"bad_page\":[\"elements.nav-bar.visible\"],\"bad_page_description\":[\"#nav-bar should be hidden on page.\"]}")));

        final PageLoadEvent good = new PageLoadEvent(view, "https://www.amazon.com/gp/aw/d/B000000001", 0);
        final PageLoadEvent insecure = new PageLoadEvent(view, "http://www.amazon.com/gp/aw/d/B000000001", 0);
        listener.onPageStarted(good);
        listener.onPageStarted(insecure);
        listener.onPageError(new PageLoadEvent(view, insecure.getUrl(), 500));

        // A secure page with no error and an empty check result must log nothing.
        listener.logDataToNexus(good, listener.parseJasonString(new JSONObject("{\"bad_page\":[],\"bad_page_description\":[]}")));
        // A plain-HTTP page that answered 500 and has no parsed result must also log nothing,
        // despite the error.
        listener.logDataToNexus(insecure, listener.parseJasonString(null));

        final List<String> logged = nexusLogs();
        assertEquals(1, logged.size());
        final JSONObject record = new JSONObject(logged.get(0).substring(SCHEMA.length() + 2));
        // The logged URL drops the query string: "?ref=nav_cart" from the started URL is gone.
        assertEquals("https://www.amazon.com/gp/cart/view.html", record.getString("requestUrl"));
        assertEquals(404, record.getInt("statusCode"));
        assertEquals("elements.nav-bar.visible", record.getJSONArray("badPageContent").getJSONObject(0).getString("name"));
    }

    /**
     * Walks the executables registered under the page-load events extension point and returns the
     * first of this listener type, so the test uses the instance the app itself registered.
     */
    private static PageElementIsReadyListener registeredListener() {
        for (PageLoadListener listener : new ExecutableFactory<PageLoadListener>(
                "com.amazon.mShop.android.pageLoad.events", "class").getExecutables(RegistryFactory.getRegistry())) {
            if (listener instanceof PageElementIsReadyListener) {
                return (PageElementIsReadyListener) listener;
            }
        }
        throw new AssertionError("PageElementIsReadyListener is not registered for page load events");
    }

    private static List<String> nexusLogs() {
        final List<String> logged = new ArrayList<>();
        // ShadowLog keeps every log call made in this JVM, so only messages that start with the
        // schema are kept; null messages are skipped before the prefix check.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg != null && item.msg.startsWith(SCHEMA)) {
                logged.add(item.msg);
            }
        }
        return logged;
    }
}
