/*
 * Stand-in for the device settings service's client (com.amazon.dcp.settings), which no package
 * registry serves. There is no device settings service here: nothing is synced from it, so the
 * initial sync is complete at once and no update ever reaches the listeners.
 */
package com.amazon.dcp.settings;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The app's cache of the device's settings. */
public final class SettingsCache {
    private static final SettingsCache INSTANCE = new SettingsCache();

    private final List<IListener> mListeners = new CopyOnWriteArrayList<>();

    /** Told when the cache has taken new settings from the device. */
    public interface IListener {
        void onCacheUpdated();
    }

    private SettingsCache() {
    }

    public static SettingsCache getInstance() {
        return INSTANCE;
    }

    /** Gives the cache the context through which it would reach the settings service: none here. */
    public static void setContext(Context context) {
    }

    /** Returns once the cache holds the device's settings: at once, as no service has any. */
    public static void waitForInitialSync() {
    }

    public void addListener(IListener listener) {
        mListeners.add(listener);
    }
}
