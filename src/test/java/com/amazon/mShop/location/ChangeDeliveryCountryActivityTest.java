package com.amazon.mShop.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.ListView;
import android.widget.TextView;

import com.amazon.mShop.debug.DebugSettings;
import com.amazon.mShop.metrics.dcm.RefMarkerMetricsRecorder;
import com.amazon.mShop.mozart.MozartDebugPreferences;
import com.amazon.mShop.mozart.MozartDebugSettingsActivity;
import com.amazon.mShop.navigation.DebugNavigationHandlers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import main.locux.R;

/**
 * The delivery country chooser shows the lists that the location widget hands it; tapping a country
 * hands that country back to the widget and closes the chooser. The older country chooser does the
 * same; the province, city and district chooser walks its lists, skipping the city list of a
 * province with one city, and hands the three names back. The country and language debug screen
 * (MozartDebugSettingsActivity) opens its preferences only in a debug build, and this build is none
 * (DebugSettings.DEBUG_ENABLED is false): the debug menu has no entry for it, and started by its
 * intent it stops in onCreate at its first read, as its own comment says.
 * Starts the real app: runs in the surefire execution "real-app" (one test method).
 */
@RunWith(RobolectricTestRunner.class)
public class ChangeDeliveryCountryActivityTest {

    @Test
    public void choosersHandTheTappedPlaceBackAndClose() {
        final Application app = RuntimeEnvironment.getApplication();
        final List<String> chosen = new ArrayList<>();
        // each list logs its own ref marker on a tap
        final List<String> markers = new ArrayList<>();
        RefMarkerMetricsRecorder.instance = new RefMarkerMetricsRecorder() {
            @Override
            public void logRefMarker(final String refMarker) {
                markers.add(refMarker);
            }
        };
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
        assertEquals("loc_ux_update_primary_country", markers.get(markers.size() - 1));
        assertTrue(activity.isFinishing());

        ChangeCountryActivity.setData(app, "Choose your location", "Popular", Arrays.asList("India"),
                "All countries", Arrays.asList("Albania", "Chile"), chosen::add);
        final ChangeCountryActivity country = Robolectric.buildActivity(ChangeCountryActivity.class).setup().get();
        assertEquals("All countries", ((TextView) country.findViewById(R.id.loc_ux_secondary_country_list_header)).getText().toString());
        ((ListView) country.findViewById(R.id.loc_ux_secondary_country_list)).performItemClick(null, 1, 1);
        assertEquals(Arrays.asList("United States", "Chile"), chosen);
        assertEquals("loc_ux_update_secondary_country", markers.get(markers.size() - 1));
        assertTrue(country.isFinishing());

        final Map<String, List<String>> cities = new HashMap<>();
        cities.put("Beijing", Collections.singletonList("Beijing City"));
        final Map<String, List<String>> districts = new HashMap<>();
        districts.put("Beijing City", Arrays.asList("Chaoyang", "Haidian"));
        ChangePCDActivity.setData("Deliver to", "Province", "City", "District", Arrays.asList("Beijing"), cities, districts,
                (province, city, district) -> chosen.addAll(Arrays.asList(province, city, district)));
        final ChangePCDActivity pcd = Robolectric.buildActivity(ChangePCDActivity.class).setup().get();
        final ListView places = pcd.findViewById(R.id.loc_ux_pcd_list);
        final TextView placesHeader = pcd.findViewById(R.id.loc_ux_pcd_list_header);
        assertEquals("Province", placesHeader.getText().toString());
        places.performItemClick(null, 0, 0);
        assertEquals("Beijing City - District", placesHeader.getText().toString());
        places.performItemClick(null, 1, 1);
        assertEquals(Arrays.asList("Beijing", "Beijing City", "Haidian"), chosen.subList(2, 5));
        assertTrue(pcd.isFinishing());

        // with a city list shown, the district header names the province and the city apart
        cities.put("Zhejiang", Arrays.asList("Hangzhou", "Ningbo"));
        districts.put("Ningbo", Arrays.asList("Haishu", "Jiangbei"));
        ChangePCDActivity.setData("Deliver to", "Province", "City", "District", Arrays.asList("Zhejiang"), cities, districts,
                (province, city, district) -> { });
        final ChangePCDActivity twoCities = Robolectric.buildActivity(ChangePCDActivity.class).setup().get();
        ((ListView) twoCities.findViewById(R.id.loc_ux_pcd_list)).performItemClick(null, 0, 0);
        ((ListView) twoCities.findViewById(R.id.loc_ux_pcd_list)).performItemClick(null, 1, 1);
        assertEquals("Zhejiang - Ningbo - District",
                ((TextView) twoCities.findViewById(R.id.loc_ux_pcd_list_header)).getText().toString());

        assertFalse(DebugSettings.DEBUG_ENABLED);
        assertFalse(new DebugNavigationHandlers().getNavigationHandlers().containsKey("mozartDebugSettings"));
        final NullPointerException stopped = assertThrows(NullPointerException.class,
                () -> Robolectric.buildActivity(MozartDebugSettingsActivity.class).setup());
        assertEquals(MozartDebugPreferences.class.getName(), stopped.getStackTrace()[0].getClassName());
    }
}
