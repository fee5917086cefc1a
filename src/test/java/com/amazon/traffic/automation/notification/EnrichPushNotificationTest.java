/*
 * Runs the push-notification path under Robolectric's paused looper, with a paused executor
 * standing in for AsyncTask's and a service registry seeded with proxies for localization, context
 * and marketplace strings. Each test hands an intent-shaped push to the manager util. settle then
 * runs the queued background tasks, idles the main looper, and reads the shown notifications from
 * the notification manager's shadow. PendingIntents that the code creates are pulled from
 * Robolectric's shadows and delivered by hand: broadcasts go to their manifest receiver, and the
 * geofence intent goes to its intent service. tearDown undoes the static singletons and the
 * executor override that setUp installs.
 */
package com.amazon.traffic.automation.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Looper;
import android.widget.RemoteViews;

import com.amazon.core.services.context.ContextService;
import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mShop.sso.DirectedIdProvider;
import com.amazon.mShop.util.EnrichedPushNotificationManagerUtil;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;
import com.amazon.shopkit.service.marketplaceresources.MarketplaceResources;
import com.amazon.traffic.automation.notification.geofence.NotificationGeofenceTransition;
import com.amazon.traffic.automation.notification.util.PushNotificationBroadcastReceiver;
import com.amazon.traffic.automation.notification.util.PushNotificationContentActivity;
import com.google.android.gms.location.Geofence;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowBroadcastPendingResult;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPendingIntent;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Future;

