/*
 * Robolectric tests that drive the tablet app's manifest-declared components the way Android
 * would, then check what they did. The deliver helper confirms that the manifest routes a
 * broadcast to exactly one named receiver, builds that receiver by reflection, calls its onReceive
 * and drains the main looper. Services that a receiver starts are popped from the shadow
 * application's started-service queue and run with Robolectric's service builders. The tests share
 * the runtime application, the LocaleManager singleton and the platform data store.
 * refuseServiceCalls must run before any shop-service call so that the call fails rather than
 * reaching a server.
 */
package com.amazon.windowshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.Process;

import com.amazon.mShop.platform.AndroidDataStore;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mShop.platform.AppLocale;
import com.amazon.mShop.platform.WindowshopLocale;
import com.amazon.shop.service.AmazonShopServiceInterface;
import com.amazon.windowshop.account.CORPFMChangeListener;
import com.amazon.windowshop.account.LocaleChangeService;
import com.amazon.windowshop.contentprovider.AmazonShopService;
import com.amazon.windowshop.gno.linktree.LinkTreeWarmerService;
import com.amazon.windowshop.genericclient.pushnotification.WSGCMIntentService;
import com.amazon.windowshop.locale.LocaleManager;
import com.amazon.windowshop.storepicker.ContentWarmerService;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;

/**
 * The tablet app's receivers, services and widget provider, reached as Android reaches them: each broadcast goes to
 * the receiver that the tablet manifest routes it to, each service is started or bound by its intent, the provider is
 * queried by its authority.
 */
@RunWith(TabletAppRunner.class)
public class TabletServicesTest {

