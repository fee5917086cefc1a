/*
 * Tests OptOutTrackingHandler with a stubbed system settings fetcher, a preferences-backed cache
 * and a NotificationService proxy that counts updateAppInfo calls. The cache holds the last
 * fetched system state and, through updateOSNotificationStateStoredInKiang, the state the service
 * holds; the counter shows whether a send happened. Setup saves the static ShopKitProvider
 * registry, replaces it with an empty one seeded with marketplace resources, and tearDown puts the
 * saved one back. The second test reaches the handler through the manifest's receiver for the
 * block-state broadcast.
 */
package com.amazon.mShop.pushnotification.tracking;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.amazon.mShop.pushnotification.service.NotificationService;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;
import com.amazon.shopkit.service.marketplaceresources.MarketplaceResources;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.List;

/**
 * The system's notification state is cached at each start, and sent to the push service only when it differs
 * from the state the service holds; the system's broadcast of a changed block state runs the same check.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OptOutTrackingHandlerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Built over the application's preferences for each test instance, so the two tests do not
     * share cached state through this object.
     */
    private final NotificationStateSharedPreferencesManager cache = new NotificationStateSharedPreferencesManager(context);
    private int updates;
    private boolean appEnabled;
    private boolean channelEnabled;
    private Field registryField;
    private Object savedRegistry;

    @Before
    public void setUp() throws Exception {
        registryField = ShopKitProvider.class.getDeclaredField("sAppScopeRegistry");
        registryField.setAccessible(true);
        // Saved here and restored in tearDown, so whatever registry existed before is back after
        // each test.
        savedRegistry = registryField.get(null);
        registryField.set(null, null);
        // With an empty map, no service is resolved by class name; only seeded instances are
        // available.
        ShopKitProvider.initServiceRegistry(Collections.<String, String>emptyMap());
        // Every method returns "default_channel", so any channel id the handler looks up here is
        // the one channel the stub fetcher recognises.
        final MarketplaceResources resources = (MarketplaceResources) Proxy.newProxyInstance(
                MarketplaceResources.class.getClassLoader(), new Class<?>[] {MarketplaceResources.class},
                (proxy, method, args) -> "default_channel");
        new ShopKitProvider().seed(MarketplaceResources.class, () -> resources);
    }

    @After
    public void tearDown() throws Exception {
        registryField.set(null, savedRegistry);
    }

    private void fetchAndSend() {
        final NotificationSystemSettingsFetcher system = new NotificationSystemSettingsFetcher() {
            @Override
            public boolean areAppNotificationsEnabled() {
                return appEnabled;
            }

            @Override
            public boolean isNotificationChannelEnabled(String channelId) {
                // Any other channel id is reported as disabled.
                return "default_channel".equals(channelId) && channelEnabled;
            }
        };
        final NotificationService service = (NotificationService) Proxy.newProxyInstance(
                NotificationService.class.getClassLoader(), new Class<?>[] {NotificationService.class},
                (proxy, method, args) -> {
                    if ("updateAppInfo".equals(method.getName())) {
                        // Counts sends; every call returns null.
                        updates++;
                    }
                    return null;
                });
        // Each call builds a new handler, so only the cache and the counter carry over between
        // calls.
        new OptOutTrackingHandler(system, cache, service, null, context).fetchAndSendOSNotificationStateToPFE();
    }

    @Test
    public void changedStateIsCachedAndSentUntilTheServiceHoldsIt() {
        appEnabled = true;
        channelEnabled = false;
        // App notifications on but the channel off gives CHANNEL_INACTIVE. Since the service holds
        // no state yet, it is sent once.
        fetchAndSend();
        assertEquals("CHANNEL_INACTIVE", cache.fetchOSNotificationState());
        assertEquals(1, updates);

        // Marks CHANNEL_INACTIVE as held by the service, so the unchanged fetch below sends
        // nothing and the count stays 1.
        cache.updateOSNotificationStateStoredInKiang("CHANNEL_INACTIVE");
        fetchAndSend();
        assertEquals(1, updates);

        appEnabled = false;
        // With app notifications off the state is INACTIVE whatever the channel says; it differs
        // from the held state, so it is sent.
        fetchAndSend();
        assertEquals("INACTIVE", cache.fetchOSNotificationState());
        assertEquals(2, updates);
    }

    /** The system's broadcast of a blocked app reaches the receiver the manifest declares for it, which tracks it. */
    @Test
    public void blockingTheAppsNotificationsIsTracked() throws Exception {
        cache.updateOSNotificationStateStoredInKiang("INACTIVE"); // the service holds it already: no request
        // Seeds a Localization that answers null to every call, for the receiver's path.
        new ShopKitProvider().seed(Localization.class, () -> (Localization) Proxy.newProxyInstance(
                Localization.class.getClassLoader(), new Class<?>[] {Localization.class}, (proxy, method, args) -> null));
        // Makes the system report the app's notifications as disabled, so the fetched state
        // becomes INACTIVE.
        shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        final Intent blocked = new Intent(NotificationManager.ACTION_APP_BLOCK_STATE_CHANGED).setPackage(context.getPackageName());

        // Exactly one manifest receiver must accept this action for the app's package; it is built
        // by class name and called synchronously.
        final List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(blocked, 0);
        assertEquals(1, receivers.size());
        ((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).getDeclaredConstructor().newInstance())
                .onReceive(context, blocked);

        // The fetched state is cached even though INACTIVE is already held, so nothing needs
        // sending.
        assertEquals("INACTIVE", cache.fetchOSNotificationState());
    }
}
