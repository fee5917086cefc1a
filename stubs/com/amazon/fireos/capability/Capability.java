/*
 * Stand-in for the device's capability service (com.amazon.fireos.capability), which no registry serves: it answers
 * from the system features that the package manager lists, and a plain device lists none of the device's own.
 */
package com.amazon.fireos.capability;

import android.app.Application;
import android.content.pm.FeatureInfo;

public final class Capability {

    private Capability() {
    }

    /** Whether the device has the named feature (such as "AMAZON_CLIPBOARD"). */
    public static boolean isFeatureAvailable(String feature) {
        final Application app = currentApplication();
        if (app == null || feature == null) {
            return false;
        }
        final FeatureInfo[] features = app.getPackageManager().getSystemAvailableFeatures();
        if (features != null) {
            for (FeatureInfo info : features) {
                if (feature.equals(info.name) || ("com.amazon.feature." + feature).equals(info.name)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
