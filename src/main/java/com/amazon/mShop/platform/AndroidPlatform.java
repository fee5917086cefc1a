/*
 * Implements the Platform contract on Android as one instance per process. setUp builds it once
 * under the class lock and publishes it in both sInstance and Platform.Factory. It then counts the
 * start and opens the latch, so threads blocked in waitForSetup go on; getInstance returns null
 * before that. UI work is posted to a Handler bound to the main looper. Service URLs come from the
 * data store with a marketplace fallback, and the app's identity comes from ShopKit services or
 * the package manager.
 */
package com.amazon.mShop.platform;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.amazon.core.services.deviceinformation.DeviceInformation;
import com.amazon.mShop.sso.SignedMShopService;
import com.amazon.mShop.util.DebugUtil;
import com.amazon.rio.j2me.client.services.mShop.MShopService;
import com.amazon.rio.j2me.client.util.Logger;
import com.amazon.shopkit.service.marketplaceresources.MarketplaceResources;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.applicationinformation.ApplicationInformation;
import com.amazon.shopkit.service.localization.Localization;

import java.util.concurrent.CountDownLatch;

import javax.inject.Inject;

/**
 * The Android {@link Platform}. {@link #setUp(Context, String)} creates it once, when the
 * application starts, and registers it with {@link Platform.Factory}.
 */
public class AndroidPlatform implements Platform {

    private static final String TAG = AndroidPlatform.class.getSimpleName();

    /**
     * A latch of count one: the first countDown releases every waiter for good, and later
     * countDown calls on zero do nothing.
     */
    private static final CountDownLatch SET_UP_DONE = new CountDownLatch(1);
    /**
     * Volatile so that threads calling getInstance without the class lock see the instance that
     * the synchronized setUp published.
     */
    private static volatile AndroidPlatform sInstance;

    @Inject
    Localization mLocalization;
    /**
     * Field injection: this stays null unless an injector fills it, and getUserAgent checks for
     * that before using it.
     */
    @Inject
    ApplicationInformation mApplicationInformation;

    private final Context mContext;
    private final String mApplicationName;
    private final Handler mHandler;
    private final AndroidDataStore mDataStore;
    private final Resources mResources;
    private MShopService mMShopService;

    AndroidPlatform(Context context, String applicationName) {
        // Keeps the application context when there is one, so the singleton does not hold on to an
        // Activity; it falls back to the given context if that returns null.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mApplicationName = applicationName;
        // Bound to the main looper, so invokeLater and runOnUiThread reach the UI thread whichever
        // thread calls them.
        mHandler = new Handler(Looper.getMainLooper());
        mDataStore = AndroidDataStore.getInstance(mContext);
        mResources = new AndroidResources(mContext.getResources());
    }

    /**
     * Creates the platform for this application (once; later calls keep the first), counts the
     * start, and releases the threads in {@link #waitForSetup()}.
     */
    public static synchronized void setUp(Context context, String applicationName) {
        // Only the first call builds the platform; later calls with other arguments are ignored.
        if (sInstance == null) {
            AndroidPlatform platform = new AndroidPlatform(context, applicationName);
            sInstance = platform;
            Platform.Factory.setInstance(platform);
            // Inside the null check, so the start is counted once per process.
            platform.mDataStore.incrementAppStartCount();
        }
        // Outside the if, so every call releases the waiters, repeated calls included.
        SET_UP_DONE.countDown();
    }

    /**
     * Blocks until {@link #setUp(Context, String)} has run; an interrupt ends the wait (the callers decide).
     */
    public static void waitForSetup() throws InterruptedException {
        SET_UP_DONE.await();
    }

    public static AndroidPlatform getInstance() {
        return sInstance;
    }

    @Override
    public Context getApplicationContext() {
        return mContext;
    }

    @Override
    public AndroidDataStore getDataStore() {
        return mDataStore;
    }

