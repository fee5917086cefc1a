package com.amazon.mShop.platform;

import com.amazon.rio.j2me.client.persistence.DataStore;
import com.amazon.rio.j2me.client.services.mShop.MShopService;
import com.amazon.rio.j2me.client.util.Logger;

/**
 * What the platform-independent code needs from the platform it runs on. The running platform is
 * reached through {@link Factory#getInstance()}.
 */
public interface Platform {

    /**
     * The platform's application context (an android.content.Context on Android).
     */
    Object getApplicationContext();

    DataStore getDataStore();

    /**
     * The client of the app's rio service.
     */
    MShopService getMShopService();

    /**
     * A logger named after the class.
     */
    Logger getLogger(Class<?> clazz);

    Resources getResources();

    /**
     * Runs the task later on the UI thread.
     */
    void invokeLater(Runnable task);

    /**
     * Runs the task on the UI thread after the delay, in milliseconds.
     */
    void invokeLater(Runnable task, long delayMillis);

    /**
     * Runs the task on the UI thread: at once when called there, else as soon as possible.
     */
    void runOnUiThread(Runnable task);

    String getApplicationName();

    String getApplicationVersion();

    String getApplicationId();

    /**
     * How many times the app has started, whatever the locale or marketplace.
     */
    int getAppStartCountForAllLocales();

    /**
     * Holds the running platform.
     */
    final class Factory {

        private static Platform sInstance;

        private Factory() {
        }

        public static Platform getInstance() {
            return sInstance;
        }

        public static void setInstance(Platform platform) {
            sInstance = platform;
        }
    }
}
