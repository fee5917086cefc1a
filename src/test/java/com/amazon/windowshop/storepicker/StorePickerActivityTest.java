package com.amazon.windowshop.storepicker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import com.amazon.windowshop.R;
import com.amazon.windowshop.TabletAppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The store picker opened without a network hides its panel gallery (it has nothing to show) and keeps its stores.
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
}
