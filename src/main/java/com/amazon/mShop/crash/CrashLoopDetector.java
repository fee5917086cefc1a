/*
 * Detects repeated crashes during startup by keeping markers in private preferences. Once
 * setupCrashHandler makes it the default uncaught-exception handler, a crash while startupPeriod
 * is true writes IsFirstStartupCrash. A later startup crash that finds that key stores the loop
 * start time and sets crashLoop. onSyncComplete, from the controller it registers with, ends the
 * startup period and removes the marker. So only two startup crashes with no completed sync
 * between them count as a loop. Every crash is then forwarded to the handler that was installed
 * before.
 */
package com.amazon.mShop.crash;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.amazon.mShop.weblab.RedstoneWeblabController;

public class CrashLoopDetector implements RedstoneWeblabController.SyncUpdateListener, Thread.UncaughtExceptionHandler {

    private static final String TAG = CrashLoopDetector.class.getSimpleName();

    private final Context context;
    private Thread.UncaughtExceptionHandler previousExceptionHandler;
    /**
     * Held only in memory and set on a second startup crash. isCrashLoop exposes it.
     */
    private boolean crashLoop = false;
    /**
     * True from construction until the first onSyncComplete. Crashes after that point are not
     * recorded.
     */
    private boolean startupPeriod = true;

    public CrashLoopDetector(Context context) {
        this.context = context;
    }

    @Override
    public void onSyncComplete(RedstoneWeblabController.SyncUpdateResult syncUpdateResult) {
        final SharedPreferences sharedPreferences = getSharedPrefs(this.context);

        // Removing the marker after a sync means the next startup crash counts as a first crash
        // again.
        if (sharedPreferences.contains("IsFirstStartupCrash")) {
            sharedPreferences.edit().remove("IsFirstStartupCrash").apply();
        }

        startupPeriod = false;
    }

    private static SharedPreferences getSharedPrefs(Context context){
        return context.getSharedPreferences("CrashLoopSharedPrefs", Context.MODE_PRIVATE);
    }

    public static long getLastCrashLoopStart(Context context) {
        final SharedPreferences sharedPreferences = getSharedPrefs(context);

        // Returns -1 when no loop has been recorded. Otherwise it returns epoch milliseconds from
        // System.currentTimeMillis.
        return sharedPreferences.getLong("LastCrashLoopStartTime", -1);
    }

    Boolean isCrashLoop() {
        return crashLoop;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        try {
            // We may have crashed during registered startup workflows.

            if (startupPeriod) {
                final SharedPreferences sharedPreferences = getSharedPrefs(this.context);
                final SharedPreferences.Editor editor = sharedPreferences.edit();

                // A second crash within the startup period means a crash loop.
                if (sharedPreferences.contains("IsFirstStartupCrash")) {
                    editor.putLong("LastCrashLoopStartTime", System.currentTimeMillis());
                    crashLoop = true;
                } else {
                    editor.putBoolean("IsFirstStartupCrash", true);
                }

                // commit writes synchronously, so the marker reaches disk before the previous
                // handler runs, and that handler may end the process.
                editor.commit();
            }
        } catch (Throwable ignored) {
            // Failures while recording must not prevent forwarding to the previous handler.
        } finally {
            if (previousExceptionHandler != null) {
                previousExceptionHandler.uncaughtException(t, e);
            } else {
                Log.e(TAG, "Previous exception handler was not registered.");
            }
        }
    }

    // Installs this detector as the default handler, chaining to the one previously installed.
    void setupCrashHandler() {
        Thread.UncaughtExceptionHandler previousUEH = Thread.getDefaultUncaughtExceptionHandler();

        // If another detector were chained behind this one, a single crash would pass through
        // both. The outer one would write IsFirstStartupCrash, and the inner one would find it and
        // record a loop.
        if (previousUEH instanceof CrashLoopDetector) {
            throw new IllegalStateException("CrashLoopDetector was already registered.");
        }

        // Saved before this detector takes over so that uncaughtException can forward. If it is
        // null, crashes are only logged.
        this.previousExceptionHandler = previousUEH;

        // Registers for sync results, which are what end the startup period.
        RedstoneWeblabController.getInstance().addSyncUpdateListener(this);

        Thread.setDefaultUncaughtExceptionHandler(this);
    }
}
