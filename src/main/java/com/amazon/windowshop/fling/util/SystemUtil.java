package com.amazon.windowshop.fling.util;

import android.content.Context;
import android.view.accessibility.AccessibilityManager;

/**
 * Utility class for grabbing system settings
 */
public class SystemUtil {

    /**
     * Checks with the AccessibilityManager to see if touch exploration is enabled.
     *
     * @param ctx
     * @return
     */
    public static boolean isTouchExplorationEnabled(Context ctx) {
        // Reads the setting on every call, so changes show up without restarting. ctx must not be
        // null.
        AccessibilityManager accessibilityManager =
            (AccessibilityManager) ctx.getSystemService(Context.ACCESSIBILITY_SERVICE);

        return accessibilityManager.isTouchExplorationEnabled();
    }
}
