/*
 * Opens the search webview debug activity through SearchService and saves a custom host and port
 * in one instance. It then checks that a second instance, built from the same intent, shows those
 * values, so the overrides outlive the activity that saved them. Last, it builds the search debug
 * settings activity and checks that the first child of its scroll view is a shown SearchDebugView.
 */
package com.amazon.mshopsearch.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.ScrollView;

import com.amazon.mShop.search.SearchDebugSettingsActivity;
import com.amazon.mshopsearch.R;
import com.amazon.mshopsearch.api.SearchService;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.retailsearch.android.api.debug.SearchDebugView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The search webview debug screen, opened through the app's search service: the page host chosen
 * and saved there is what the screen shows when it opens again. The search debug settings screen
 * (the debug menu's) shows the search library's debug view.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchWebviewDebugActivityTest {

    @Test
    public void debugScreensShowTheirSettings() {
        shadowOf(Looper.getMainLooper()).idle();
        final Application app = RuntimeEnvironment.getApplication();
        // The service call only starts the activity; the started intent is taken from the shadow
        // application and used to build the screen.
        ShopKitProvider.getService(SearchService.class).openSearchWebviewDebugMenu(app);
        final Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SearchWebviewDebugActivity.class.getName(), started.getComponent().getClassName());

        // The custom radio button is checked before host and port are typed, as a user would do
        // before pressing save, whose click handler stores the values.
        final SearchWebviewDebugActivity first = Robolectric.buildActivity(SearchWebviewDebugActivity.class, started).setup().get();
        ((RadioButton) first.findViewById(R.id.swrs_custom)).setChecked(true);
        ((EditText) first.findViewById(R.id.swrs_host_name)).setText("pagehost.test");
        ((EditText) first.findViewById(R.id.swrs_http_port)).setText("8081");
        first.findViewById(R.id.save_overrides).performClick();

        // A separate instance gets its initial state from what the save stored, not from the first
        // instance's views, so matching values prove the save persisted.
        final SearchWebviewDebugActivity second = Robolectric.buildActivity(SearchWebviewDebugActivity.class, started).setup().get();
        assertTrue(((RadioButton) second.findViewById(R.id.swrs_custom)).isChecked());
        assertEquals("pagehost.test", ((EditText) second.findViewById(R.id.swrs_host_name)).getText().toString());
        assertEquals("8081", ((EditText) second.findViewById(R.id.swrs_http_port)).getText().toString());

        final SearchDebugSettingsActivity settings = Robolectric.buildActivity(SearchDebugSettingsActivity.class).setup().get();
        // The current view is cast to ScrollView; any other root view fails here with a
        // ClassCastException rather than an assertion.
        final ScrollView scroll = (ScrollView) settings.getCurrentView();
        assertTrue(scroll.getChildAt(0) instanceof SearchDebugView);
        // isShown needs the view and every ancestor to be visible and attached, so this checks
        // more than mere presence.
        assertTrue(scroll.getChildAt(0).isShown());
    }
}
