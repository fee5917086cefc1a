package com.amazon.mobile.mash.jungo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the contract handler classes that the app names: in its manifest meta-data under a key
 * prefix, or in a string-array resource.
 */
public class MetaDataParser {
    private static final String TAG = MetaDataParser.class.getSimpleName();

    private final List<Class<? extends Contract>> mClasses = new ArrayList<Class<? extends Contract>>();

    /**
     * Adds the classes named by the values of the application meta-data whose keys start with the
     * prefix.
     */
    public void addAll(Context context, String prefix) {
        try {
            final ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            final Bundle metaData = info.metaData;
            if (metaData == null) {
                return;
            }
            for (String key : metaData.keySet()) {
                if (key.startsWith(prefix)) {
                    add(String.valueOf(metaData.get(key)));
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Can't read the application's meta-data", e);
        }
    }

    /**
     * Adds the classes named in a string-array resource.
     */
    public void addAll(Context context, int resId) {
        for (String className : context.getResources().getStringArray(resId)) {
            add(className);
        }
    }

    private void add(String className) {
        try {
            mClasses.add(Class.forName(className).asSubclass(Contract.class));
        } catch (ClassNotFoundException | ClassCastException e) {
            throw new IllegalArgumentException("Not a contract class: " + className, e);
        }
    }

    public List<Class<? extends Contract>> getClasses() {
        return mClasses;
    }
}
