package com.amazon.traffic.automation.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.amazon.core.services.context.ContextService;
import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mShop.sso.DirectedIdProvider;
import com.amazon.mShop.util.EnrichedPushNotificationManagerUtil;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;
import com.amazon.traffic.automation.notification.geofence.NotificationGeofenceTransition;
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
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A received push of a template is shown as a system notification, as the push manager hands it on
 * (EnrichedPushNotificationManagerUtil loads the manager by name); notifications that share a consolidation key
 * replace each other, or are cleared, as their strategy says; a push held for a geofence is shown once the device
 * enters it (Location Services starts the transition service with the geofencing event).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class EnrichPushNotificationTest {
    private static final String MARKETPLACE = "ATVPDKIKX0DER";

    private final Context mContext = RuntimeEnvironment.getApplication();
    private final PausedExecutorService mBackground = new PausedExecutorService();

    @Before
    public void setUp() {
        final Marketplace marketplace = (Marketplace) Proxy.newProxyInstance(Marketplace.class.getClassLoader(),
                new Class<?>[] {Marketplace.class},
                (proxy, method, args) -> "getObfuscatedId".equals(method.getName()) ? MARKETPLACE
                        : "getSecureWebViewHost".equals(method.getName()) ? "https://www.amazon.com" : null);
        final Localization localization = (Localization) Proxy.newProxyInstance(Localization.class.getClassLoader(),
                new Class<?>[] {Localization.class},
                (proxy, method, args) -> "getCurrentMarketplace".equals(method.getName()) ? marketplace : null);
        final ContextService contextService = (ContextService) Proxy.newProxyInstance(ContextService.class.getClassLoader(),
                new Class<?>[] {ContextService.class}, (proxy, method, args) -> mContext);
        final Map<String, String> services = new HashMap<>();
        services.put("com.amazon.core.services.applicationinformation.ApplicationInformation",
                "com.amazon.mShop.core.features.applicationinformation.ApplicationInformationImpl");
        services.put("com.amazon.core.services.deviceinformation.DeviceInformation",
                "com.amazon.core.services.deviceinformation.DeviceInformationImpl");
        ShopKitProvider.initServiceRegistry(services);
        new ShopKitProvider().seed(Localization.class, () -> localization);
        new ShopKitProvider().seed(ContextService.class, () -> contextService);
        ReflectionHelpers.setStaticField(AndroidPlatform.class, "sInstance", null);
        AndroidPlatform.setUp((Application) mContext, "test");
        // a signed-in customer, whose id the click-stream metrics of the received push carry
        DirectedIdProvider.setCachedDirectedId("amzn1.account.CUSTOMER");
        ShadowPausedAsyncTask.overrideExecutor(mBackground);
    }

    @After
    public void tearDown() {
        ShadowPausedAsyncTask.reset();
        ReflectionHelpers.setStaticField(ShopKitProvider.class, "sAppScopeRegistry", null);
        ReflectionHelpers.setStaticField(AndroidPlatform.class, "sInstance", null);
        DirectedIdProvider.setCachedDirectedId(null);
    }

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
        mBackground.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf((NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
    }

    private static String titleOf(final Notification notification) {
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
        assertTrue(receive(textPush("Deal").putExtra("marketplace", "A1PA6795UKMFR9")).isEmpty());
    }

    @Test
    public void updateReplacesTheShownNotificationOfItsKeyAndClearRemovesIt() {
        receive(textPush("Shipped").putExtra("d.consolidationKey", "order-1")
                .putExtra("d.consolidationStrategy", "UPDATE_IF_NOT_DISMISSED").putExtra("d.notificationPrecedence", "1"));
        final List<Notification> updated = receive(textPush("Out for delivery").putExtra("d.consolidationKey", "order-1")
                .putExtra("d.consolidationStrategy", "UPDATE_IF_NOT_DISMISSED").putExtra("d.notificationPrecedence", "2"));

        assertEquals(1, updated.size());
        assertEquals("Out for delivery", titleOf(updated.get(0)));

        assertTrue(receive(textPush("-").putExtra("d.consolidationKey", "order-1")
                .putExtra("d.consolidationStrategy", "CLEAR_NOTIFICATION")).isEmpty());
    }

    @Test
    public void enteringTheGeofenceShowsTheHeldPush() {
        final Intent transition = new Intent(mContext, NotificationGeofenceTransition.class)
                .putExtra("com.google.android.location.intent.extra.transition", Geofence.GEOFENCE_TRANSITION_ENTER)
                .putExtra("com.google.android.location.intent.extra.geofence_list", new ArrayList<byte[]>())
                .putExtra("type", "NTN")
                .putExtra("name", "sendGeofencePassedNotification")
                .putExtra("geoTemplate", "exist")
                .putExtra("pintent", textPush("Your pickup point is near"));

        Robolectric.buildIntentService(NotificationGeofenceTransition.class, transition).create().handleIntent();
        mBackground.runAll();
        shadowOf(Looper.getMainLooper()).idle();

        final List<Notification> shown = shadowOf((NotificationManager) mContext.getSystemService(
                Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Your pickup point is near", titleOf(shown.get(0)));
    }
}
