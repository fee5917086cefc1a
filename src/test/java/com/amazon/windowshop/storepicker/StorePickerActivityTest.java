package com.amazon.windowshop.storepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.amazon.windowshop.R;
import com.amazon.windowshop.TabletAppRunner;
import com.amazon.windowshop.home.HomeLauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The store picker: opened without a network it hides its panel gallery (it has nothing to show) and keeps its stores;
 * its store cells open their stores and its search button the search.
 */
@RunWith(TabletAppRunner.class)
public class StorePickerActivityTest {
    @Test
    public void withoutANetworkTheGalleryIsHidden() {
        final ConnectivityManager connectivity = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        final StorePickerActivity screen = Robolectric.buildActivity(StorePickerActivity.class).setup().get();

        assertEquals(View.GONE, screen.findViewById(R.id.storepicker_gallery).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.storepicker_store_list).getVisibility());
    }

    @Test
    public void theShopCellOpensTheShopAndTheSearchButtonTheStoresSearch() {
        final StorePickerActivity screen = Robolectric.buildActivity(StorePickerActivity.class).setup().get();
        screen.findViewById(R.id.storepicker_amazonshop).performClick();
        final Intent shop = shadowOf(screen).getNextStartedActivity();
        assertEquals(HomeLauncherActivity.class.getName(), screen.getPackageManager().resolveActivity(shop, 0).activityInfo.name);

        assertTrue(screen.onSearchRequested());
        final Intent search = shadowOf(screen).getNextStartedActivity();
        assertEquals(SearchManager.INTENT_ACTION_GLOBAL_SEARCH, search.getAction());
        assertEquals("store", search.getStringExtra("domain"));
    }
}
