/*
 * Answers device queries by reading Android system services through the application context, which
 * is fetched from ShopKitProvider on every call. Total memory, device ID, the screen size class
 * and voice-call support are computed on first use and cached in fields. Memory allowance, heap
 * use and installed-package checks are read fresh on each call. A missing system service or
 * display is reported as ResourceNotFoundException.
 */
package com.amazon.core.services.deviceinformation;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.amazon.core.services.context.ContextService;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.deviceinformation.R;

/**
 * De-facto implementation of {@link DeviceInformation}.
 */
public final class DeviceInformationImpl implements DeviceInformation {

    /**
     * Divisions by this truncate toward zero, so 1,572,864 bytes gives 1 MB.
     */
    private static final long MB_DIVISOR = 1024 * 1024;

    /**
     * Null means the value has not been computed yet; the boxed types let that be told apart from
     * a real 0 or false.
     */
    private Long mTotalDeviceMemoryMB;
    private String mDeviceId;
    private Boolean mIsLargeScreen;
    private Boolean mSupportsVoiceCalls;

    public boolean isLowMemory() throws ResourceNotFoundException {
        return getMemoryInfo().lowMemory;
    }

    @Override
    public long getDeviceMemoryAllowanceMB() throws ResourceNotFoundException {
        ActivityManager.MemoryInfo memoryInfo = getMemoryInfo();

        // Low memory returns -1 as a sentinel; otherwise the result is the margin above the system
        // threshold, so availMem 600 MB with threshold 100 MB gives 500.
        if (memoryInfo.lowMemory) {
            return -1;
        } else {
            return (memoryInfo.availMem - memoryInfo.threshold) / MB_DIVISOR;
        }
    }

    @Override
    public long getTotalDeviceMemoryMB() throws ResourceNotFoundException {
        if (mTotalDeviceMemoryMB == null) {
            // Read once; every later call returns the cached figure.
            mTotalDeviceMemoryMB = getMemoryInfo().totalMem / MB_DIVISOR;
        }
        return mTotalDeviceMemoryMB;
    }

    @Override
    public long getUsedJVMHeapMemoryMB() {
        Runtime runtime = Runtime.getRuntime();
        // Used heap is the allocated heap minus its free part, so 64 MB allocated with 16 MB free
        // gives 48.
        return (runtime.totalMemory() - runtime.freeMemory()) / MB_DIVISOR;
    }

    /**
     * A new MemoryInfo is filled on each call so callers see current figures.
     */
    private ActivityManager.MemoryInfo getMemoryInfo() {
        ActivityManager activityService =
                (ActivityManager) getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        if (activityService == null) {
            throw new ResourceNotFoundException("Activity Service not found");
        }
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityService.getMemoryInfo(memoryInfo);
        return memoryInfo;
    }

    public boolean supportsVoiceCalls() throws ResourceNotFoundException {
        if (mSupportsVoiceCalls == null) {
            final TelephonyManager telephony =
                    (TelephonyManager) getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (telephony == null) {
                throw new ResourceNotFoundException("Telephony Service not found");
            }
            // From API 22 the direct voice-capability check is used; on older versions any phone
            // type other than none counts as voice-capable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                mSupportsVoiceCalls = telephony.isVoiceCapable();
            } else {
                mSupportsVoiceCalls = telephony.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
            }
        }
        return mSupportsVoiceCalls;
    }

    @Override
    public String getDeviceId() {
        if (mDeviceId == null) {
            // Device ID lookup is delegated once and cached for the life of this object.
            mDeviceId = new DeviceIdProvider().getDeviceId(getAppContext());
        }
        return mDeviceId;
    }

    @Override
    public boolean isLargeScreen() throws ResourceNotFoundException {
        if (mIsLargeScreen != null) {
            return mIsLargeScreen;
        }
        Context appContext = getAppContext();

        WindowManager windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            throw new ResourceNotFoundException("Window Service not found");
        }

        Display display = windowManager.getDefaultDisplay();
        if (display == null) {
            throw new ResourceNotFoundException("Default display not found");
        }

        DisplayMetrics metrics = new DisplayMetrics();
        display.getRealMetrics(metrics);

        // Using the shorter side makes the result the same in either orientation. Pixels divided
        // by density give dp, so 1600 px at density 2.0 is 800 dp, which is compared with the
        // tablet minimum from resources.
        int width = Math.min(metrics.widthPixels, metrics.heightPixels);
        int dpWidth = (int)(width / metrics.density);
        final int minScreenWidthForTablet =
                appContext.getResources().getInteger(R.integer.minimum_screen_width_for_tablet);
        mIsLargeScreen = dpWidth >= minScreenWidthForTablet;

        return mIsLargeScreen;
    }

    @Override
    public boolean isFireDevice() {
        return IS_FIRE_DEVICE;
    }

    public boolean isAppInstalled(String appPackage) {
        boolean appInstalled = false;
        // Null or empty names answer false without asking the package manager.
        if (appPackage == null || appPackage.isEmpty()) {
            return false;
        }
        try {
            PackageInfo packageInfo =
                    getAppContext().getPackageManager().getPackageInfo(appPackage, 0 );
            if (packageInfo != null ) {
                appInstalled = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            appInstalled = false;
        }
        return appInstalled;
    }

    /**
     * The context is looked up on each call rather than stored in a field.
     */
    private Context getAppContext() {
        return ShopKitProvider.getService(ContextService.class).getAppContext();
    }
}