    @Test
    public void theLaunchersBroadcastsReachTheirListeners() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // Each launcher action X is routed to a receiver named X plus "Listener" in the same
        // package, e.g. AddWishlistIcon goes to AddWishlistIconListener.
        for (final String action : new String[] {"AddWindowshopIcon", "AddWishlistIcon", "AddWishlistIconFavorites",
                "UpdateWindowshopIcon", "UpdateWishlistIcon"}) {
            final String listener = "com.amazon.windowshop.kindleclient.mlt." + action + "Listener";
            deliver(app, new Intent("com.amazon.windowshop.kindleclient.mlt." + action), listener);
        }
        // a device language change saves the new language as the system default of the app's icons
        RuntimeEnvironment.setQualifiers("+de-rDE");
        deliver(app, new Intent(Intent.ACTION_LOCALE_CHANGED),
                "com.amazon.windowshop.kindleclient.mlt.LocaleUpdateListener");
        assertEquals(AppLocale.DE_DE, WindowshopLocale.getSysDefault());
    }

    @Test
    public void aCorPfmChangeSwitchesTheAppToTheMarketplacesLanguage() {
        final Application app = RuntimeEnvironment.getApplication();
        // Starting from Germany makes the later switch to Locale.US observable.
        LocaleManager.getInstance().setLocale(Locale.GERMANY, true);
        final ComponentName listener = new ComponentName(app, CORPFMChangeListener.class);
        // onReceive is called directly below, which bypasses the manifest, so the manifest
        // declaration is checked separately here.
        assertTrue(app.getPackageManager().queryBroadcastReceivers(new Intent().setComponent(listener), 0).size() > 0);
        new CORPFMChangeListener().onReceive(app, new Intent().setComponent(listener));

        // The receiver only queues the service intent; getNextStartedService pops the oldest
        // queued one.
        final Intent service = shadowOf(app).getNextStartedService();
        assertEquals(LocaleChangeService.class.getName(), service.getComponent().getClassName());
        // handleIntent runs the intent service's work synchronously on the test thread, so the
        // locale has changed when the next line runs.
        Robolectric.buildIntentService(LocaleChangeService.class, service).create().handleIntent();
        // nobody is signed in: the marketplace is amazon.com, its language en_US
        assertEquals(Locale.US, LocaleManager.getInstance().getCurrent());
        assertFalse(AndroidDataStore.getInstance(app).getBoolean("appStartedOnceForUserCorPfm"));
    }

    @Test
    public void deviceEventsStartTheWarmers() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        deliver(app, new Intent(Intent.ACTION_BOOT_COMPLETED),
                "com.amazon.windowshop.storepicker.ContentWarmerDeviceEventsReceiver");
        assertStarted(app, ContentWarmerService.class, Intent.ACTION_BOOT_COMPLETED);

        // This one event must start two services, and they are popped in queue order: the content
        // warmer first, then the link tree warmer.
        final String ftue = "com.amazon.kindle.tablet.ftue_free_for_all";
        deliver(app, new Intent(ftue), "com.amazon.windowshop.ftue.FTUEDeviceEventReceiver");
        assertStarted(app, ContentWarmerService.class, ftue);
        assertStarted(app, LinkTreeWarmerService.class, ftue);
    }

    @Test
    public void aGcmBroadcastGoesToTheAppsGcmService() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        final Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("msg_type", "OD");
        deliver(app, message, "com.amazon.windowshop.genericclient.pushnotification.WSGCMBroadcastReceiver");
        final Intent service = shadowOf(app).getNextStartedService();
        assertEquals(WSGCMIntentService.class.getName(), service.getComponent().getClassName());

        // push is off in this build's config: a shipment message shows nothing
        Robolectric.buildIntentService(WSGCMIntentService.class, service).create().handleIntent();
        // Counts every notification posted through the shadow manager, not just shipment ones.
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().size());
    }

    @Test
    public void theWidgetProviderAnswersTrustedCallersWithASignedInAccountOnly() {
        final Application app = RuntimeEnvironment.getApplication();
        final Uri featured = Uri.parse("content://com.amazon.windowshop.WidgetContentProvider/featured");
        // the host's part: the installed app is signed and runs under its own uid
        shadowOf(app.getPackageManager()).setPackagesForUid(Process.myUid(), app.getPackageName());
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature("0a0b")};
        // the app itself, signed out: no products
        assertNull(app.getContentResolver().query(featured, null, null, null, null));

        // No package is mapped to uid 12345, so the provider cannot match this caller to the app.
        ShadowBinder.setCallingUid(12345);
        try {
            app.getContentResolver().query(featured, null, null, null, null);
            // AssertionError is not a SecurityException, so it escapes the catch below and fails
            // the test.
            throw new AssertionError("an untrusted caller was answered");
        } catch (SecurityException expected) {
            // another package's caller is refused
        } finally {
            // Resetting in finally restores the real calling uid even when the query unexpectedly
            // succeeds, so later queries are unaffected.
            ShadowBinder.reset();
        }
    }

    @Test
    public void anItemLookUpThatTheShopServiceCantAnswerFails() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // This has to come before the send, so that the lookup's network call hits a refused port.
        refuseServiceCalls();
        // other apps of the device bind it
        assertTrue(app.getPackageManager().getServiceInfo(new ComponentName(app, AmazonShopService.class), 0).exported);
        // onBind returns the service's binder; wrapping it in a Messenger lets send hand messages
        // to the service's handler.
        final Messenger service = new Messenger(Robolectric.buildService(AmazonShopService.class).create().get()
                .onBind(new Intent(app, AmazonShopService.class)));
        final List<Integer> replies = new ArrayList<>();
        final Message lookUp = Message.obtain(null, AmazonShopServiceInterface.MSG_ITEM_LOOKUP);
        final Bundle data = new Bundle();
        data.putString(AmazonShopServiceInterface.KEY_ASIN, "B00TEST001");
        lookUp.setData(data);
        // Replies arrive on the main looper, so this handler runs only when that looper is idled
        // below.
        lookUp.replyTo = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(final Message reply) {
                replies.add(reply.what);
            }
        });
        service.send(lookUp);
        // Polls at most 100 times with a 50 ms pause each time, about 5 s in all. idle runs any
        // queued replies, and the sleep gives work off the main looper time to post one.
        for (int i = 0; i < 100 && replies.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Exactly one reply is expected: a single failure message, with no success message before
        // it.
        assertEquals(1, replies.size());
        assertEquals(AmazonShopServiceInterface.MSG_ITEM_FAILURE, (int) replies.get(0));
    }

    /** Points the shop service at a closed port of this machine: its calls fail (the tests reach no server). */
    public static void refuseServiceCalls() throws Exception {
        final int closedPort;
        // Port 0 asks the OS for a free port. Try-with-resources closes the socket before the URL
        // is built, so connections to it are refused unless something else takes the port
        // meanwhile.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        final String url = "http://127.0.0.1:" + closedPort + "/";
        // Both the plain and the secure URL are set, so calls fail whichever one the service uses.
        AndroidPlatform.getInstance().getDataStore().putString("currentServiceUrl", url);
        AndroidPlatform.getInstance().getDataStore().putString("currentServiceSecureUrl", url);
    }

    /** Delivers the broadcast to the one receiver that the tablet manifest routes it to. */
    private static void deliver(final Application app, final Intent intent, final String receiver) throws Exception {
        // The intent is copied before setPackage, so the caller's intent is left unchanged and
        // resolution is limited to this app's receivers.
        final List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(
                new Intent(intent).setPackage(app.getPackageName()), 0);
        // The action is the failure message, which names the broadcast whose routing was wrong.
        assertEquals(intent.getAction(), 1, receivers.size());
        assertEquals(receiver, receivers.get(0).activityInfo.name);
        ((BroadcastReceiver) Class.forName(receiver).getDeclaredConstructor().newInstance()).onReceive(app, intent);
        // Idling runs whatever the receiver posted to the main looper before the caller makes its
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next started service intent is resolved by the manifest to the service, with the event's action. */
    private static void assertStarted(final Application app, final Class<?> service, final String event) {
        final Intent started = shadowOf(app).getNextStartedService();
        // The started intent carries the triggering action in this extra, not as its own action.
        assertEquals(event, started.getStringExtra("com.amazon.windowshop.storepicker.originalIntent"));
        // Setting the package lets the manifest resolve an implicit intent within this app; the
        // resolved name must be the expected service.
        final ResolveInfo resolved = app.getPackageManager().resolveService(
                new Intent(started).setPackage(app.getPackageName()), 0);
        assertEquals(service.getName(), resolved.serviceInfo.name);
    }
}
