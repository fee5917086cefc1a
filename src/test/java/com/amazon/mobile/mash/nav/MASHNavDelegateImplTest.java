package com.amazon.mobile.mash.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The app-action links of the legacy bridge reach the handler of their action, whatever the
 * action's letter case or dashes; an action that the app does not handle, and a link without
 * one, are left to the web view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MASHNavDelegateImplTest {

    @Test
    public void actionsReachTheirHandlers() {
        final List<String> handled = new ArrayList<>();
        MASHNavDelegateImpl delegate = new MASHNavDelegateImpl() {
            @Override
            protected boolean handleViewOrder(Uri uri, Context context) {
                handled.add("order " + uri.getQueryParameter("orderID"));
                return true;
            }

            @Override
            protected boolean handleDetailPage(Uri uri, Context context) {
                handled.add("detail " + uri.getQueryParameter("asin"));
                return true;
            }
        };
        final Context context = RuntimeEnvironment.getApplication();

        assertTrue(delegate.navigate("https://www.amazon.com/?app-action=view-order&orderID=1", context));
        assertTrue(delegate.navigate("https://www.amazon.com/?app-action=Item-Detail&asin=B00X", context));
        assertFalse(delegate.navigate("https://www.amazon.com/?app-action=cart", context));
        assertFalse(delegate.navigate("https://www.amazon.com/gp/help", context));
        assertEquals("[order 1, detail B00X]", handled.toString());
    }
}
