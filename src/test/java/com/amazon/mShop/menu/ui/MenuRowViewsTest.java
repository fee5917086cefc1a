/*
 * Calls the static getView methods of SectionItemViewProvider and MenuItemViewProvider with a
 * FrameLayout as parent, builds their Section and Item models from RawData, and checks the
 * returned rows by resource id. The boolean passed for a section tells the provider whether it is
 * the first one in the list. The second menu row test hands the first row back as the view to
 * reuse, so anything left over from the earlier item shows up in the recycled row.
 */
package com.amazon.mShop.menu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amazon.mShop.chrome.R;
import com.amazon.mShop.menu.rdc.model.Item;
import com.amazon.mShop.menu.rdc.model.RawData;
import com.amazon.mShop.menu.rdc.model.RawProperty;
import com.amazon.mShop.menu.rdc.model.Section;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The section rows of the navigation menu show a divider (not on top of the list) and their title
 * when they have one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MenuRowViewsTest {

    /**
     * Arguments go key, value, key, value, each value stored as a STRING property; data() with no
     * arguments gives empty data.
     */
    private static RawData data(String... keyValues) {
        final RawData data = new RawData();
        for (int i = 0; i < keyValues.length; i += 2) {
            data.put(keyValues[i], new RawProperty(RawProperty.ItemType.STRING, keyValues[i + 1]));
        }
        return data;
    }

    /**
     * Parent for the inflated rows; it only needs the application's context.
     */
    private final FrameLayout mList = new FrameLayout(RuntimeEnvironment.getApplication());

    @Test
    public void sectionRowHasNoDividerOnTopAndHidesAnEmptyTitle() {
        // true marks the top of the list, where the divider is hidden while the title still shows.
        final View first = SectionItemViewProvider.getView(null, mList, new Section(data("text", "Shop by")), true);
        assertEquals(View.GONE, first.findViewById(R.id.drawer_section_divider).getVisibility());
        assertEquals("Shop by", ((TextView) first.findViewById(R.id.drawer_section_title)).getText().toString());

        // Empty data has no text, so the title is hidden; false marks a later section, which shows
        // its divider.
        final View separator = SectionItemViewProvider.getView(null, mList, new Section(data()), false);
        assertEquals(View.VISIBLE, separator.findViewById(R.id.drawer_section_divider).getVisibility());
        assertEquals(View.GONE, separator.findViewById(R.id.drawer_section_title).getVisibility());
    }

    @Test
    public void recycledMenuRowDropsTheEarlierItemsAccessibilityLabel() {
        // The first item has an a11yLabel; the second reuses its row without one, and the
        // assertions check that the title changed and the content description was cleared rather
        // than carried over.
        final View row = MenuItemViewProvider.getView(null, mList,
                new Item(data("text", "Your Orders", "uri", "/orders", "a11yLabel", "Your Orders, 2 new")));
        final View recycled = MenuItemViewProvider.getView(row, mList, new Item(data("text", "Your Lists", "uri", "/lists")));
        assertEquals("Your Lists", ((TextView) recycled.findViewById(R.id.drawer_item_title)).getText().toString());
        assertNull(((TextView) recycled.findViewById(R.id.drawer_item_title)).getContentDescription());
    }
}
