package com.amazon.mShop.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import main.locux.R;

/**
 * The delivery country chooser shows the lists that the location widget hands it; tapping a country
 * hands that country back to the widget and closes the chooser.
 * Starts the real app: runs in the surefire execution "real-app".
 */
@RunWith(RobolectricTestRunner.class)
public class ChangeDeliveryCountryActivityTest {

    @Test
    public void tappingACountryHandsItBackAndClosesTheChooser() {
        final Application app = RuntimeEnvironment.getApplication();
        final List<String> chosen = new ArrayList<>();
        ChangeDeliveryCountryFragment.setData(app, "Choose your location", "Popular",
                Arrays.asList("India", "United States"), "All countries", Arrays.asList("Albania"), chosen::add);
        final ChangeDeliveryCountryActivity activity =
                Robolectric.buildActivity(ChangeDeliveryCountryActivity.class).setup().get();

        assertEquals("Popular", ((TextView) activity.findViewById(R.id.loc_ux_primary_country_list_header)).getText().toString());
        final ListView secondary = activity.findViewById(R.id.loc_ux_secondary_country_list);
        assertEquals("Albania", secondary.getAdapter().getItem(0));
        final ListView primary = activity.findViewById(R.id.loc_ux_primary_country_list);
        primary.performItemClick(null, 1, 1);

        assertEquals(Arrays.asList("United States"), chosen);
        assertTrue(activity.isFinishing());
    }
}
