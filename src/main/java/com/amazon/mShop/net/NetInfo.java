/*
 * Answers connectivity questions from the ConnectivityManager of the application context and lets
 * callers defer work until a connection exists. Deferred tasks collect in sPending under LOCK. One
 * connectivity receiver, registered on the first deferral, drains and runs them when a broadcast
 * finds a connection. The blocking waits queue a no-op task in that list and wait on LOCK, which
 * runPending wakes, and they re-check the network at least once a second.
 */
package com.amazon.mShop.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.amazon.mShop.platform.Platform;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's network connection: its state and type, waiting for it, and running work once it
 * is there.
 */
public final class NetInfo {

    static final String WIFI = "Wifi";
    static final String MOBILE = "Mobile";
    static final String NONE = "none";

    private static final Object LOCK = new Object();
    private static final List<Runnable> sPending = new ArrayList<>();
    private static BroadcastReceiver sReceiver;

    private NetInfo() {
    }

    private static Context context() {
        return (Context) Platform.Factory.getInstance().getApplicationContext();
    }

    /**
     * Null when the system has no connectivity service or no active network; the callers below
     * treat null as no connection.
     */
    public static NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager manager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean hasNetworkConnection() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * "Wifi", "Mobile" (any other connected network) or "none".
     */
    public static String getNetworkType() {
        NetworkInfo info = getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NONE;
        }
        // Any connected type other than TYPE_WIFI, for example ethernet, reports as Mobile.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? WIFI : MOBILE;
    }

    /**
     * Runs the task now when there is a connection, else when the next connection comes up.
     */
    public static void runOnActiveNetwork(Runnable task) {
        if (hasNetworkConnection()) {
            // Runs synchronously on the caller's thread, unlike the deferred path.
            task.run();
        } else {
            runOnNextActiveNetwork(task);
        }
    }

    /**
     * Runs the task, on the UI thread, the next time a connection comes up.
     */
    public static void runOnNextActiveNetwork(Runnable task) {
        synchronized (LOCK) {
            sPending.add(task);
            // The receiver is registered once and kept, so later deferrals reuse it; nothing here
            // sets sReceiver back to null.
            if (sReceiver == null) {
                sReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        // Connectivity broadcasts also come for disconnects, so pending tasks stay
                        // queued until a broadcast arrives while connected.
                        if (hasNetworkConnection()) {
                            runPending();
                        }
                    }
                };
                context().registerReceiver(sReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            }
        }
    }

    static void runPending() {
        List<Runnable> tasks;
        synchronized (LOCK) {
            // Copies and clears under the lock, then runs the tasks outside it. A task that defers
            // itself again lands in the next batch rather than this one.
            tasks = new ArrayList<>(sPending);
            sPending.clear();
            // Wakes threads blocked in waitFor so they re-check the network at once instead of
            // after their one-second timeout.
            LOCK.notifyAll();
        }
        for (Runnable task : tasks) {
            task.run();
        }
    }

    /**
     * Blocks the calling thread (never the UI thread) until there is a connection; throws if the
     * wait is interrupted before one comes.
     */
    public static void waitForNetworkConnectivity() throws NetworkDisconnectedException {
        try {
            waitFor(false);
        } catch (InterruptedException e) {
            throw new NetworkDisconnectedException(e);
        }
    }

    public static void waitQuietlyForNetworkConnectivity() {
        try {
            waitFor(false);
        } catch (InterruptedException e) {
            // Restores the interrupt flag, which the thrown InterruptedException cleared, so code
            // up the stack can still see the interrupt.
            Thread.currentThread().interrupt();
        }
    }

    public static void waitQuietlyForWifiNetworkConnectivity() {
        try {
            waitFor(true);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static void waitFor(boolean wifi) throws InterruptedException {
        Runnable wake = new Runnable() {
            @Override
            public void run() {
            }
        };
        // In wifi mode a connected mobile network keeps the loop waiting; only an active wifi
        // network ends it.
        while (wifi ? !WIFI.equals(getNetworkType()) : !hasNetworkConnection()) {
            synchronized (LOCK) {
                // wake is new per call, so each waiter queues its own no-op at most once. After
                // runPending clears the list, the next pass queues it again.
                if (!sPending.contains(wake)) {
                    runOnNextActiveNetwork(wake);
                }
                // The timeout makes the loop re-check the network at least once a second, even
                // when no notifyAll comes.
                LOCK.wait(1000);
            }
        }
    }

    public static void openWirelessSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        // Needed because startActivity from a non-activity context, such as the application
        // context, requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
