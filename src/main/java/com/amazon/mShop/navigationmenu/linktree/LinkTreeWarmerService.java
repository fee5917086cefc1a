/*
 * Keeps the link tree fresh. scheduleNextFetch sets an inexact daily alarm that starts this
 * service with the prefetch action. onHandleIntent then runs on the service's worker thread, waits
 * for network connectivity and hands fetchLinkTrees to the main thread.
 */
package com.amazon.mShop.navigationmenu.linktree;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.amazon.mShop.net.NetInfo;
import com.amazon.mShop.net.NetworkDisconnectedException;

import java.util.Random;

public class LinkTreeWarmerService extends IntentService {

    public static final String PREFETCH_INTENT = "com.amazon.mShop.navigationmenu.gno.linktree.prefetch";

    private static final Random sRandom = new Random();

    public LinkTreeWarmerService() {
        super(LinkTreeWarmerService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        try {
            // Blocks the worker thread. On NetworkDisconnectedException this alarm's fetch is
            // skipped.
            NetInfo.waitForNetworkConnectivity();

            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    LinkTreeModel.getInstance(LinkTreeWarmerService.this).fetchLinkTrees();
                }
            });
        } catch (NetworkDisconnectedException e) {
            e.printStackTrace();
        }
    }

    public static void scheduleNextFetch(final Context context) {
        final Intent prefetchIntent = new Intent();
        prefetchIntent.setAction(PREFETCH_INTENT);

        // FLAG_CANCEL_CURRENT cancels any existing matching PendingIntent, so a new call replaces
        // the earlier schedule.
        final PendingIntent pendingIntent = PendingIntent
                .getService(context, 0, prefetchIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // The first trigger is 21 to 27 hours from now; for example, nextFloat 0.5 gives 21 + 0.5
        // × 6 = 24 hours, or 86,400,000 ms. After that it repeats roughly daily, and RTC does not
        // wake a sleeping device.
        final long millisInOneHour = 3600000,
                prefetchDelay = (long) ((21F + (sRandom.nextFloat() * (27F - 21F))) * millisInOneHour);

        alarmManager.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis() + prefetchDelay,
                AlarmManager.INTERVAL_DAY, pendingIntent);
    }
}