/**
 * A received push of a template is shown as a system notification, as the push manager hands it on
 * (EnrichedPushNotificationManagerUtil loads the manager by name); notifications that share a consolidation key
 * replace each other, or are cleared, as their strategy says; a push that names a geofence is held while the
 * geofence is registered and shown once the device enters it (Location Services starts the transition service with
 * the geofencing event); a scheduled push waits
 * for its alarm (ScheduleCallBackBroadcastReceiver); tapping a shown push opens its link and clears it, an animated
 * one once its frames have played (PushNotificationBroadcastReceiver).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class EnrichPushNotificationTest {
    /**
     * The marketplace id carried by every test push and returned by the proxy marketplace; a push
     * naming a different id is not shown.
     */
    private static final String MARKETPLACE = "ATVPDKIKX0DER";

    private final Context mContext = RuntimeEnvironment.getApplication();
    /**
     * Tasks submitted here wait until runAll, so background work runs only when a test calls
     * settle.
     */
    private final PausedExecutorService mBackground = new PausedExecutorService();

    @Before
    public void setUp() {
        // The proxy answers the id getter with MARKETPLACE and getSecureWebViewHost with a fixed
        // web host; every other method returns null.
        final Marketplace marketplace = (Marketplace) Proxy.newProxyInstance(Marketplace.class.getClassLoader(),
                new Class<?>[] {Marketplace.class},
                (proxy, method, args) -> "getObfuscatedId".equals(method.getName()) ? MARKETPLACE
                        : "getSecureWebViewHost".equals(method.getName()) ? "https://www.amazon.com" : null);
        // The current marketplace is the proxy above, and the set of supported marketplaces is
        // empty. Any other method returns null.
        final Localization localization = (Localization) Proxy.newProxyInstance(Localization.class.getClassLoader(),
                new Class<?>[] {Localization.class},
                (proxy, method, args) -> "getCurrentMarketplace".equals(method.getName()) ? marketplace
                        : "getSupportedMarketplaces".equals(method.getName()) ? Collections.emptySet() : null);
        // Every method of this proxy returns the application context, whatever it is asked.
        final ContextService contextService = (ContextService) Proxy.newProxyInstance(ContextService.class.getClassLoader(),
                new Class<?>[] {ContextService.class}, (proxy, method, args) -> mContext);
        // These two services are built from the named implementation classes; the other services
        // the path needs are seeded as proxies below.
        final Map<String, String> services = new HashMap<>();
        services.put("com.amazon.core.services.applicationinformation.ApplicationInformation",
                "com.amazon.mShop.core.features.applicationinformation.ApplicationInformationImpl");
        services.put("com.amazon.core.services.deviceinformation.DeviceInformation",
                "com.amazon.core.services.deviceinformation.DeviceInformationImpl");
        ShopKitProvider.initServiceRegistry(services);
        new ShopKitProvider().seed(Localization.class, () -> localization);
        new ShopKitProvider().seed(ContextService.class, () -> contextService);
        // the marketplace's strings: here only the service address that a clicked push's report would go to
        final MarketplaceResources strings = (MarketplaceResources) Proxy.newProxyInstance(
                MarketplaceResources.class.getClassLoader(), new Class<?>[] {MarketplaceResources.class},
                (proxy, method, args) -> "https://msh.amazon.com");
        new ShopKitProvider().seed(MarketplaceResources.class, () -> strings);
        // AndroidPlatform keeps a static instance, which is cleared first so that setUp can be
        // called again before each test.
        ReflectionHelpers.setStaticField(AndroidPlatform.class, "sInstance", null);
        AndroidPlatform.setUp((Application) mContext, "test");
        // a signed-in customer, whose id the click-stream metrics of the received push carry
        DirectedIdProvider.setCachedDirectedId("amzn1.account.CUSTOMER");
        // From here on, AsyncTask work queues on mBackground instead of running on its own.
        ShadowPausedAsyncTask.overrideExecutor(mBackground);
    }

    @After
    public void tearDown() {
        // Removes the executor override, the registry, the platform instance and the cached id, so
        // no later test sees this test's state.
        ShadowPausedAsyncTask.reset();
        ReflectionHelpers.setStaticField(ShopKitProvider.class, "sAppScopeRegistry", null);
        ReflectionHelpers.setStaticField(AndroidPlatform.class, "sInstance", null);
        DirectedIdProvider.setCachedDirectedId(null);
    }

    /**
     * A minimal push of the text template. In the call-to-action, the part after the SL:: prefix
     * is the link that a tap opens, as the tapping tests check.
     */
    private static Intent textPush(final String title) {
        return new Intent()
                .putExtra("template", "text")
                .putExtra("marketplace", MARKETPLACE)
                .putExtra("d.type", "deal")
                .putExtra("d.notificationTitle", title)
                .putExtra("d.notificationText", "Today only")
                .putExtra("d.notificationCta", "SL::https://www.amazon.com/deals");
    }

    private List<Notification> receive(final Intent push) {
        EnrichedPushNotificationManagerUtil.sendPushNotification(mContext, push);
        return settle();
    }

    /** Runs the background tasks and the main looper; returns the notifications shown. */
    private List<Notification> settle() {
        // Background tasks run first, because their results are posted to the main looper, and the
        // idle that follows runs them; reversing the order would leave those results unprocessed.
        mBackground.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns every notification currently shown, so pushes received earlier in the same test
        // still count.
        return shadowOf((NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
    }

    /** Sends a broadcast PendingIntent as the host does: to the receiver that the manifest declares for it. */
    private List<Notification> fire(final PendingIntent pending) throws Exception {
        // Looks up the receiver class that the manifest declares for the saved intent's component,
        // builds it with its no-argument constructor, and calls onReceive directly on the test
        // thread.
        final Intent broadcast = shadowOf(pending).getSavedIntent();
        final ActivityInfo receiver = mContext.getPackageManager().getReceiverInfo(broadcast.getComponent(), 0);
        ((BroadcastReceiver) Class.forName(receiver.name).getDeclaredConstructor().newInstance())
                .onReceive(mContext, broadcast);
        return settle();
    }

    private static String titleOf(final Notification notification) {
        // String.valueOf turns a missing title into the text "null" instead of throwing.
        return String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE));
    }

    @Test
    public void textPushIsShownWithItsTitle() {
        final List<Notification> shown = receive(textPush("Deal of the day"));

        assertEquals(1, shown.size());
        assertEquals("Deal of the day", titleOf(shown.get(0)));
    }

    @Test
    public void pushOfAnotherMarketplaceIsDropped() {
        // The same push under a different marketplace id shows nothing.
        assertTrue(receive(textPush("Deal").putExtra("marketplace", "A1PA6795UKMFR9")).isEmpty());
    }

    @Test
    public void updateReplacesTheShownNotificationOfItsKeyAndClearRemovesIt() {
        // The first notification for key order-1 has precedence 1; the next one has precedence 2
        // with a new title.
        receive(textPush("Shipped").putExtra("d.consolidationKey", "order-1")
                .putExtra("d.consolidationStrategy", "UPDATE_IF_NOT_DISMISSED").putExtra("d.notificationPrecedence", "1"));
        final List<Notification> updated = receive(textPush("Out for delivery").putExtra("d.consolidationKey", "order-1")
                .putExtra("d.consolidationStrategy", "UPDATE_IF_NOT_DISMISSED").putExtra("d.notificationPrecedence", "2"));

        // Still one notification, now carrying the newer title, because the update replaced the
        // shown one instead of adding another.
        assertEquals(1, updated.size());
        assertEquals("Out for delivery", titleOf(updated.get(0)));

        // A push with the same key and the CLEAR_NOTIFICATION strategy removes the notification,
        // leaving none shown.
        assertTrue(receive(textPush("-").putExtra("d.consolidationKey", "order-1")
                .putExtra("d.consolidationStrategy", "CLEAR_NOTIFICATION")).isEmpty());
    }

    @Test
    public void geofencePushIsHeldUntilTheDeviceEntersItsGeofence() {
        // The geo data gives a point, a radius, an expiry and a dwell time of 0, plus the
        // geoTemplate value that the transition intent is expected to carry.
        final Intent push = textPush("Your pickup point is near").putExtra("template", "geofence")
                .putExtra("d.geoData", "{\"latitude\":\"47.6\",\"longitude\":\"-122.3\",\"radius\":\"100\","
                        + "\"expiry\":\"3600000\",\"dwellTime\":\"0\",\"type\":\"NTN\","
                        + "\"action\":\"sendGeofencePassedNotification\",\"geoTemplate\":\"exist\"}");
        // Nothing is shown on receipt, because the push is held until the device enters the
        // geofence.
        assertTrue(receive(push).isEmpty());

        // the geofence's PendingIntent, handed to Location Services, starts the transition service with the held push
        PendingIntent registered = null;
        // Robolectric keeps every PendingIntent created during the test in this static list. The
        // loop keeps the last service intent aimed at the transition service; if none matches,
        // registered stays null.
        for (final PendingIntent pending : ReflectionHelpers.<List<PendingIntent>>getStaticField(
                ShadowPendingIntent.class, "createdIntents")) {
            if (shadowOf(pending).isService() && NotificationGeofenceTransition.class.getName().equals(
                    shadowOf(pending).getSavedIntent().getComponent().getClassName())) {
                registered = pending;
            }
        }
        final Intent transition = shadowOf(registered).getSavedIntent();
        // The held push travels inside the service intent under the key "pintent" and equals the
        // push that was received.
        assertEquals(push, transition.getParcelableExtra("pintent"));
        assertEquals("exist", transition.getStringExtra("geoTemplate"));

        // Location Services adds the geofencing event when the device enters the place
        transition.putExtra("com.google.android.location.intent.extra.transition", Geofence.GEOFENCE_TRANSITION_ENTER)
                .putExtra("com.google.android.location.intent.extra.geofence_list", new ArrayList<byte[]>());
        // handleIntent runs the service's work synchronously on the test thread, and settle then
        // shows the notification it posts.
        Robolectric.buildIntentService(NotificationGeofenceTransition.class, transition).create().handleIntent();
        final List<Notification> shown = settle();
        assertEquals(1, shown.size());
        assertEquals("Your pickup point is near", titleOf(shown.get(0)));
    }

    @Test
    public void geofencePushWithoutAGeoTemplateIsShownWhenTheDeviceEntersItsGeofence() {
        // Without a geoTemplate, this test finds the service intent by the held push it carries
        // instead of by its component.
        final Intent push = textPush("Your parcel is near").putExtra("template", "geofence")
                .putExtra("d.geoData", "{\"latitude\":\"47.6\",\"longitude\":\"-122.3\",\"radius\":\"100\","
                        + "\"expiry\":\"3600000\",\"dwellTime\":\"0\",\"type\":\"NTN\","
                        + "\"action\":\"sendGeofencePassedNotification\"}");
        assertTrue(receive(push).isEmpty());
        Intent transition = null;
        for (final PendingIntent pending : ReflectionHelpers.<List<PendingIntent>>getStaticField(
                ShadowPendingIntent.class, "createdIntents")) {
            if (shadowOf(pending).isService() && push.equals(shadowOf(pending).getSavedIntent().getParcelableExtra("pintent"))) {
                transition = shadowOf(pending).getSavedIntent();
            }
        }
        transition.putExtra("com.google.android.location.intent.extra.transition", Geofence.GEOFENCE_TRANSITION_ENTER)
                .putExtra("com.google.android.location.intent.extra.geofence_list", new ArrayList<byte[]>());
        Robolectric.buildIntentService(NotificationGeofenceTransition.class, transition).create().handleIntent();
        final List<Notification> shown = settle();
        assertEquals(1, shown.size());
        assertEquals("Your parcel is near", titleOf(shown.get(0)));
    }

    @Test
    public void scheduledPushIsShownWhenItsAlarmFires() throws Exception {
        // The schedule time is written in this pattern in UTC, so the same formatter is used both
        // to build it and to read it back.
        final SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Formatting drops the milliseconds, so the alarm is compared with the parsed string
        // rather than with the raw clock reading.
        final String inAnHour = utc.format(new Date(System.currentTimeMillis() + 3_600_000L));
        // A scheduled push shows nothing until its alarm fires.
        assertTrue(receive(textPush("Lightning deal starts").putExtra("d.schedule", "{\"time\":\"" + inAnHour + "\"}"))
                .isEmpty());

        final ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf(mContext.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertEquals(utc.parse(inAnHour).getTime(), alarm.getTriggerAtMs());
        // The alarm's broadcast goes to its manifest receiver, which shows the held push.
        final List<Notification> shown = fire(alarm.operation);
        assertEquals(1, shown.size());
        assertEquals("Lightning deal starts", titleOf(shown.get(0)));
    }

    @Test
    public void tappingTheNotificationOpensItsLinkAndClearsIt() throws Exception {
        // Firing the notification's content intent clears it, which leaves the list empty, and
        // starts the content activity.
        assertTrue(fire(receive(textPush("Deal of the day")).get(0).contentIntent).isEmpty());
        final Intent opened = shadowOf((Application) mContext).getNextStartedActivity();
        assertEquals(PushNotificationContentActivity.class.getName(), opened.getComponent().getClassName());
        // The opened activity's data is the link after the SL:: prefix of the call-to-action.
        assertEquals("https://www.amazon.com/deals", opened.getDataString());
    }

    @Test
    public void tappingAnAnimatedNotificationPlaysItsFramesOffTheMainThreadAndThenOpensItsLink() throws Exception {
        final Notification shown = receive(textPush("Deal of the day")).get(0);
        // a saved gif of ten 1x1 frames, 50 ms apart when played
        final ByteArrayOutputStream gif = new ByteArrayOutputStream();
        gif.write(new byte[] {'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, (byte) 0x80, 0, 0, 0, 0, 0, -1, -1, -1});
        for (int frame = 0; frame < 10; frame++) {
            gif.write(new byte[] {0x21, (byte) 0xF9, 4, 0, 0, 0, 0, 0, 0x2C, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x44, 1, 0});
        }
        gif.write(0x3B);
        try (OutputStream file = mContext.openFileOutput("deal.gif", Context.MODE_PRIVATE)) {
            gif.writeTo(file);
        }
        // Gives the notification a big content view and maps the view's text1 id to the saved gif
        // file, which the update broadcast below names.
        shown.bigContentView = new RemoteViews(mContext.getPackageName(), android.R.layout.simple_list_item_1);
        final HashMap<Integer, String> gifs = new HashMap<>();
        gifs.put(android.R.id.text1, "deal.gif");
        final BroadcastReceiver receiver = new PushNotificationBroadcastReceiver();
        // Creates, through Robolectric, a PendingResult whose future the test can wait on, since
        // the receiver is expected to finish its work after onReceive returns.
        final BroadcastReceiver.PendingResult result = ReflectionHelpers.callStaticMethod(
                ShadowBroadcastPendingResult.class, "create", ClassParameter.from(int.class, 0),
                ClassParameter.from(String.class, null), ClassParameter.from(Bundle.class, null),
                ClassParameter.from(boolean.class, false));
        receiver.setPendingResult(result);
        receiver.onReceive(mContext, new Intent(shadowOf(shown.contentIntent).getSavedIntent())
                .putExtra("notificationType", "update").putExtra("Notification", shown)
                .putExtra("viewId", android.R.id.text1).putExtra("viewIdToGifImageFileNameMap", gifs));
        // the main thread is free while the frames play; the link opens once they are done
        assertNull(shadowOf((Application) mContext).getNextStartedActivity());
        final Future<?> done = ((ShadowBroadcastPendingResult) Shadow.extract(result)).getFuture();
        // Polls up to 200 × 50 ms, about 10 s, idling the main looper each round so that work
        // posted to it can run.
        for (int i = 0; i < 200 && !done.isDone(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("https://www.amazon.com/deals", shadowOf((Application) mContext).getNextStartedActivity().getDataString());
    }

    @Test
    public void tappingANotificationWhoseMetricsMetadataIsNullOpensItsLink() throws Exception {
        // The metrics metadata is the literal string "null"; tapping still clears the notification
        // and opens the link.
        assertTrue(fire(receive(textPush("Deal of the day").putExtra("d.meta", "null")).get(0).contentIntent).isEmpty());
        final Intent opened = shadowOf((Application) mContext).getNextStartedActivity();
        assertEquals("https://www.amazon.com/deals", opened.getDataString());
    }
}
