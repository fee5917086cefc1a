/*
 * Provides one process-wide settings cache handle. When the class initializes, it picks a
 * DCP-backed cache if the DCP SettingsCache class is reported available, and otherwise a fake
 * whose methods do nothing. The DCP variant forwards setContext and waitForInitialSync to
 * SettingsCache's static methods and adapts listeners to DCP's listener type.
 */
package com.amazon.identity.platform.setting;

import android.content.Context;

import com.amazon.dcp.settings.SettingsCache;
import com.amazon.identity.platform.util.PlatformUtils;

public abstract class PlatformSettingsCache {
    /**
     * Decided once when the class initializes, and getInstance returns this same object on every
     * later call.
     */
    private static PlatformSettingsCache sInstance
            =
            PlatformUtils.isClassAvailable("com.amazon.dcp.settings.SettingsCache")
                    ? new DCPSettingsCache()
                    : new FakeSettingsCache();

    public static PlatformSettingsCache getInstance() {
        return sInstance;
    }

    public abstract void addListener(final IListener listener);

    public abstract void setContext(final Context context);

    /**
     * On the fake this returns at once, so it blocks only when the DCP cache is in use.
     */
    public abstract void waitForInitialSync();

    public static final class FakeSettingsCache
            extends
                PlatformSettingsCache {

        private FakeSettingsCache() {

        }

        @Override
        public final void addListener(final IListener listener) {

        }

        @Override
        public final void setContext(final Context context) {

        }

        @Override
        public final void waitForInitialSync() {

        }
    }

    public interface IListener {
        public void onCacheUpdated();
    }

    public static final class DCPSettingsCache
            extends
            PlatformSettingsCache {

        /**
         * Fetched once when the wrapper is built, which happens during the outer class's static
         * initialization.
         */
        private final SettingsCache mSettingsCache = SettingsCache.getInstance();

        private DCPSettingsCache() {
        }

        @Override
        public final void addListener(final IListener listener) {
            // Wraps the platform listener in an anonymous SettingsCache.IListener that forwards
            // onCacheUpdated, so callers only deal with the platform IListener type.
            this.mSettingsCache.addListener(
                    new SettingsCache.IListener() {
                        @Override
                        public final void onCacheUpdated() {
                            listener.onCacheUpdated();
                        }
                    });
        }

        @Override
        public final void setContext(final Context context) {
            SettingsCache.setContext(context);
        }

        @Override
        public final void waitForInitialSync() {
            SettingsCache.waitForInitialSync();
        }
    }
}
