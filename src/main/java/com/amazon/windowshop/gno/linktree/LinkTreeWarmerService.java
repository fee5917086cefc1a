/*
 * Prefetches link tree data in the background. An alarm set by scheduleNextFetch starts the
 * service, whose worker thread waits for platform setup, a Wi-Fi connection and account cookie
 * sync before posting fetchLinkTrees to the main thread. The waits block only the service's own
 * threads, and the fetch itself runs on the main looper.
 */
package com.amazon.windowshop.gno.linktree;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.amazon.mShop.net.NetInfo;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.windowshop.account.AccountCookieSyncManager;
import com.amazon.windowshop.account.SSO;

import java.util.Random;

public class LinkTreeWarmerService extends IntentService {
    private static final Random sRandom = new Random();

    public LinkTreeWarmerService() {
        super("LinkTreeWarmerService");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        try {
            // Interruption is swallowed, so the service continues even if the wait for setup was
            // cut short.
            AndroidPlatform.waitForSetup();
        } catch (InterruptedException e) {}
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Initialize SSO when started from the Kindle first-run flow.
        if (TextUtils.equals(
                intent.getStringExtra("com.amazon.windowshop.storepicker.originalIntent"),
                "com.amazon.kindle.tablet.ftue_free_for_all")) {
            // SSO is set up here only for this first-run launch; other starts rely on it already
            // being set up.
            SSO.init(getApplicationContext(), null);
        }
        // Wait for a Wi-Fi connection before warming the cache.
        NetInfo.waitQuietlyForWifiNetworkConnectivity();
        // Wait for cookie sync before fetching.
        AccountCookieSyncManager.waitForAccountSynchronization();
        // Fetch the link trees on the main thread.
        Handler handler = new Handler(Looper.getMainLooper());
        // post returns at once, so the fetch runs after onHandleIntent has returned.
        handler.post(new Runnable() {
            @Override
            public final void run() {
                LinkTreeModel.getInstance(LinkTreeWarmerService.this).fetchLinkTrees();
            }
        });
    }

    public static void scheduleNextFetch(Context context) {
        Intent fetchIntent = new Intent();
        fetchIntent.setAction("com.amazon.windowshop.gno.linktree.prefetch");
        // FLAG_CANCEL_CURRENT replaces any earlier pending intent with the same action, so each
        // call reschedules instead of adding a second alarm.
        PendingIntent swimsuitIntent = PendingIntent.getService(context, 0, fetchIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Randomly schedule new link tree data each day between 21 & 27 hours after the
        // previous cycle finished.
        final long interval = (long) ((sRandom.nextFloat() * 6.0f + 21.0f) * DateUtils.HOUR_IN_MILLIS);
        // The first run fires after that delay, then roughly once a day; RTC alarms do not wake a
        // sleeping device.
        am.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis() + interval, DateUtils.DAY_IN_MILLIS, swimsuitIntent);
    }
}
