/*
 * Exercises push handling from manifest to notification. Each broadcast is resolved through the
 * package manager to the single declared receiver, which is built by class name and called
 * directly; the job it schedules is then run by hand. Setup seeds localization, marketplace
 * resources and a service registry, and resets the static AndroidPlatform and
 * PushNotificationManager instances before and after each test. The looper runs PAUSED, so idling
 * the main looper is what runs posted work. Tests cover a shown notification with its link, an
 * alert-less push, two queued pushes, registration without a sender id and a token refresh.
 */
package com.amazon.mShop.pushnotification.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;

import com.amazon.core.services.context.ContextService;
import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mShop.pushnotification.NotificationContentActivity;
import com.amazon.mShop.pushnotification.PushNotificationManager;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;
import com.amazon.shopkit.service.marketplaceresources.MarketplaceResources;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Constructor;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A GCM push message, delivered to the app's GCM receiver as the device's push service would, is handed to the
 * listener job and shown as a notification that opens its link; without a sender id the app asks for no token; a
 * token refresh schedules the registration.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class GCMPushReceivingTest {
    private final Context mContext = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        final Marketplace marketplace = (Marketplace) Proxy.newProxyInstance(Marketplace.class.getClassLoader(),
                new Class<?>[] {Marketplace.class},
                (proxy, method, args) -> "getObfuscatedId".equals(method.getName()) ? "ATVPDKIKX0DER" : null);
        final Localization localization = (Localization) Proxy.newProxyInstance(Localization.class.getClassLoader(),
                new Class<?>[] {Localization.class},
                (proxy, method, args) -> "getCurrentMarketplace".equals(method.getName()) ? marketplace : null);
        // Interface names map to implementation class names for the registry to build;
        // Localization and MarketplaceResources are seeded as ready instances instead.
        final Map<String, String> services = new HashMap<>();
        services.put("com.amazon.mShop.firedevicecontext.FireDeviceContextService",
                "com.amazon.mShop.firedevicecontext.impl.FireDeviceContextServiceImpl");
        services.put("com.amazon.core.services.applicationinformation.ApplicationInformation",
                "com.amazon.mShop.core.features.applicationinformation.ApplicationInformationImpl");
        services.put("com.amazon.core.services.deviceinformation.DeviceInformation",
                "com.amazon.core.services.deviceinformation.DeviceInformationImpl");
        ShopKitProvider.initServiceRegistry(services);
        new ShopKitProvider().seed(Localization.class, () -> localization);
        // the marketplace's strings: here only the notification channel's id
        final MarketplaceResources strings = (MarketplaceResources) Proxy.newProxyInstance(
                MarketplaceResources.class.getClassLoader(), new Class<?>[] {MarketplaceResources.class},
                (proxy, method, args) -> "push");
        // Any string lookup on this proxy gets "push" back, whatever key is asked for.
        new ShopKitProvider().seed(MarketplaceResources.class, () -> strings);
        // Cleared first so that AndroidPlatform.setUp builds a new instance around this test's
        // application.
        ReflectionHelpers.setStaticField(AndroidPlatform.class, "sInstance", null);
        AndroidPlatform.setUp((Application) mContext, "test");
        // Cleared so the manager is created anew within this test, after the services above are in
        // place.
        ReflectionHelpers.setStaticField(PushNotificationManager.class, "sInstance", null);
    }

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(PushNotificationManager.class, "sInstance", null);
        ReflectionHelpers.setStaticField(ShopKitProvider.class, "sAppScopeRegistry", null);
        ReflectionHelpers.setStaticField(AndroidPlatform.class, "sInstance", null);
    }

    /**
     * The push service's broadcast, delivered as the host delivers it: to the receiver that the app's manifest
     * declares for it (only the push service may send it).
     */
    private void deliver(final Intent broadcast) throws Exception {
        // The app's package is set as the target and also added as a category, so only a manifest
        // filter that lists that category matches.
        broadcast.setPackage(mContext.getPackageName()).addCategory(mContext.getPackageName());
        final List<ResolveInfo> receivers = mContext.getPackageManager().queryBroadcastReceivers(broadcast, 0);
        // Exactly one receiver must match, guarded by the push service's SEND permission. It is
        // instantiated by reflection and called synchronously rather than through sendBroadcast.
        assertEquals(1, receivers.size());
        assertEquals("com.google.android.c2dm.permission.SEND", receivers.get(0).activityInfo.permission);
        ((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).getDeclaredConstructor().newInstance())
                .onReceive(mContext, broadcast);
        // With the looper paused, idling runs whatever the receiver posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the scheduled job as JobScheduler would, with the transient extras it was given. */
    private JobInfo runScheduledJob(final Class<? extends android.app.job.JobService> serviceClass) throws Exception {
        // Only job id 0 is looked up; if the job had any other id this would be null and the next
        // line would throw.
        final JobInfo job = mContext.getSystemService(JobScheduler.class).getPendingJob(0);
        assertEquals(serviceClass.getName(), job.getService().getClassName());
        // Picks the JobParameters constructor with the most parameters and fills its arguments by
        // type, rather than depending on one fixed signature.
        Constructor<?> constructor = JobParameters.class.getDeclaredConstructors()[0];
        for (Constructor<?> candidate : JobParameters.class.getDeclaredConstructors()) {
            if (candidate.getParameterCount() > constructor.getParameterCount()) {
                constructor = candidate;
            }
        }
        final Object[] args = new Object[constructor.getParameterCount()];
        final Class<?>[] types = constructor.getParameterTypes();
        for (int i = 0; i < args.length; i++) {
            // Bundle parameters get the job's transient extras, int gets the job id, boolean gets
            // false, and any other type gets null. For example, an (int, Bundle, boolean)
            // constructor would receive (0, the extras, false).
            args[i] = types[i] == Bundle.class ? job.getTransientExtras()
                    : types[i] == int.class ? (Object) job.getId() : types[i] == boolean.class ? (Object) false : null;
        }
        // setAccessible lets reflection call the constructor even when it is not public.
        constructor.setAccessible(true);
        // onStartJob is called directly on a created service, so the job runs inside the test.
        Robolectric.setupService(serviceClass).onStartJob((JobParameters) constructor.newInstance(args));
        return job;
    }

    @Test
    public void pushMessageIsShownAndOpensItsLink() throws Exception {
        // The alert and url extras are the text the notification must show and the link it must
        // open.
        deliver(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("alert", "Your order has shipped")
                .putExtra("url", "https://www.amazon.com/gp/your-account/order-history"));

        // The message reaches the listener job through its transient extras, which runScheduledJob
        // passes in.
        runScheduledJob(MShopGCMListenerOrchestrator.MShopGCMListenerJobService.class);

        final List<Notification> shown = shadowOf((NotificationManager) mContext.getSystemService(
                Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Your order has shipped", String.valueOf(shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT)));
        // getSavedIntent reads the intent held by the PendingIntent, which must target
        // NotificationContentActivity with the url as its data.
        final Intent open = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(NotificationContentActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("https://www.amazon.com/gp/your-account/order-history", open.getDataString());
    }

    @Test
    public void pushWithoutTextShowsNothing() throws Exception {
        // With no alert extra, the job posts no notification even though a url is present.
        deliver(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("url", "https://www.amazon.com/"));

        runScheduledJob(MShopGCMListenerOrchestrator.MShopGCMListenerJobService.class);

        assertTrue(shadowOf((NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().isEmpty());
    }

    @Test
    public void twoPushesBeforeTheJobRunsAreBothKept() throws Exception {
        deliver(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("alert", "Your order has shipped"));
        deliver(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("alert", "Your package was delivered"));

        final Set<String> alerts = new HashSet<>();
        // Each delivery leaves its own pending job carrying its own alert; collecting the alerts
        // into a set checks that both survive, whatever ids the jobs got.
        for (final JobInfo job : mContext.getSystemService(JobScheduler.class).getAllPendingJobs()) {
            alerts.add(job.getTransientExtras().getString("alert"));
        }
        assertEquals(new HashSet<>(Arrays.asList("Your order has shipped", "Your package was delivered")), alerts);
    }

    @Test
    public void registrationWithoutSenderIdAsksForNoToken() throws Exception {
        // Nothing in this intent supplies a sender id; the registration job is still scheduled,
        // and getNewPushInformation(null) returns null.
        deliver(new Intent("com.google.android.c2dm.intent.REGISTRATION"));

        final JobInfo job = mContext.getSystemService(JobScheduler.class).getPendingJob(0);
        assertEquals(MShopGCMRegistrationOrchestrator.MShopGCMRegistrationJobService.class.getName(),
                job.getService().getClassName());
        assertNull(PushNotificationManager.getInstance().getNewPushInformation(null));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void tokenRefreshSchedulesTheRegistration() throws Exception {
        // Every ContextService method returns the application context.
        final ContextService contextService = (ContextService) Proxy.newProxyInstance(ContextService.class.getClassLoader(),
                new Class<?>[] {ContextService.class}, (proxy, method, args) -> mContext);
        new ShopKitProvider().seed(ContextService.class, () -> contextService); // the metrics' context
        // Google Play services starts the service that the manifest declares for the instance id action
        final Intent refresh = new Intent("com.google.android.gms.iid.InstanceID").setPackage(mContext.getPackageName());
        // The manifest must declare exactly one service for this action; it is built by class name
        // and given a start command, as the platform would give it.
        final List<ResolveInfo> services = mContext.getPackageManager().queryIntentServices(refresh, 0);
        assertEquals(1, services.size());
        Robolectric.buildService((Class<? extends Service>) Class.forName(services.get(0).serviceInfo.name), refresh)
                .create().startCommand(0, 1);

        // After the refresh, the pending job with id 0 belongs to the registration job service.
        assertEquals(MShopGCMRegistrationOrchestrator.MShopGCMRegistrationJobService.class.getName(),
                mContext.getSystemService(JobScheduler.class).getPendingJob(0).getService().getClassName());
    }
}
