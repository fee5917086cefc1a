package com.amazon.mShop.crash;

import android.content.Context;

import com.amazon.device.crashmanager.CrashDetailsCollectable;
import com.amazon.device.crashmanager.CrashDetectionHelper;
import com.amazon.device.crashmanager.rtla.RtlaCrashDetailsCollectable;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's own fields of a crash report: the app, its version, whether the crash came in a crash
 * loop, and whether it came before the services were up. Once they are, the page and marketplace
 * fields are collected too.
 */
public class CrashDetailsCollector implements CrashDetailsCollectable {

    private final Context mContext;
    private final String mApplicationName;
    private final String mApplicationVersion;
    private final CrashLoopDetector mCrashLoopDetector;
    private volatile boolean mShopkitInitialized;

    public CrashDetailsCollector(Context context, String applicationName, String applicationVersion,
                                 CrashLoopDetector crashLoopDetector) {
        mContext = context;
        mApplicationName = applicationName;
        mApplicationVersion = applicationVersion;
        mCrashLoopDetector = crashLoopDetector;
    }

    @Override
    public Map<String, String> collect(Throwable throwable) {
        Map<String, String> details = new HashMap<>();
        details.put("applicationName", mApplicationName);
        details.put("applicationVersion", mApplicationVersion);
        details.put("crashLoop", String.valueOf(mCrashLoopDetector.isCrashLoop()));
        details.put("lastCrashLoopStart", String.valueOf(CrashLoopDetector.getLastCrashLoopStart(mContext)));
        details.put("shopkitInitialized", String.valueOf(mShopkitInitialized));
        return details;
    }

    /**
     * The services are up: crash reports now carry the page and marketplace fields as well.
     */
    public void onShopkitInitialized() {
        if (!mShopkitInitialized) {
            mShopkitInitialized = true;
            CrashDetectionHelper.getInstance().appendCrashDetailsCollector(new RtlaCrashDetailsCollectable(
                    new RtlaCrashDetailsProvider(ShopKitProvider.getService(Localization.class))));
        }
    }
}
