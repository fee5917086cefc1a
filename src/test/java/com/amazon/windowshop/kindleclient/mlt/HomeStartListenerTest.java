/*
 * Checks the home start and account removal wiring through Robolectric's package manager and
 * CMSApi's private state. The first test resolves receivers for the HOME_START action in the app's
 * package and expects HomeStartListener first. It then creates the listener by reflection,
 * delivers the broadcast and idles the main looper; it asserts nothing after that. The second test
 * adds two recommended items through CMSManager and reads the stored quick links from CMSApi's
 * mMLTItems map. It then sends the account-removed broadcast to AccountRemoveListener and expects
 * that links map to be emptied.
 */
package com.amazon.windowshop.kindleclient.mlt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.amazon.kindle.cms.api.CMSApi;
import com.amazon.kindle.cms.api.ContextualItem;
import com.amazon.windowshop.TabletAppRunner;
import com.amazon.windowshop.grid.model.item.Item;
import com.amazon.windowshop.grid.model.item.ItemList;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * The home screen's start broadcast (HomeLauncherActivity) runs the listener, which puts the app on the Kindle
 * launcher's carousel and asks for recommendations; the recommended items go under the app as quick links named by
 * their ASINs (a tap on one opens it, see CMSManagerTest) until the account is removed.
 */
@RunWith(TabletAppRunner.class)
public class HomeStartListenerTest {

    @Test
    public void theHomeStartBroadcastRunsTheListener() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // setPackage limits the query to receivers declared in this app's own manifest.
        final Intent homeStart = new Intent("com.amazon.windowshop.home.HOME_START").setPackage(app.getPackageName());
        final List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(homeStart, 0);
        assertEquals(HomeStartListener.class.getName(), receivers.get(0).activityInfo.name);

        ((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).getDeclaredConstructor().newInstance())
                .onReceive(app, homeStart);
        // Runs the work the listener queued on the main thread before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void recommendedItemsStayUnderTheAppUntilTheAccountGoes() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        final ItemList items = new ItemList();
        items.add(new Item("B00TEST001"));
        items.add(new Item("B00TEST002"));
        // The recommendation work runs on the main looper, so idling it stores the links before
        // they are read.
        new CMSManager(app).addRecommendation(items);
        shadowOf(Looper.getMainLooper()).idle();

        // mMLTItems maps a "cms:" plus package key to that app's quick links, which are keyed by
        // ASIN.
        final Map<?, ?> links = (Map<?, ?>) ((Map<?, ?>) library("mMLTItems")).get("cms:com.amazon.windowshop");
        assertTrue(links.get("B00TEST002") instanceof ContextualItem);
        assertTrue(links.containsKey("B00TEST001"));

        final Intent removed = new Intent("com.amazon.dcp.sso.action.account.removed").setPackage(app.getPackageName());
        boolean declared = false;
        for (final ResolveInfo receiver : app.getPackageManager().queryBroadcastReceivers(removed, 0)) {
            // The or-assignment keeps the flag true once any receiver matches, so other receivers
            // for the same action don't affect the result.
            declared |= AccountRemoveListener.class.getName().equals(receiver.activityInfo.name);
        }
        assertTrue(declared);
        // The listener is called directly. The manifest check above is what ties this call to the
        // real broadcast.
        new AccountRemoveListener().onReceive(app, removed);
        shadowOf(Looper.getMainLooper()).idle();
        // links is the same map object read earlier, so the check needs it emptied in place; a map
        // replaced with a new one would leave this reference full.
        assertTrue(links.isEmpty());
    }

    /**
     * Reads the named private field of CMSApi's instance for the application, through reflection.
     */
    private static Object library(final String name) throws Exception {
        final Field field = CMSApi.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(CMSApi.instance(RuntimeEnvironment.getApplication()));
    }
}
