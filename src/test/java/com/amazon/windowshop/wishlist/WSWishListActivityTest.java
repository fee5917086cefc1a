/*
 * The screen is started through its static helper, and the test takes the intent that Robolectric
 * recorded instead of launching it. It then builds the activity from that same intent. This covers
 * both what startActivity packs into the intent and how the screen uses it. The person carries
 * everything shown: a name, one public registry and one attribute.
 */
package com.amazon.windowshop.wishlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.amazon.rio.j2me.client.services.mShop.KeyValuePair;
import com.amazon.rio.j2me.client.services.mShop.ListList;
import com.amazon.rio.j2me.client.services.mShop.PersonResult;
import com.amazon.windowshop.R;
import com.amazon.windowshop.TabletAppRunner;

import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * A found person's wish lists open in the wish list screen from the person alone (no list request), with the link
 * back to the user's own lists.
 */
@RunWith(TabletAppRunner.class)
public class WSWishListActivityTest {

    @Test
    public void someoneElsesListsShowWithTheWayBack() {
        final Application app = RuntimeEnvironment.getApplication();
        final PersonResult person = new PersonResult();
        person.setFullName("Pat Doe");
        final Vector<ListList> registries = new Vector<ListList>();
        final ListList registry = new ListList();
        registry.setListId("L1");
        registry.setListTitle("Birthday");
        registry.setIsPrivate(false);
        registries.add(registry);
        person.setRegistries(registries);
        final Vector<KeyValuePair> attributes = new Vector<KeyValuePair>();
        final KeyValuePair city = new KeyValuePair();
        city.setKey("city");
        city.setValue("Seattle");
        attributes.add(city);
        person.setAttributes(attributes);
        WSWishListActivity.startActivity(app, person);
        final Intent intent = shadowOf(app).getNextStartedActivity();
        // The default here is true, so reading false shows the extra was set to false, not merely
        // left out.
        assertFalse(intent.getBooleanExtra("switchLocale", true));

        final WSWishListActivity screen = Robolectric.buildActivity(WSWishListActivity.class, intent).setup().get();
        // This check shows the link back to the user's own lists is visible when the screen opens
        // for someone else's lists.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ws_wish_list_landscape_back_to_my_wishlist).getVisibility());
        // the list's items can't be fetched here: the failed call hides the loading footer
        final ListView items = screen.findViewById(R.id.ws_wish_list_list_view);
        // The adapter's last position is the footer row; getView builds it fresh because no
        // recycled view is passed.
        final ViewGroup footer = (ViewGroup) items.getAdapter().getView(items.getAdapter().getCount() - 1, null, items);
        // The footer's first child is the view that the failed call hides.
        assertEquals(View.GONE, footer.getChildAt(0).getVisibility());
    }
}