    /**
     * The signed rio service client, created on first use.
     */
    @Override
    public synchronized MShopService getMShopService() {
        // Lazy creation under the instance lock, so concurrent first callers share one client.
        if (mMShopService == null) {
            mMShopService = new SignedMShopService();
        }
        return mMShopService;
    }

    /**
     * The address of the rio service: the one set in the settings, else the current
     * marketplace's.
     */
    public String getServiceUrl() {
        // A URL stored under "currentServiceUrl" overrides the marketplace setting; null means no
        // override is set.
        String url = mDataStore.getString("currentServiceUrl");
        return url != null ? url : ShopKitProvider.getService(MarketplaceResources.class)
                .getString("com.amazon.mShop.android.lib:string/config_serviceURL");
    }

    /**
     * The address of the rio service for requests that must go over SSL.
     */
    public String getSecureServiceUrl() {
        String url = mDataStore.getString("currentServiceSecureUrl");
        // Without a secure override this falls back to getServiceUrl, which is the plain override
        // or the marketplace value.
        return url != null ? url : getServiceUrl();
    }

    @Override
    public Logger getLogger(final Class<?> clazz) {
        return new Logger() {
            @Override
            public void error(Throwable error) {
                // String.valueOf turns a null message into the text "null".
                DebugUtil.Log.e(clazz.getSimpleName(), String.valueOf(error.getMessage()), error);
            }
        };
    }

    @Override
    public Resources getResources() {
        return mResources;
    }

    @Override
    public void invokeLater(Runnable task) {
        mHandler.post(task);
    }

    @Override
    public void invokeLater(Runnable task, long delayMillis) {
        mHandler.postDelayed(task, delayMillis);
    }

    @Override
    public void runOnUiThread(Runnable task) {
        // On the main thread the task runs at once, synchronously; otherwise it is posted.
        // invokeLater, by contrast, always posts, even from the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mHandler.post(task);
        }
    }

    @Override
    public String getApplicationName() {
        return mApplicationName;
    }

    @Override
    public String getApplicationVersion() {
        try {
            return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            DebugUtil.Log.e(TAG, "Own package not found", e);
            // Null when the own-package lookup fails; the fallback user agent then contains "null"
            // as its version.
            return null;
        }
    }

    @Override
    public String getApplicationId() {
        com.amazon.core.services.applicationinformation.ApplicationInformation info =
                ShopKitProvider.getServiceOrNull(com.amazon.core.services.applicationinformation.ApplicationInformation.class);
        return info == null ? null : info.getApplicationId();
    }

    @Override
    public int getAppStartCountForAllLocales() {
        return mDataStore.getAppStartCount();
    }

    public String getUserAgent() {
        com.amazon.core.services.applicationinformation.ApplicationInformation info =
                ShopKitProvider.getServiceOrNull(com.amazon.core.services.applicationinformation.ApplicationInformation.class);
        try {
            // Tries the injected service first, then the ShopKit core service, then the built
            // string; an exception from either service also leads to the built string.
            if (mApplicationInformation != null) {
                return mApplicationInformation.getUserAgent();
            } else if (info != null) {
                return info.getUserAgent();
            }
        } catch (Exception e) {
            DebugUtil.Log.e(TAG, "No user agent", e);
        }
        // For example, name "App", version "1.0", release "13" and model "X1" give "App/1.0
        // (Android/13/X1)".
        return mApplicationName + "/" + getApplicationVersion() + " (Android/" + Build.VERSION.RELEASE + "/" + Build.MODEL + ")";
    }

    public String getDeviceId() {
        DeviceInformation info = ShopKitProvider.getServiceOrNull(DeviceInformation.class);
        return info == null ? null : info.getDeviceId();
    }

    public String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * True for a debuggable build of the app.
     */
    public boolean isDebug() {
        // Tests the FLAG_DEBUGGABLE bit of the application's flags.
        return (mContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
