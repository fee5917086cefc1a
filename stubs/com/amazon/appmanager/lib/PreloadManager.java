/*
 * Stand-in for the device's app manager library (com.amazon.appmanager.lib), which no package
 * registry serves. On a device where the maker preloaded the app, the app manager service knows
 * the associate tag of the preload; the stand-in asks for that service by its package and, where
 * it is not installed (as on any device here), there is no preload tag.
 */
package com.amazon.appmanager.lib;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.RemoteException;

import com.amazon.maft.metrics.MetricsFactory;
import com.amazon.maft.metrics.PmetMetrics;

/**
 * The associate tag under which a device maker preloaded the app.
 */
public class PreloadManager {

    static final String APP_MANAGER_PACKAGE = "com.amazon.appmanager";

    private static final PreloadManager DEFAULT = new PreloadManager();

    public static PreloadManager getDefault() {
        return DEFAULT;
    }

    /**
     * @param marketplaceId the obfuscated id of the marketplace whose tag is asked for
     * @return the preload's associate tag, or null when the app was not preloaded
     * @throws UnrecognizedMarketplaceException when no marketplace is given
     * @throws RemoteException when the app manager service cannot be reached
     */
    public String getPreloadAssociateTag(Context context, MetricsFactory metricsFactory, String marketplaceId)
            throws RemoteException, UnrecognizedMarketplaceException {
        if (marketplaceId == null || marketplaceId.isEmpty()) {
            throw new UnrecognizedMarketplaceException("no marketplace");
        }
        PmetMetrics metrics = metricsFactory.newPmetMetrics("getPreloadAssociateTag");
        boolean installed;
        try {
            context.getPackageManager().getPackageInfo(APP_MANAGER_PACKAGE, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        metrics.addCount(installed ? "AppManagerPresent" : "AppManagerAbsent", 1).addProperty("marketplace", marketplaceId);
        metrics.record();
        if (installed) {
            throw new RemoteException("the app manager service is not reachable from this build");
        }
        return null;
    }
}
