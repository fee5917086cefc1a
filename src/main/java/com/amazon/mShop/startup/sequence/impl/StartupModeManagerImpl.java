/*
 * Decides between a cold, upgrade or warm boot by comparing the version code stored at the last
 * completed start with the installed package's version code. The mode is worked out lazily on the
 * first isXxxBoot query or an explicit detectBootMode call, and it stays cached in mMode until
 * detectBootMode runs again. updateBootModeFromGatewayActivity marks the start completed once per
 * process and stores the current version code. onBootCancelled clears that flag, so the next
 * detection reads preferences again.
 */
package com.amazon.mShop.startup.sequence.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.amazon.core.services.context.ContextService;
import com.amazon.mShop.startup.sequence.api.StartupModeManager;
import com.amazon.platform.service.ShopKitProvider;

/**
 * {@link StartupModeManager} that keeps the version code of the last completed start in shared
 * preferences: none means a cold boot, another version an upgrade boot, the same version a warm
 * boot. Within one process, every start after a completed one is warm.
 */
class StartupModeManagerImpl implements StartupModeManager {

    private static final String PREFERENCES = "StartupModeManager";
    private static final String LAST_BOOT_VERSION = "lastBootVersionCode";

    private enum Mode { COLD, UPGRADE, WARM }

    /**
     * Null until the first detection; mode() fills it on demand.
     */
    private Mode mMode;
    /**
     * Set by the first gateway activity. While it is true, detectBootMode answers WARM without
     * reading preferences.
     */
    private boolean mBootCompleted;

    /**
     * Only synchronized methods call this, so the lazy detection runs under the instance lock.
     */
    private Mode mode() {
        if (mMode == null) {
            detectBootMode();
        }
        return mMode;
    }

    @Override
    public synchronized boolean isColdBoot() {
        return mode() == Mode.COLD;
    }

    @Override
    public synchronized boolean isUpgradeBoot() {
        return mode() == Mode.UPGRADE;
    }

    @Override
    public synchronized boolean isWarmBoot() {
        return mode() == Mode.WARM;
    }

    @Override
    public synchronized void detectBootMode() {
        if (mBootCompleted) {
            mMode = Mode.WARM;
            return;
        }
        // -1 means nothing is stored. For example, no value gives COLD, stored 42 with installed
        // 43 gives UPGRADE, and stored 42 with installed 42 gives WARM.
        long last = preferences().getLong(LAST_BOOT_VERSION, -1L);
        if (last < 0) {
            mMode = Mode.COLD;
        } else if (last != currentVersionCode()) {
            mMode = Mode.UPGRADE;
        } else {
            mMode = Mode.WARM;
        }
    }

    @Override
    public synchronized void updateBootModeFromGatewayActivity() {
        // Only the first call after a start writes, so repeated gateway screens do not rewrite
        // preferences.
        if (!mBootCompleted) {
            mBootCompleted = true;
            // apply() writes asynchronously; for later queries in this process, the mBootCompleted
            // flag already answers WARM.
            preferences().edit().putLong(LAST_BOOT_VERSION, currentVersionCode()).apply();
        }
    }

    @Override
    public void updateBootModeFromAmazonActivity(boolean isGatewayActivity) {
        if (isGatewayActivity) {
            updateBootModeFromGatewayActivity();
        }
    }

    @Override
    public synchronized void onBootCancelled() {
        // mMode is left as it is; only the next detectBootMode call recomputes it from
        // preferences.
        mBootCompleted = false;
    }

    private static Context context() {
        return ShopKitProvider.getService(ContextService.class).getAppContext();
    }

    private SharedPreferences preferences() {
        return context().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    private long currentVersionCode() {
        Context context = context();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package yields version code 0, which is then compared with the stored code
            // like any other value.
            return 0L;
        }
    }
}
