/*
 * Constructs CMSManager so it registers its launcher callback, then pulls that callback out of
 * CMSApi's private mCallbacks map by reflection, keyed by the app's Uri. The test invokes the
 * callback as the launcher would, with different item ids, and reads each result as the next
 * activity started on the application.
 */
package com.amazon.windowshop.kindleclient.mlt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.amazon.kindle.cms.api.AppItem;
import com.amazon.kindle.cms.api.CMSApi;
import com.amazon.kindle.cms.api.Callback;
import com.amazon.windowshop.TabletAppRunner;
import com.amazon.windowshop.youraccount.YourOrdersActivity;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * The tablet's items in the Kindle launcher: a tap on one of its quick links or shipments (the launcher calls the
 * callback that CMSManager registered for the app) opens the screen that the item's id names.
 */
@RunWith(TabletAppRunner.class)
public class CMSManagerTest {

    @Test
    public void aTappedItemOpensItsScreen() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        new CMSManager(app);
        // mCallbacks is private, so it is read through reflection with setAccessible. Renaming
        // that field in CMSApi breaks this test.
        final Field callbacks = CMSApi.class.getDeclaredField("mCallbacks");
        callbacks.setAccessible(true);
        final Uri appUri = Uri.parse("com.amazon.windowshop");
        final Callback callback = (Callback) ((Map<?, ?>) callbacks.get(CMSApi.instance(app))).get(appUri);

        // The id "wishlist" leads to an intent with the registry WISHLIST action.
        callback.execute(null, AppItem.getLibraryUri(), appUri, "wishlist", "Wish List");
        final Intent wishList = shadowOf(app).getNextStartedActivity();
        assertEquals("com.amazon.registry.WISHLIST", wishList.getAction());
        // The intent is started from the application context, so it carries
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((wishList.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // The shipment id has two parts split at "####": the order id before it and the
        // marketplace after it, which land in the two extras below.
        callback.execute(null, AppItem.getLibraryUri(), appUri, "D01-1234567####ATVPDKIKX0DER", "Shipment");
        final Intent order = shadowOf(app).getNextStartedActivity();
        assertEquals(YourOrdersActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("D01-1234567", order.getStringExtra("intent_view_order_view"));
        assertEquals("ATVPDKIKX0DER", order.getStringExtra("intent_view_order_marketplace"));
        assertTrue((order.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // a shipment id without its marketplace opens nothing
        callback.execute(null, AppItem.getLibraryUri(), appUri, "D01-1234567", "Shipment");
        // getNextStartedActivity removes each intent it returns, so null here means this call
        // started nothing, rather than a leftover from the calls above.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
