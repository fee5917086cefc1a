package com.amazon.windowshop.genericclient.crash;

import android.content.Context;
import android.content.pm.PackageManager;

import com.amazon.device.crashmanager.CrashDetailsCollectable;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's own fields of a crash report: its package and version.
 */
public class CrashDetailsCollector implements CrashDetailsCollectable {

    private final Context mContext;

    public CrashDetailsCollector(final Context context) {
        mContext = context;
    }

    @Override
    public Map<String, String> collect(final Throwable throwable) {
        final Map<String, String> details = new HashMap<String, String>();
        details.put("applicationName", mContext.getPackageName());
        try {
            details.put("applicationVersion",
                    mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName);
        } catch (final PackageManager.NameNotFoundException e) {
            // The running app's own package is always installed.
        }
        return details;
    }
}
