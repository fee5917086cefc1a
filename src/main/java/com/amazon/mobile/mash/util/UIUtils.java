package com.amazon.mobile.mash.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * A utility class for UI related Calculations
 */
public final class UIUtils {

    private UIUtils() {
    }

    private static boolean isPortrait(final Context context) {
        final Display display = ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // A square display counts as landscape here, but since both sides are equal, the portrait
        // getters return the same values either way.
        return display.getHeight() > display.getWidth();
    }

    /**
     * Get the portrait width of the screen.
     *
     * @param context
     */
    public static int getPortraitWidth(final Context context) {
        final Display display = ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // In landscape the height is the portrait width; for example, a 1920x1080 landscape
        // display returns 1080.
        return isPortrait(context) ? display.getWidth() : display.getHeight();
    }

    /**
     * Get the portrait height of the screen.
     *
     * @param context
     */
    public static int getPortraitHeight(final Context context) {
        final Display display = ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        return isPortrait(context) ? display.getHeight() : display.getWidth();
    }

    /**
     * Get the {@link DisplayMetrics} of the current device.
     */
    public static DisplayMetrics getDeviceDisplayMetrics(final Context context) {
        // getMetrics fills the passed object, so each call returns a new, separate instance.
        final DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
            .getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }
}
