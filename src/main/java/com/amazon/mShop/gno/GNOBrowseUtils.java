/*
 * Lets one delegate, registered through a static setter, handle native browse starts;
 * startNativeBrowse returns false while no delegate is set.
 */
package com.amazon.mShop.gno;

import android.app.Activity;

/**
 * Utility class for GNO browse.
 */
public class GNOBrowseUtils {

    private static GNOBrowseDelegate sGNOBrowseDelegate;

    public GNOBrowseUtils() {}

    public static void setGNOBrowseDelegate(GNOBrowseDelegate delegate) {
        GNOBrowseUtils.sGNOBrowseDelegate = delegate;
    }

    public static boolean startNativeBrowse(Activity activity){
        // Read once into a local so the null check and the call use the same delegate even if
        // setGNOBrowseDelegate runs in between.
        GNOBrowseDelegate delegate = sGNOBrowseDelegate;
        return delegate != null && delegate.startNativeBrowse(activity);
    }

    public interface GNOBrowseDelegate {
        boolean startNativeBrowse(Activity activity);
    }
}
